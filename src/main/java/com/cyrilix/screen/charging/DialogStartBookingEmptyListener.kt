/*
 * A do-nothing callback for when confirming needs no further action.
 */
package com.cyrilix.screen.charging

internal object DialogStartBookingEmptyListener : (() -> Unit) {
    override fun invoke() = Unit
}
