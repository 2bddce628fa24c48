/*
 * Turns the profile tab callback into a no-argument click handler that always selects the Balance
 * tab.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab

internal class BalanceTabClick(
    private val onProfileTabClick: (ProfileTab) -> Unit
) : () -> Unit {
    override fun invoke() = onProfileTabClick(ProfileTab.Balance)
}
