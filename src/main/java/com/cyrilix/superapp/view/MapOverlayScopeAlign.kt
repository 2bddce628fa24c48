/*
 * Gives an element an offset built from its own last measured size. The size is stored in
 * remembered state by onSizeChanged and read by the offset lambda during placement.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

// Shifts the element by its own measured size according to the alignment.
fun Modifier.align(alignment: Alignment): Modifier = composed {
    // Starts at zero, so the first placement uses no offset until a size has been reported.
    val size = remember { mutableStateOf(IntSize.Zero) }
    val onSizeChanged = remember(size) { { intSize: IntSize -> size.value = intSize } }
    val offset: Density.() -> IntOffset = remember(alignment, size) { {
        // Aligning the element inside a zero-size space gives a negative offset. For example,
        // Center with a 100x40 size gives (-50, -20). Direction is fixed to left-to-right.
        alignment.align(size.value, IntSize.Zero, LayoutDirection.Ltr)
    } }

    this.onSizeChanged(onSizeChanged).offset(offset)
}
