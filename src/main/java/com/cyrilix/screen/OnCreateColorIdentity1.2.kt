package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

/**
 * Returns the color unchanged, for use wherever a color transform is expected.
 */
val colorIdentity: (Color) -> Color = { it }
