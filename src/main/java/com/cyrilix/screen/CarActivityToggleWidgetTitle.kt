/*
 * Flips the activity's widgetTitle flag each time it is invoked.
 */
package com.cyrilix.screen

internal class CarActivityToggleWidgetTitle(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.widgetTitle = activity.widgetTitle.not()
    }
}
