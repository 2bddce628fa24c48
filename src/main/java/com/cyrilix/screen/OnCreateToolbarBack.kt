package com.cyrilix.screen

/** The sensors screen's toolbar back button. */
class OnCreateToolbarBack(private val activity: SensorsActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
