/*
 * Holds a composable slot that draws the localized update label as centered semibold text in the
 * true_white color, padded 24 dp left and right and 8 dp above and below.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * The font size is derived by passing 15 dp through dpToSp rather than giving an sp value
 * directly.
 */
internal val CarActivityLambda10: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.update),
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
        color = colorResource(R.color.true_white),
        fontSize = dpToSp(15.dp),
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
}
