/*
 * Stateless function object that dismisses whatever dialog fragment it is given.
 */
package com.cyrilix.screen.balance

import androidx.fragment.app.DialogFragment

private object BalanceActivity_onButtonDefaultClick_1 : Function1<DialogFragment, Unit> {
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
