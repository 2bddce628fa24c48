/*
 * Lays out the payment section as two buttons inside a column, payment methods first and payment
 * history second. Each button reaches the shared tab callback through its own click wrapper.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.cyrilix.R
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab

internal class PaymentSectionContent(
    val onProfileTabClick: (ProfileTab) -> Unit
)

@Composable
internal operator fun PaymentSectionContent.invoke(
    sectionColumn: ColumnScope
) = with(sectionColumn) {
    val paymentMethods = stringResource(R.string.payment_methods)
    /**
     * Because it is keyed on the callback, the wrapper is built once and reused across
     * recompositions, so the button gets the same handler object until onProfileTabClick changes.
     */
    val onPaymentMethodsClick: () -> Unit = remember(onProfileTabClick) {
        PaymentMethodsClick(onProfileTabClick)
    }
    ProfileButton(
        paymentMethods,
        onPaymentMethodsClick
    )

    val paymentHistory = stringResource(R.string.payment_history)
    val onPaymentHistoryClick: () -> Unit = remember(onProfileTabClick) {
        PaymentHistoryClick(onProfileTabClick)
    }
    ProfileButton(
        paymentHistory,
        onPaymentHistoryClick
    )
}
