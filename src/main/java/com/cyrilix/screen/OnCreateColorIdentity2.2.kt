package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

/**
 * Same pass-through as colorIdentity: the color comes back unchanged.
 */
val colorIdentity2: (Color) -> Color = { it }
