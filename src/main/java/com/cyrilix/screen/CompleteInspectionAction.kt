/*
 * Runs when Complete is pressed. It acts only if the current stage is already marked done or every
 * item has photos. It then either reports the stage through the back-press path or passes the
 * loaded inspection to createDynamicJson.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import kotlin.jvm.internal.Ref

internal class CompleteInspectionAction(
    private val isBeforeStart: Boolean,
    private val isBeforeEnd: Boolean,
    private val stateOccupancy: Ref.ObjectRef<MutableState<Boolean>>,
    private val stateLoad: Ref.ObjectRef<MutableState<Boolean>>,
    private val stateNullList: Ref.ObjectRef<MutableState<Boolean>>,
    private val stateResult: Ref.ObjectRef<MutableState<String>>,
    private val activity: CarInspectionActivity,
    private val data: Event<Inspection>
) : () -> Unit {


    override operator fun invoke() {
        // If all three conditions are false the press does nothing, which matches the grey button
        // colour chosen in InspectionPagerContent.
        if (isBeforeStart || isBeforeEnd || stateOccupancy.element.value) {
            stateLoad.element.value = true

            // No photos were taken: just report the inspection stage and leave
            if (stateNullList.element.value) {
                // A before value of 1 gives "start", 2 gives "end", and any other value gives
                // "back".
                stateResult.element.value =
                    if (activity.before == 1) {
                        "start"
                    } else if (activity.before == 2) {
                        "end"
                    } else {
                        "back"
                    }
                // Going through the dispatcher rather than calling finish lets a registered
                // callback such as BackPressResultCallback send stateResult back.
                activity.onBackPressedDispatcher.onBackPressed()
            } else
                createDynamicJson(
                    activity,
                    activity.lifecycleScope,
                    (data as Event.Success).data,
                    CarInspectionPhotoCallback(activity)
                )
        }
    }
}
