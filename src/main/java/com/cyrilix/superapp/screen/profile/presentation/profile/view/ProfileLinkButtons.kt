/*
 * Renders four profile link buttons that all report through one ProfileTab callback supplied at
 * construction. Each button passes a fixed tab to that callback, so the caller decides what a tab
 * click does. The invoke operator is a ColumnScope extension, so it can only run inside a column's
 * content, where the buttons stack in the order written.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cyrilix.R
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab

class ProfileLinkButtons(private val onProfileTabClick:(ProfileTab)->Unit) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Titles come from string resources, so they follow the current locale.
        ProfileButton(
            buttonTitle = stringResource(id = R.string.frequently_asked_questions),
            onButtonClick = { onProfileTabClick(ProfileTab.OftenQuestions) },
        )
        ProfileButton(
            buttonTitle = stringResource(id = R.string.app_info),
            onButtonClick = { onProfileTabClick(ProfileTab.AboutApp) },
        )
        ProfileButton(
            buttonTitle = stringResource(id = R.string.privacy_policy),
            onButtonClick = { onProfileTabClick(ProfileTab.PrivacyPolicy) },
        )
        ProfileButton(
            buttonTitle = stringResource(id = R.string.user_policy),
            onButtonClick = { onProfileTabClick(ProfileTab.UserPolicy)},
        )
    }
}
