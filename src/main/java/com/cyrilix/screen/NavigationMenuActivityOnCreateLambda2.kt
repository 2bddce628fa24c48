/*
 * Singleton one-argument function that hands back the Color it receives, unchanged.
 */
package com.cyrilix.screen

import androidx.compose.ui.graphics.Color

internal object NavigationMenuActivityOnCreateLambda2 : Function1<Color, Color> {
  public override fun invoke(color: Color): Color = color
}
