/*
 * The booking toolbar's back arrow, routed to the screen's own back handling.
 */
package com.cyrilix.screen.charging


internal class BookingBackAction (private val activity: BookingActivity)
    : Function0<Unit> {
    override fun invoke() {
        activity.onBackPressed()
    }

}
