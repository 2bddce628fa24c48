/*
 * A composable drawing the ic_map_rout icon, tinted with the text colour.
 */
package com.cyrilix.screen

import androidx.compose.material.Icon
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R

/**
 * The 24 dp padding on every side makes the composable 48 dp larger than the icon in each
 * dimension.
 */
internal val RouteIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_map_rout),
        contentDescription = "",
        modifier = Modifier.padding(24.dp),
        tint = colorResource(id = R.color.text)
    )
}
