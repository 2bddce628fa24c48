/*
 * Adds two history buttons to a column, and both send their clicks to one ProfileTab callback.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cyrilix.R
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab

class SessionAndNotificationButtons(private val onProfileTabClick: (ProfileTab) -> Unit) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The whole callback goes to SessionHistoryClick, which acts as the click handler itself,
        // so the tab it reports is chosen there and not here.
        ProfileButton(
            buttonTitle = stringResource(id = R.string.session_history),
            onButtonClick = SessionHistoryClick(onProfileTabClick)
        )
        // This button builds its handler inline and always reports NotificationHistory.
        ProfileButton(
            buttonTitle = stringResource(id = R.string.notification_history),
            onButtonClick = { onProfileTabClick(ProfileTab.NotificationHistory) }
        )
    }
}
