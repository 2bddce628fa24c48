package com.cyrilix.screen.fragment.session

import com.cyrilix.R
import com.cyrilix.screen.fragment.WarningDialogFragment

/**
 * Asks before deleting the limit; confirming reports it through ItemFilterSessionDialogClickHandler.
 */
internal class ItemFilterSessionDeleteClick(
    private val fragment: ItemFilterSessionFragment
) : () -> Unit {
    override fun invoke() {
        WarningDialogFragment.Builder(fragment.childFragmentManager)
            .setTitle(fragment.getString(R.string.sure_want_delete_condition))
            .setButtonOkText(R.string.yes).setButtonRejectText(R.string.not)
            .setOnButtonRejectListener(DismissDialogListener)
            .setOnButtonClickedListener(ItemFilterSessionDialogClickHandler(fragment))
            .show()
    }
}
