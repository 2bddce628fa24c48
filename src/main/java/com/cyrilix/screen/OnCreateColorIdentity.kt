/*
 * Passes any color through unchanged, as a no-op color transform.
 */
package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

object OnCreateColorIdentity: (Color) -> Color {

    override fun invoke(p1: Color): Color = p1
}
