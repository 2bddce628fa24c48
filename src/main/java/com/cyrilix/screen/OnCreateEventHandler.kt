/*
 * Reacts to sensor state events by logging each error and showing it on the activity, with
 * ShowExceptionDismiss as the dismiss action.
 */
package com.cyrilix.screen

import android.util.Log

import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.SensorsState

class OnCreateEventHandler(private val activity: SensorsActivity): (Event<SensorsState>) -> Unit {

    override fun invoke(event: Event<SensorsState>) {
        if (event is Event.Error) {
            Log.d("Event.Error", event.error.toString())
            // Errors coded "exception" are only logged and are never shown.
            if (event.error.code != "exception") {
                activity.showException(event.error, ShowExceptionDismiss(activity))
            }
        }
    }
}
