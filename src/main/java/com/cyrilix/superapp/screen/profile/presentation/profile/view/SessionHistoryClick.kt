/*
 * Click handler that passes the SessionHistory tab to the profile tab callback when invoked.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab

internal class SessionHistoryClick(
    private val onProfileTabClick: (ProfileTab) -> Unit
) : () -> Unit {
    override fun invoke() = onProfileTabClick(ProfileTab.SessionHistory)
}
