/*
 * Shows a dialog with a number field for the kWh after which the session ends, and passes the
 * entered value to a listener. The field's text lives in a remembered state that the error flag
 * and the button handler both read. Builder sets the listener and shows the dialog only when no
 * fragment with TAG is attached, returning null otherwise.
 */
package com.cyrilix.screen.fragment.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrilix.R
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cyrilix.view.editText

/**
 * Picks the energy in kWh after which the session ends.
 */
class ChargeKWhFragment : DialogFragment() {

    /**
     * Called with the dialog and the parsed kWh when the button is pressed.
     */
    var onButtonClickedListener: ((DialogFragment, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // The text starts empty each time the content is first composed.
                val textKWh = remember { mutableStateOf("") }
                // Sends the text as an Int when it parses, so "25" gives 25, while "", "2.5" and
                // "25 " all give -1.
                limitDialogContent(this@ChargeKWhFragment, stringResource(R.string.limit_energy), { onButtonClickedListener?.invoke(this@ChargeKWhFragment, textKWh.value.toIntOrNull() ?: -1) }) {
                    // The number keyboard limits input, but the value is still checked with
                    // toIntOrNull.
                    editText(
                        modifier = Modifier.padding(16.dp),
                        textFieldState = textKWh,
                        label = stringResource(R.string.сharge_k_wh_info),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                        isError = textKWh.value.toIntOrNull() == null && textKWh.value != "",
                        onValueChange = KWhTextListener(textKWh)
                    )
                }
            }
        }

    class Builder(private val fragmentManager: FragmentManager?) {
        /**
         * Used when setOnButtonClickedListener is never called.
         */
        private var buttonClickedListener: (DialogFragment, Int) -> Unit = BuilderButtonClickedListener

        fun setOnButtonClickedListener(onButtonClicked: (DialogFragment, Int) -> Unit): Builder {
            buttonClickedListener = onButtonClicked
            return this
        }

        fun show(): DialogFragment? {
            // Shows nothing when the manager is null or a dialog with this tag is already
            // attached.
            if (fragmentManager != null && fragmentManager.findFragmentByTag(TAG) == null) {
                val fragment = ChargeKWhFragment()
                fragment.onButtonClickedListener = buttonClickedListener
                // The style must be set before show, while the dialog is being created.
                fragment.setStyle(STYLE_NORMAL, R.style.Theme_SuperAppException)
                fragment.show(fragmentManager, TAG)
                return fragment
            }
            return null
        }
    }

    /**
     * The tag is used both to show the dialog and to find one already showing.
     */
    companion object {
        const val TAG = "ChargeKWhFragment"
    }
}
