/*
 * Both composable lambdas are built once, as fields of an object, so callers pass the same
 * instances on every composition. Each draws one drawable with a fixed description.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cyrilix.R

/** The icons of the air-direction buttons: back and forward. */
object ClimateControlIcons {
    val lambda1: @Composable () -> Unit = {
        Image(painter = painterResource(id = R.drawable.ic_back), contentDescription = "back")
    }

    val lambda2: @Composable () -> Unit = {
        Image(painter = painterResource(id = R.drawable.ic_arrow_right), contentDescription = "forward")
    }
}
