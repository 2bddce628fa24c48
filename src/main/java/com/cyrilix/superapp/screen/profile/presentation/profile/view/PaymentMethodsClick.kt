/*
 * Click handler that forwards a tap to the profile tab callback with the PaymentMethods tab
 * selected.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab

internal class PaymentMethodsClick(
    private val onProfileTabClick: (ProfileTab) -> Unit
) : () -> Unit {
    override fun invoke() = onProfileTabClick(ProfileTab.PaymentMethods)
}
