package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

// Maps a color to itself.
class OnCreateColorIdentity1 : ((Color) -> Color) {
    /**
     * Returns the same Color value, with no adjustment of any channel.
     */
    @Override
    override operator fun invoke(color: Color) = color
}

/**
 * Returns the color unchanged, for use wherever a color transform is expected.
 */
val colorIdentity: (Color) -> Color = { it }
