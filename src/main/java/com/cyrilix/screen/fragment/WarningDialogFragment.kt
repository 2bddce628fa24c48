/*
 * Shows a warning dialog with a title, a message and two buttons, built and shown through the
 * nested Builder. The Builder keeps its settings in fields until show() puts the texts, the button
 * string ids and the cancel flag into the fragment's arguments, sets both click callbacks directly
 * on the new instance, and then shows it. onViewCreated reads those arguments back into the bound
 * views. Each button runs its callback first and then dismisses the dialog.
 */
package com.cyrilix.screen.fragment

import android.content.ActivityNotFoundException
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrilix.R
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.databinding.FragmentDialogWarningBinding
import com.cyrilix.superapp.view.ToastManager

class WarningDialogFragment : DialogFragment(
    R.layout.fragment_dialog_warning
) {

    /**
     * Called by the OK button before the dialog dismisses. It is a plain field and not part of the
     * arguments.
     */
    var onButtonClickedListener: ((fragment: DialogFragment) -> Unit)? = null
    var onButtonRejectListener: ((fragment: DialogFragment) -> Unit)? = null

    private val binding: FragmentDialogWarningBinding by viewBinding(FragmentDialogWarningBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there are no arguments, nothing below runs: the layout keeps its defaults and neither
        // button gets a click handler.
        val bundle = arguments ?: return

        // The window background is made transparent so that the bg_warning drawable on the root
        // view is the visible shape.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.root.background = resources.getDrawable(R.drawable.bg_warning)
        binding.textTitle.text = bundle.getString(KEY_TITLE)
        binding.textSubTitle.text = bundle.getString(KEY_MESSAGE)

        // These are string resource ids and are resolved here. The Builder always stores both ids
        // and defaults each one to R.string.update.
        binding.buttonOk.text = getString(bundle.getInt(KEY_BUTTON_TEXT_BLUE))
        binding.buttonReject.text = getString(bundle.getInt(KEY_BUTTON_TEXT_WITHE))

        // When the key is missing, this falls back to false, so tapping outside does not close the
        // dialog.
        dialog!!.setCanceledOnTouchOutside(bundle.getBoolean(KEY_CANCELED_ON_TOUCH, false))


        // Only ActivityNotFoundException from the reject callback is caught and turned into a
        // toast shown with a 3000 value. Either way, dismiss() runs afterwards.
        binding.buttonReject.setClick {
            try {
                onButtonRejectListener?.invoke(this@WarningDialogFragment)
            } catch (exception: ActivityNotFoundException) {
                ToastManager.showToast(
                    resources.getString(R.string.telegram_app_was_not_found_on_the_device),
                    R.color.background_light, 3000
                )
            }
            dismiss()
        }

        binding.buttonOk.setClick {
            onButtonClickedListener?.invoke(this@WarningDialogFragment)
            dismiss()
        }
    }

    /**
     * Collects dialog settings through chainable setters, each of which returns the same Builder.
     * Nothing is created until show().
     */
    class Builder(private val fragmentManager: FragmentManager?) {
        private var title = ""
        private var messageText: String = ""
        private var background: Int = 0
        private var buttonTextReject: Int = R.string.update
        private var buttonTextOk: Int = R.string.update
        /**
         * Both default callbacks only dismiss the dialog.
         */
        private var buttonClickedListener: ((fragment: DialogFragment) -> Unit) = { it.dismiss() }
        private var buttonRejectListener: ((fragment: DialogFragment) -> Unit) = { it.dismiss() }
        private var canceledOnTouch: Boolean = false

        fun setTitle(title: String) = apply {
            this.title = title
        }

        fun setMessage(messageText: String) = apply {
            this.messageText = messageText
        }

        fun setBackground(background: Int) = apply {
            this.background = background
        }

        fun setCanceledOnTouch(canceledOnTouch: Boolean) = apply {
            this.canceledOnTouch = canceledOnTouch
        }

        fun setButtonOkText(text: Int) = apply {
            buttonTextOk = text
        }

        fun setButtonRejectText(text: Int) = apply {
            buttonTextReject = text
        }


        fun setOnButtonRejectListener(onButtonClicked: (fragment: DialogFragment) -> Unit) =
            apply {
                buttonRejectListener = onButtonClicked
            }


        fun setOnButtonClickedListener(onButtonClicked: (fragment: DialogFragment) -> Unit) =
            apply {
                buttonClickedListener = onButtonClicked
            }


        /**
         * Returns null and shows nothing when there is no FragmentManager. Unlike
         * WarningFragment.Builder, it does not check whether a dialog with TAG is already present.
         * DialogFragment.show commits a fragment transaction, so the view is created later and the
         * arguments are read then.
         */
        fun show(): DialogFragment? {
            fragmentManager ?: return null

            return WarningDialogFragment().apply {
                arguments = bundleOf(
                    KEY_TITLE to title,
                    KEY_MESSAGE to messageText,
                    KEY_BACKGROUND to background,
                    KEY_CANCELED_ON_TOUCH to canceledOnTouch,
                    KEY_BUTTON_TEXT_WITHE to buttonTextReject,
                    KEY_BUTTON_TEXT_BLUE to buttonTextOk,
                )

                onButtonClickedListener = buttonClickedListener
                onButtonRejectListener = buttonRejectListener

                // The style is set before show(), so it is in place when the dialog is built.
                setStyle(STYLE_NORMAL, R.style.WarningDialogStyle)
            }.also {
                it.show(fragmentManager, TAG)
            }
        }
    }

    companion object {
        const val TAG = "ExceptionFragment"

        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_MESSAGE = "KEY_MESSAGE"
        const val KEY_BACKGROUND = "KEY_BACKGROUND"
        const val KEY_CANCELED_ON_TOUCH = "KEY_CANCELED_ON_TOUCH"
        const val KEY_BUTTON_TEXT_BLUE = "KEY_BUTTON_TEXT_BLUE"
        const val KEY_BUTTON_TEXT_WITHE = "KEY_BUTTON_TEXT_WITHE"
    }

}
