/*
 * Shows the balance string from the profile model as bold text inside a button row, in the error
 * colour when the balance is negative.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.R
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileUiModel
import com.cyrilix.superapp.view.dpToSp

internal class BalanceTextContent(
    private val uiModel: ProfileUiModel
) {
    @Composable
    operator fun invoke(
        button: RowScope
    ) = with(button) {
        // A negative balance takes the error colour, and any other state uses the accent colour.
        val textColor = if (uiModel.isBalanceNegative) {
            colorResource(id = R.color.Text_Error)
        } else {
            colorResource(id = R.color.Text_AccentPrimary)
        }
        val fontFamily: FontFamily = FontFamily(Font(R.font.inter_bold))
        // The style starts from the theme's button typography and overrides only font family,
        // size, line height and letter spacing, so the other button text attributes carry over.
        Text(
            text = uiModel.balance,
            color = textColor,
            style = MaterialTheme.typography.button.copy(
                fontFamily = fontFamily,
                fontSize = 14.dp.dpToSp(),
                lineHeight = 20.dp.dpToSp(),
                letterSpacing = 0.sp,
            )
        )
    }
}
