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
 * Picks the cost after which the session ends.
 */
class SessionCostFragment : DialogFragment() {

    var onButtonClickedListener: ((DialogFragment, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val textSessionCost = remember { mutableStateOf("") }
                limitDialogContent(this@SessionCostFragment, stringResource(R.string.limit_amount), { onButtonClickedListener?.invoke(this@SessionCostFragment, textSessionCost.value.toIntOrNull() ?: -1) }) {
                    editText(
                        modifier = Modifier.padding(16.dp),
                        textFieldState = textSessionCost,
                        label = stringResource(R.string.currency),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                        isError = textSessionCost.value.toIntOrNull() == null && textSessionCost.value != "",
                        onValueChange = SessionCostTextListener(textSessionCost)
                    )
                }
            }
        }

    class Builder(private val fragmentManager: FragmentManager?) {
        private var buttonClickedListener: (DialogFragment, Int) -> Unit = BuilderButtonClickedListener

        fun setOnButtonClickedListener(onButtonClicked: (DialogFragment, Int) -> Unit): Builder {
            buttonClickedListener = onButtonClicked
            return this
        }

        fun show(): DialogFragment? {
            if (fragmentManager != null && fragmentManager.findFragmentByTag(TAG) == null) {
                val fragment = SessionCostFragment()
                fragment.onButtonClickedListener = buttonClickedListener
                fragment.setStyle(STYLE_NORMAL, R.style.Theme_SuperAppException)
                fragment.show(fragmentManager, TAG)
                return fragment
            }
            return null
        }
    }

    companion object {
        const val TAG = "SessionCostFragment"
    }
}
