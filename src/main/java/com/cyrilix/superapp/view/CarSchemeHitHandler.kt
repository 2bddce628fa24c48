/*
 * Turns a tap position into seat callbacks by testing it against fixed screen regions for a car
 * diagram. Each seat region has its own listener, and a tap calls every listener whose region
 * contains it. The wheel regions are tested as well but trigger nothing. Because the class is
 * itself an (Offset) -> Unit, it can be passed directly wherever a tap handler is expected.
 */
package com.cyrilix.superapp.view

import android.graphics.Region
import androidx.compose.ui.geometry.Offset

internal class CarSchemeHitHandler(
    private val regionUpperLeftWheel: Region,
    private val regionUpperRightWheel: Region,
    private val regionLowerRightWheel: Region,
    private val regionLowerLeftWheel: Region,
    private val regionUpperLeftSeat: Region,
    private val flSeatListener: () -> Unit,
    private val regionUpperRightSeat: Region,
    private val frSeatListener: () -> Unit,
    private val regionLowerLeftSeat: Region,
    private val rlSeatListener: () -> Unit,
    private val regionLowerRightSeat: Region,
    private val rrSeatListener: () -> Unit
) : (Offset) -> Unit {
    /**
     * Coordinates are truncated toward zero by toInt, so a tap at (120.7, 45.9) is tested as pixel
     * (120, 45). The regions must therefore share the same pixel space as the tap.
     */
    override fun invoke(tapOffset: Offset) {
        if (regionUpperLeftWheel.contains(
                tapOffset.x.toInt(),
                tapOffset.y.toInt()
            )
        ) {
        }
        if (regionUpperRightWheel.contains(
                tapOffset.x.toInt(),
                tapOffset.y.toInt()
            )
        ) {
        }
        if (regionLowerRightWheel.contains(
                tapOffset.x.toInt(),
                tapOffset.y.toInt()
            )
        ) {
        }
        if (regionLowerLeftWheel.contains(
                tapOffset.x.toInt(),
                tapOffset.y.toInt()
            )
        ) {
        }
        // The checks are separate ifs with no else, so a point inside overlapping seat regions
        // fires each matching listener, in the order upper-left, upper-right, lower-left,
        // lower-right.
        if (regionUpperLeftSeat.contains(
                tapOffset.x.toInt(),
                tapOffset.y.toInt()
            )
        ) {
            flSeatListener()
        }
        if (regionUpperRightSeat.contains(
                tapOffset.x.toInt(),
                tapOffset.y.toInt()
            )
        ) {
            frSeatListener()
        }
        if (regionLowerLeftSeat.contains(
                tapOffset.x.toInt(),
                tapOffset.y.toInt()
            )
        ) {
            rlSeatListener()
        }
        if (regionLowerRightSeat.contains(
                tapOffset.x.toInt(),
                tapOffset.y.toInt()
            )
        ) {
            rrSeatListener()
        }
    }
}
