/*
 * Closes the session filter dialog, first hiding the on-screen keyboard if the window insets
 * report it visible.
 */
package com.cyrilix.screen.fragment.session

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal class ToggleKeyboardAndDismiss(
    private val fragment: ItemFilterSessionFragment
) : () -> Unit {
    override fun invoke() {
        // The result is null when the root view has no insets, and the == true check below treats
        // that as a closed keyboard.
        val ime = ViewCompat
            .getRootWindowInsets(fragment.requireActivity().window.decorView.rootView)
            ?.isVisible(WindowInsetsCompat.Type.ime())
        // Toggle the keyboard away when it is open before closing the dialog
        if (ime == true) {
            val imm = fragment
                .requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This call toggles rather than hides, so without the visibility check it would open
            // the keyboard instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
        fragment.dismiss()
    }
}
