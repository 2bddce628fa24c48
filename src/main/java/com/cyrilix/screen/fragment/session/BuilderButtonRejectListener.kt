/*
 * Provides a private callback that closes whichever dialog fragment it is handed.
 */
package com.cyrilix.screen.fragment.session

import androidx.fragment.app.DialogFragment

private object BuilderButtonRejectListener: (DialogFragment) -> Unit {
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
