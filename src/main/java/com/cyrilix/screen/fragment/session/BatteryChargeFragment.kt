/*
 * Shows a dialog with a percentage slider and returns the chosen end-of-charge percentage to a
 * listener. The lower limit is read from the parent fragment's arguments. Builder sets the
 * listener and shows the dialog only when no fragment with TAG is already attached to the manager,
 * returning null otherwise.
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
import com.cyrilix.view.percentSlider

/**
 * Picks the battery percentage at which the session ends.
 */
class BatteryChargeFragment : DialogFragment() {

    /**
     * Called with the dialog and the whole percentage when the button is pressed, and nothing
     * happens while this is null.
     */
    var onButtonClickedListener: ((DialogFragment, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // A missing parent, missing arguments or missing key all give a limit of 0.
            setContent {
                // The slider starts above the charge the car has now (SetupSessionFragment's limit).
                val limit = parentFragment?.arguments?.getFloat(SetupSessionFragment.KEY_LIMIT_BATTERY) ?: 0f
                // 0 means the slider has not been moved, which the button handler below relies on.
                val sliderPosition = remember { mutableStateOf(0f) }
                // A moved slider sends its value cut to a whole number, so 72.6 gives 72. An
                // unmoved one sends limit + 3, so limit 40 gives 43 and no parent gives 3.
                limitDialogContent(this@BatteryChargeFragment, stringResource(R.string.limit_battery_percent), { onButtonClickedListener?.invoke(this@BatteryChargeFragment, (if (sliderPosition.value > 0) sliderPosition.value else limit + 3).toInt()) }) {
                    percentSlider(sliderPosition, limit)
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
            // Looking the tag up first keeps a second tap from stacking a second dialog.
            if (fragmentManager != null && fragmentManager.findFragmentByTag(TAG) == null) {
                val fragment = BatteryChargeFragment()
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
        const val TAG = "BatteryChargeFragment"
    }
}
