/*
 * Shows a one-button informational dialog with an image, title, message and an optional warning
 * line. A Builder puts these values into the fragment arguments, and onViewCreated applies them to
 * the views. The button listener is held in a plain field and defaults to dismissing the dialog.
 * When the Builder sets the stack-end flag, destroying the dialog's view also finishes the host
 * activity, so dismissing the dialog closes the activity behind it. Unlike ExceptionFragment,
 * show() does not look for an existing tagged fragment, so repeated calls can stack dialogs.
 */
package com.cyrilix.screen.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrilix.R
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.databinding.FragmentNewYearBinding

class NewYearFragment : DialogFragment(R.layout.fragment_new_year) {

    private val binding by viewBinding(FragmentNewYearBinding::bind)

    /**
     * Assigned only by the Builder and not saved in arguments, so after system recreation it is
     * null and the button does nothing.
     */
    var onButtonClickedListener: ((DialogFragment) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // The button only calls the listener and leaves closing the dialog to it, as the
            // Builder's default does by dismissing.
            binding.button.setClick {
                onButtonClickedListener?.invoke(this)
            }
            binding.textMessage.text = it.getString(KEY_MESSAGE) ?: ""
            binding.textTitle.text = it.getString(KEY_TITLE) ?: ""
            // Falls back to R.drawable.im_onboarding1, the same drawable the Builder starts with.
            binding.imageIcon.setImageResource(it.getInt(KEY_IMAGE, R.drawable.im_onboarding1))
            // A missing KEY_WARNING reads as false, which hides the warning line while its text is
            // still set below.
            binding.textWarning.isVisible = it.getBoolean(KEY_WARNING)
            binding.textWarning.text = it.getString(KEY_WARNING_TEXT) ?: ""
            // The Builder always writes KEY_BUTTON_TEXT, so its R.string.update default shows
            // unless setButtonText changed it. R.string.ok appears only when the key is absent.
            binding.button.text = getString(it.getInt(KEY_BUTTON_TEXT, R.string.ok))
        }
    }

    /**
     * With KEY_END set, tearing down the view also finishes the host activity. This is skipped
     * when the view is destroyed for a configuration change.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        arguments?.let {
            // Example: with setStackEnd(true) and the default listener, the tap dismisses, the
            // view is destroyed and the activity finishes. On rotation isChangingConfigurations is
            // true, so the activity stays.
            if (it.getBoolean(KEY_END) && activity?.isChangingConfigurations != true) activity?.finish()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    /**
     * Each setter stores one value and returns this for chaining. show reads them all once, when
     * it builds the arguments.
     */
    class Builder(private val fragmentManager: FragmentManager?) {

        private var messageText: String = ""
        private var warningText: String = ""
        private var image: Int = R.drawable.im_onboarding1
        private var background: Int = R.color.root
        private var buttonText: Int = R.string.update
        private var title: String = ""
        private var stackEnd: Boolean = false
        /**
         * Backs setWarning and is written as KEY_WARNING, which controls whether the warning line
         * is visible.
         */
        private var visibility: Boolean = false
        private var buttonClickedListener: (DialogFragment) -> Unit = {
            it.dismiss()
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setWarning(visibility: Boolean): Builder {
            this.visibility = visibility
            return this
        }


        fun setMessage(messageText: String): Builder {
            this.messageText = messageText
            return this
        }

        fun setWarningText(warningText: String): Builder {
            this.warningText = warningText
            return this
        }

        fun setImage(image: Int): Builder {
            this.image = image
            return this
        }

        fun setStackEnd(end: Boolean): Builder {
            this.stackEnd = end
            return this
        }

        fun setBackground(background: Int): Builder {
            this.background = background
            return this
        }

        fun setButtonText(@StringRes text: Int): Builder {
            this.buttonText = text
            return this
        }

        fun setOnButtonClickedListener(onButtonClicked: (DialogFragment) -> Unit): Builder {
            this.buttonClickedListener = onButtonClicked
            return this
        }

        fun show(): DialogFragment? {
            fragmentManager?.let {
                val fragment = NewYearFragment()
                val bundle = Bundle().apply {
                    putInt(KEY_BUTTON_TEXT, buttonText)
                    putString(KEY_MESSAGE, messageText)
                    putInt(KEY_IMAGE, image)
                    putBoolean(KEY_WARNING, visibility)
                    putString(KEY_WARNING_TEXT, warningText)
                    putString(KEY_TITLE, title)
                    putBoolean(KEY_END, stackEnd)

                }
                fragment.arguments = bundle
                fragment.onButtonClickedListener = this.buttonClickedListener
                fragment.setStyle(STYLE_NORMAL, R.style.Theme_SuperAppOnboard)
                // show() commits asynchronously, so the returned fragment is not yet attached.
                // With no tag check, a second call made before the commit adds another dialog.
                fragment.show(it, TAG)
                return fragment
            }
            // Reached only when fragmentManager is null, in which case nothing is shown.
            return null
        }
    }

    companion object {
        const val TAG = "OnboardingFragment"
        const val KEY_BUTTON_TEXT = "KEY_BUTTON_TEXT"
        const val KEY_MESSAGE = "KEY_MESSAGE"
        const val KEY_IMAGE = "KEY_IMAGE"
        const val KEY_WARNING = "KEY_WARNING"
        const val KEY_WARNING_TEXT = "KEY_WARNING_TEXT"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_END = "KEY_END"
    }
}
