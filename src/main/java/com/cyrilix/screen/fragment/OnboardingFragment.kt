/*
 * Shows a full-screen onboarding dialog whose title, message, image, warning, background and
 * button label come from its arguments Bundle. The nested Builder collects these values, writes
 * them under the companion keys, sets the click listener directly on the new instance and shows
 * the dialog under TAG. onViewCreated reads the Bundle back into the views, and onDestroyView uses
 * the end flag to decide whether the host activity closes too. Apart from the listener, the
 * fragment reads its settings only from the arguments, so they must be set through the Builder
 * before show().
 */
package com.cyrilix.screen.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrilix.R
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.databinding.FragmentOnboardingBinding
import com.cyrilix.screen.NavigationMenuActivity

class OnboardingFragment :
    DialogFragment(R.layout.fragment_onboarding) {

    private val binding: FragmentOnboardingBinding by viewBinding(FragmentOnboardingBinding::bind)

    /**
     * Kept on the instance rather than in the Bundle; while it is null, a button click does
     * nothing.
     */
    var onButtonClickedListener: ((dialog: DialogFragment) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All view setup, including both click handlers, runs only when arguments exist; without a
        // Bundle the layout keeps its defaults and nothing responds to clicks.
        arguments?.apply {
            binding.button.setClick { onButtonClickedListener?.invoke(this@OnboardingFragment) }
            binding.textMessage.text = getString(KEY_MESSAGE) ?: ""
            binding.textTitle.text = getString(KEY_TITLE) ?: ""
            // The fallback drawable is used only if the key is absent; the Builder always writes
            // one and defaults to the same drawable.
            binding.imageIcon.setImageResource(getInt(KEY_IMAGE, R.drawable.im_onboarding1))
            binding.textWarning.isVisible = getBoolean(KEY_WARNING, false)
            binding.textWarning.text = getString(KEY_WARNING_TEXT) ?: ""
            // Only a background set through the builder replaces the layout's own.
            if (containsKey(KEY_BACKGROUND)) binding.root.setBackgroundResource(getInt(KEY_BACKGROUND))
            // The Bundle holds a string resource id, not text; the Builder always stores one
            // (update by default), so the ok fallback only applies to arguments that lack the key.
            binding.button.text = getString(getInt(KEY_BUTTON_TEXT, R.string.ok))
            binding.back.setOnClickListener {
                // Starts NavigationMenuActivity on top without dismissing this dialog or finishing
                // the current activity.
                startActivity(Intent(activity, NavigationMenuActivity::class.java))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The last onboarding step closes the host activity as well
        arguments?.apply {
            // A rotation also destroys the view, and finishing then would close the activity
            // instead of letting it be recreated. Example: with setStackEnd(true), a normal
            // dismiss finishes the activity, while a rotation leaves it running. A null activity
            // reads as not changing, and the safe call then does nothing.
            if (getBoolean(KEY_END, false) && activity?.isChangingConfigurations != true) {
                activity?.finish()
            }
        }
    }

    /**
     * Each show() creates a new dialog, and nothing checks TAG, so repeated calls can stack
     * several copies.
     */
    class Builder(
        private val fragmentManager: FragmentManager?
    ) {

        private var messageText: String = ""
        private var visibility: Boolean = false
        private var warningText: String = ""
        private var image: Int = R.drawable.im_onboarding1
        private var stackEnd: Boolean = false
        /**
         * Null means show() writes no background key, and the layout's own background stays.
         */
        private var background: Int? = null
        private var buttonText: Int = R.string.update
        private var title: String = ""
        /**
         * The default listener only dismisses, so the button closes the dialog unless another
         * listener replaces this one.
         */
        private var buttonClickedListener: ((dialog: DialogFragment) -> Unit) = {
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

        fun setImage(image: Int):Builder {
            this.image = image
            return this
        }
        fun setStackEnd(end: Boolean): Builder {
            this.stackEnd = end
            return this
        }
        fun setBackground(@ColorRes background: Int): Builder {
            this.background = background
            return this
        }

        fun setButtonText(@StringRes text: Int): Builder {
            buttonText = text
            return this
        }

        fun setOnButtonClickedListener(onButtonClicked: ((dialog: DialogFragment) -> Unit)): Builder {
            buttonClickedListener = onButtonClicked
            return this
        }

        /**
         * Returns null without a FragmentManager. Otherwise it snapshots the current fields into
         * arguments and assigns the listener before show(), so both are in place when
         * onViewCreated runs.
         */
        fun show(): DialogFragment? {
            if (fragmentManager == null) {
                return null
            }
            val dialog = OnboardingFragment()
            val attributes = Bundle()
            attributes.putInt(KEY_BUTTON_TEXT, buttonText)
            attributes.putString(KEY_MESSAGE, messageText)
            attributes.putInt(KEY_IMAGE, image)
            attributes.putBoolean(KEY_WARNING, visibility)
            attributes.putString(KEY_WARNING_TEXT, warningText)
            attributes.putString(KEY_TITLE, title)
            attributes.putBoolean(KEY_END,stackEnd)
            background?.let { attributes.putInt(KEY_BACKGROUND, it) }
            dialog.arguments = attributes
            dialog.onButtonClickedListener = buttonClickedListener
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_SuperAppOnboard)
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

    }

    companion object {

        const val TAG = "OnboardingFragment"

        const val KEY_MESSAGE = "KEY_MESSAGE"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_IMAGE = "KEY_IMAGE"
        const val KEY_WARNING = "KEY_WARNING"
        const val KEY_END = "KEY_END"
        const val KEY_WARNING_TEXT = "KEY_WARNING_TEXT"
        const val KEY_BUTTON_TEXT = "KEY_BUTTON_TEXT"
        const val KEY_BACKGROUND = "KEY_BACKGROUND"


    }
}
