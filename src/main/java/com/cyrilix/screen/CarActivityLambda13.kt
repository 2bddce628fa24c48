/*
 * Holds a composable slot that draws the filter drawable as an icon tinted blue.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R

/**
 * The size modifier fixes the icon at 24 dp, whatever the drawable's own dimensions are.
 */
internal val CarActivityLambda13: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_filter),
        contentDescription = "",
        modifier = Modifier.size(24.dp),
        tint = colorResource(R.color.blue)
    )
}
