package com.cyrilix.screen

private class FinishActivity35(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        // Invoking finishes the activity and leaves openViewState as it was.
        activity.finish()
    }
}
