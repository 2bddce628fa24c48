/*
 * Identity color mapping: a (Color) -> Color function that returns its argument unchanged.
 */
package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

internal object MainCarViewColorIdentity : (Color) -> Color {
    override fun invoke(color: Color): Color = color
}
