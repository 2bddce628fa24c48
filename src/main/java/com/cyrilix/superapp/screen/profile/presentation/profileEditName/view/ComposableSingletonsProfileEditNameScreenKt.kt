/*
 * Holds two reusable composable content lambdas for a Row scope, each drawing one Text: a small
 * one with the OK string resource and a larger one with a fixed label.
 */
package com.cyrilix.superapp.screen.profile.presentation.profileEditName.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

object ComposableSingletonsProfileEditNameScreenKt {
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.OK),
            fontSize = dpToSp(12.dp)
        )
    }
    /**
     * Font sizes are given in dp and converted with dpToSp; this label uses 16.dp, larger than the
     * 12.dp of the OK text.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = "Сохранить",
            fontSize = dpToSp(16.dp)
        )
    }
}
