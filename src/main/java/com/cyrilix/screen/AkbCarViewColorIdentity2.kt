/*
 * Identity color mapping that returns the given Color unchanged.
 */
package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

object AkbCarViewColorIdentity2 : (Color) -> Color {
    override fun invoke(r: Color): Color = r
}
