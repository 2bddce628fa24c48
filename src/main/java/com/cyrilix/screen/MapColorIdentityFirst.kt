/*
 * Colour mapping function that returns its input colour unchanged.
 */
package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

internal object MapColorIdentityFirst : (Color) -> Color {
    override fun invoke(color: Color) = color
}
