/*
 * Chooses what a balance action does, checked in order: raise the email dialog flag, open card
 * linking for a first card, or open balance top-up.
 */
package com.cyrilix.screen.balance

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.balance.UserBalance

class CardBalanceAction(
    private val activity: BalanceActivity,
    private val openDialog: MutableState<Boolean>,
    private val userBalance: UserBalance
) : () -> kotlin.Unit {
    override fun invoke() {
        // The email check comes first, so a user without one never reaches either screen.
        if (activity.userEmail.value.isEmpty())
            openDialog.value = true
        else
            if (userBalance.cards.isEmpty())
                activity.startActivity(Intent(activity, LinkCardActivity::class.java))
            else
                activity.startActivity(Intent(activity, AddingBalanceActivity::class.java))
    }

}
