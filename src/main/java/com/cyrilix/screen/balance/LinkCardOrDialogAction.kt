/*
 * Opens card linking for a user with an email; with an empty email it only sets the dialog flag,
 * and no screen is started.
 */
package com.cyrilix.screen.balance

import android.content.Intent
import androidx.compose.runtime.MutableState

class LinkCardOrDialogAction(
    private val activity: BalanceActivity,
    private val openDialog: MutableState<Boolean>
) : () -> kotlin.Unit {
    override fun invoke() {
        if (activity.userEmail.value.isEmpty())
            openDialog.value = true
        else activity.startActivity(Intent(activity, LinkCardActivity::class.java))
    }
}
