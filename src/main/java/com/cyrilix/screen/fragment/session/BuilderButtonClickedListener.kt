/*
 * Adapts a two-argument dialog button callback so that a press dismisses the dialog, whichever
 * button index arrives.
 */
package com.cyrilix.screen.fragment.session

import androidx.fragment.app.DialogFragment

internal object BuilderButtonClickedListener: (DialogFragment, Int) -> Unit {
    override fun invoke(dialog: DialogFragment, button: Int) {
        dialog.dismiss()
    }
}
