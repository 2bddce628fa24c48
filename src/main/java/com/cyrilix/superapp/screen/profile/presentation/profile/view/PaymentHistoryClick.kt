/*
 * Turns a no-argument click into a request for the PaymentHistory tab through the profile tab
 * callback.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab

internal class PaymentHistoryClick(
    private val onProfileTabClick: (ProfileTab) -> Unit
) : () -> Unit {
    override fun invoke() = onProfileTabClick(ProfileTab.PaymentHistory)
}
