/*
 * Holds a composable slot that draws the same back icon as CarActivityLambda12, tinted with the
 * text color.
 */
package com.cyrilix.screen

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.cyrilix.R

internal val CarActivityLambda16: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_back),
        contentDescription = "",
        tint = colorResource(R.color.text)
    )
}
