/*
 * Defines three reusable composable text labels for the profile screen; the first two take a
 * RowScope receiver so they can be passed where row content is expected, and all sizes are given
 * in dp and passed through dpToSp.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Starts from the theme's button typography and overrides color, size, weight, the inter_regular
 * font, letter spacing and line height, so only the theme's other attributes carry over.
 */
internal val lambda1: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    val text = androidx.compose.ui.res.stringResource(id = com.cyrilix.R.string.del_user)
    val modifier = androidx.compose.ui.Modifier.padding(horizontal = 0.dp, vertical = 2.dp)
    val style = androidx.compose.material.MaterialTheme.typography.button.copy(color = androidx.compose.ui.res.colorResource(com.cyrilix.R.color.Text_Error), fontSize = com.cyrilix.superapp.view.dpToSp(14.dp), fontWeight = androidx.compose.ui.text.font.FontWeight.Normal, fontFamily = androidx.compose.ui.text.font.FontFamily(
        androidx.compose.ui.text.font.Font(com.cyrilix.R.font.inter_regular)
    ), letterSpacing = 0.sp, lineHeight = com.cyrilix.superapp.view.dpToSp(13.dp))
    androidx.compose.material.Text(text = text, modifier = modifier, style = style)
}

/**
 * Sets size, W600 weight, centering and line height directly on Text, without a theme style, so
 * all other attributes come from Text's defaults.
 */
internal val lambda2: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    val text = androidx.compose.ui.res.stringResource(id = com.cyrilix.R.string.ok)
    androidx.compose.material.Text(text = text, fontSize = com.cyrilix.superapp.view.dpToSp(17.dp), fontWeight = androidx.compose.ui.text.font.FontWeight.W600, textAlign = androidx.compose.ui.text.style.TextAlign.Center, lineHeight = com.cyrilix.superapp.view.dpToSp(22.dp))
}

/**
 * Has no RowScope receiver, so it fits slots typed as a plain composable; unlike the OK label, it
 * sets no line height.
 */
internal val lambda3: @androidx.compose.runtime.Composable () -> Unit = {
    val text = androidx.compose.ui.res.stringResource(id = com.cyrilix.R.string.is_favorite_car)
    androidx.compose.material.Text(text = text, fontSize = com.cyrilix.superapp.view.dpToSp(17.dp), fontWeight = androidx.compose.ui.text.font.FontWeight.Normal, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
}
