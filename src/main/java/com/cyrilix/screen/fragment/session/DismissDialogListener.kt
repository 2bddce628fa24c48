/*
 * Provides a reusable callback that dismisses the dialog fragment passed to it.
 */
package com.cyrilix.screen.fragment.session

import androidx.fragment.app.DialogFragment

internal object DismissDialogListener : (DialogFragment) -> Unit {
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
