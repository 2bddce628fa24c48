package com.cyrilix.screen

private class FinishActivity29(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        // Closes the activity whichever view openViewState currently holds.
        activity.finish()
    }
}
