/*
 * Builds the login screen's toolbar from string, color and icon resources. Its back action and
 * right-button action both wrap the owning LoginActivity.
 */
package com.cyrilix.screen.auth

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar

internal class LoginActivityToolBarContent(
    private val activity: LoginActivity
) {
    @Composable
    operator fun invoke() {
        // Resources are looked up during composition and are not stored in this object.
        ToolBar(
            title = stringResource(R.string.login),
            back = ToolBarFirstAction(activity),
            backgroundColor = colorResource(R.color.Fill_Primary),
            navigationIcon = R.drawable.ic_call_center,
            rightButton = ToolBarSecondAction(activity)
        )
    }
}
