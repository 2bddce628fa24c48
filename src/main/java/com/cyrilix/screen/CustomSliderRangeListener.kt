/*
 * Wraps a range callback as a function object, handing each slider range to onValueChange
 * unchanged.
 */
package com.cyrilix.screen

import kotlin.ranges.ClosedFloatingPointRange

class CustomSliderRangeListener (private val onValueChange: (range: ClosedFloatingPointRange<Float>) -> Unit) :
    ((ClosedFloatingPointRange<Float>) -> Unit) {
    @Override override operator fun invoke(range : ClosedFloatingPointRange<Float>) {
        onValueChange(range)
    }
}
