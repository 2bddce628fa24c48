package com.cyrilix.screen

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.error.Error
import com.cyrilix.superapp.view.ToastManager

/**
 * Error to toast function class that shows error messages as a toast.
 */
internal object NavigationMenuErrorToast : (Error) -> Unit {
    override fun invoke(errors: Error) {
        // Each entry of message goes on its own line; the toast shows for 3000 ms.
        ToastManager.showToast(
            errors.message.joinToString(separator = "\n"),
            R.color.Fill_Primary,
            3000L,
        )
    }
}
