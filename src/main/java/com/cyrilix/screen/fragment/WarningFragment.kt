/*
 * Shows a one-button warning dialog whose settings travel from the nested Builder through the
 * fragment arguments into the views. show() packs the text and the icon, background and
 * button-text resource ids into the arguments and attaches both callbacks to the instance.
 * onViewCreated reads each value back, with a fallback for any missing key. The dialog can be
 * closed by the back image or by the button's callback, and every dismissal then goes through
 * onDismiss.
 */
package com.cyrilix.screen.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrilix.R
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.databinding.FragmentWarningBinding

/**
 * Dialog with an icon, a title, a message and one button. It reports every dismissal, except one
 * from a configuration change, through onCloseFragmentListener.
 */
class WarningFragment : DialogFragment(
    R.layout.fragment_warning
) {

    private val binding: FragmentWarningBinding by viewBinding(FragmentWarningBinding::bind)

    /**
     * Called by the main button. The button does not dismiss the dialog itself, so the dialog
     * stays open unless this callback closes it.
     */
    var onButtonClickedListener: ((fragment: DialogFragment) -> Unit)? = null
    var onCloseFragmentListener: (() -> Unit)? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments ?: return

        binding.button.setClick {
            onButtonClickedListener?.invoke(this@WarningFragment)
        }

        // A missing title or message is shown as empty text.
        binding.textMessage.text = bundle.getString(KEY_MESSAGE) ?: ""
        binding.textTitle.text = bundle.getString(KEY_TITLE) ?: ""
        // These fallbacks apply only when a key is absent. The Builder always writes every key, so
        // for example its button default R.string.update wins over the R.string.ok fallback below.
        binding.imageIcon.setImageResource(bundle.getInt(KEY_ICON, R.drawable.ic_bill))
        binding.root.background = resources.getDrawable(bundle.getInt(KEY_BACKGROUND, R.color.white))
        binding.button.text = getString(bundle.getInt(KEY_BUTTON_TEXT, R.string.ok))
        // The back image closes the dialog directly, and that close still reaches
        // onCloseFragmentListener through onDismiss.
        binding.imageBack.setOnClickListener {
            dismiss()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal path: button, back image, or cancel, but not on a
        // configuration change.
        if (activity?.isChangingConfigurations != true) {
            onCloseFragmentListener?.invoke()
        }
    }

    class Builder(private val fragmentManager: FragmentManager?) {
        private var title = ""
        private var messageText: String = ""
        private var icon: Int = R.drawable.ic_bill
        private var background: Int = R.color.white
        private var buttonText: Int = R.string.update
        /**
         * The default button callback only dismisses, which is what lets the button close the
         * dialog when the caller sets nothing.
         */
        private var buttonClickedListener: ((fragment: DialogFragment) -> Unit) = { it.dismiss() }
        /**
         * The default close callback does nothing.
         */
        private var closeFragmentListener: (() -> Unit) = { }

        fun setTitle(title: String) = apply {
            this.title = title
        }

        fun setMessage(messageText: String) = apply {
            this.messageText = messageText
        }

        fun setIcon(icon: Int) = apply {
            this.icon = icon
        }

        fun setBackground(background: Int) = apply {
            this.background = background
        }

        fun setButtonText(text: Int) = apply {
            this.buttonText = text
        }

        fun setOnButtonClickedListener(onButtonClicked: (fragment: DialogFragment) -> Unit) =
            apply {
                this.buttonClickedListener = onButtonClicked
            }

        fun setOnCloseFragmentListener(init: () -> Unit) = apply {
            this.closeFragmentListener = init
        }

        fun show(): DialogFragment? {
            // Returns null when there is no manager or when a fragment tagged TAG already exists,
            // so a second warning does not stack on the first. The tag string equals
            // WarningDialogFragment.TAG, so a WarningDialogFragment showing in the same manager
            // also makes this return null.
            if (fragmentManager == null || fragmentManager.findFragmentByTag(TAG) != null) return null

            return WarningFragment().apply {
                arguments = bundleOf(
                    KEY_BUTTON_TEXT to buttonText,
                    KEY_MESSAGE to messageText,
                    KEY_ICON to icon,
                    KEY_BACKGROUND to background,
                    KEY_TITLE to title
                )

                onButtonClickedListener = buttonClickedListener
                onCloseFragmentListener = closeFragmentListener

                // The theme is applied before show(), so the dialog is created with it.
                setStyle(STYLE_NORMAL, R.style.Theme_SuperAppWarning)
            }.also {
                it.show(fragmentManager, TAG)
            }
        }
    }

    companion object {
        const val TAG = "ExceptionFragment"

        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_MESSAGE = "KEY_MESSAGE"
        const val KEY_ICON = "KEY_ICON"
        const val KEY_BACKGROUND = "KEY_BACKGROUND"
        const val KEY_BUTTON_TEXT = "KEY_BUTTON_TEXT"
    }

}
