package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

// Maps a color to itself.
class OnCreateColorIdentity2 : ((Color) -> Color) {
    /**
     * Returns the same Color value, with no adjustment of any channel.
     */
    @Override
    override operator fun invoke(color: Color) = color
}

/**
 * Same pass-through as colorIdentity: the color comes back unchanged.
 */
val colorIdentity2: (Color) -> Color = { it }
