/*
 * Turns a dialog click into fragment callbacks: it sends -1 to onButtonClickedListener, then runs
 * onButtonDelListener.
 */
package com.cyrilix.screen.fragment.session

import androidx.fragment.app.DialogFragment

internal class ItemFilterSessionDialogClickHandler(
    private val fragment: ItemFilterSessionFragment
): (DialogFragment) -> Unit {
    override fun invoke(p1: DialogFragment) {
        this.fragment.onButtonClickedListener?.invoke(fragment, -1)
        this.fragment.onButtonDelListener?.invoke()
    }
}
