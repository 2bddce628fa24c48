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
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Picks the time at which the session ends.
 */
class ChargeTimeFragment : DialogFragment() {

    var onButtonClickedListener: ((DialogFragment, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Unix seconds: the picked day plus the time of day.
                val time = remember { mutableStateOf(0) }
                limitDialogContent(this@ChargeTimeFragment, stringResource(R.string.limit_finish_at), { onButtonClickedListener?.invoke(this@ChargeTimeFragment, time.value) }) {
                    AndroidView(factory = ChargeTimeInflater, update = remember(time) { ChargeTimeSetup(time) })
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
                val fragment = ChargeTimeFragment()
                fragment.onButtonClickedListener = buttonClickedListener
                fragment.setStyle(STYLE_NORMAL, R.style.Theme_SuperAppException)
                fragment.show(fragmentManager, TAG)
                return fragment
            }
            return null
        }
    }

    companion object {
        const val TAG = "ChargeTimeFragment"
    }
}
