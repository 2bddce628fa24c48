package com.cyrilix.screen

/** After a sensors error is shown, the sensors screen closes. */
class ShowExceptionDismiss(private val activity: SensorsActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
