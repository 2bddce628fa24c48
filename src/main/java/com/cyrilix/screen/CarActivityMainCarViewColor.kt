/*
 * Defines an identity color mapping that returns each color unchanged.
 */
package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

internal val CarActivityMainCarViewColor: (Color) -> Color = { color -> color }
