/*
 * Sends the toolbar's back tap through the activity's own back handling, onBackPressed.
 */
package com.cyrilix.superapp.screen.car

/** The toolbar's back button. */
class ClimateControlBackAction(private val activity: ClimateControlActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
