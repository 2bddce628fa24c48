/*
 * Turns the activity's back-press handling into a callback that takes no arguments.
 */
package com.cyrilix.screen

internal class BackPressedLambda(private val activity: CarActivity) :
    () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
