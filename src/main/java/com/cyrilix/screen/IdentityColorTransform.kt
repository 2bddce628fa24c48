/*
 * A colour transform that returns its input colour unchanged.
 */
package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

private object IdentityColorTransform : (Color) -> Color {
    override fun invoke(color: Color) = color
}
