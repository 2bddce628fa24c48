/*
 * Identity function for colours: hands back the same Color it receives.
 */
package com.cyrilix.screen.balance

import androidx.compose.ui.graphics.Color

private object BalanceActivity_onCreate_1_1 : Function1<Color, Color> {
    override fun invoke(color: Color) = color
}
