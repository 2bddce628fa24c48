/*
 * Shows an error as one toast whose text is its message entries joined by newlines, on the primary
 * fill color, for 3000 milliseconds.
 */
package com.cyrilix.screen

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.error.Error
import com.cyrilix.superapp.view.ToastManager

internal object CustomRendererClusteringErrorToast : (Error) -> Unit {
    override fun invoke(error: Error) {
        ToastManager.showToast(
            message = error.message.joinToString(
                separator = "\n"
            ),
            background = R.color.Fill_Primary,
            duration = 3000L
        )
    }

}
