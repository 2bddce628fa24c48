/*
 * Draws the localized free-filter label inside a button row, colored by whether the activity's
 * filter switch is selected.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

@Composable
fun RowScope.freeFilterButtonContent(context: NavigationMenuActivity) {

    val freeFilter = stringResource(R.string.free_filter)
    // When switchFilterSelected() returns true the label uses Text_Complimentary, otherwise
    // Text_AccentPrimary.
    val accentAvailable = if (context.filterItem.switchFilterSelected()) colorResource(R.color.Text_Complimentary) else colorResource(R.color.Text_AccentPrimary)


    // Font size 16 and line height 20 start as dp and go through dpToSp, letter spacing is zero,
    // and the bold Inter font replaces the theme's button font.
    Text(
        text = freeFilter,
        color = accentAvailable,
        style = MaterialTheme.typography.button.copy(
            fontSize = 16.dp.dpToSp(), fontFamily = FontFamily(Font(R.font.inter_bold)),
            letterSpacing = 0.sp, lineHeight = 20.dp.dpToSp()
        )
    )
}
