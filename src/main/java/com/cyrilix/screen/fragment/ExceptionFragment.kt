/*
 * Shows a one-button error dialog with an optional second call button. A Builder packs the text,
 * icon, background and button label into the fragment's arguments, and onViewCreated reads them
 * back into the bound views. The click listener lives only in a field, so it does not survive
 * recreation, while the arguments do. The buttonHandled flag stops onDismiss from calling the
 * listener a second time when the button's own call already dismissed the dialog. Back presses and
 * outside taps reach the same listener. Builder.show refuses to add a second dialog while one
 * tagged TAG is attached.
 */
package com.cyrilix.screen.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrilix.R
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.databinding.FragmentExceptionBinding
import unnamed.getCallCenter

class ExceptionFragment : DialogFragment(R.layout.fragment_exception) {

    private val binding by viewBinding(FragmentExceptionBinding::bind)

    /**
     * Set only from code and never stored in arguments, so a fragment recreated by the system
     * starts with null here, and clicks or dismissals then do nothing.
     */
    var onButtonClickedListener: ((DialogFragment) -> Unit)? = null

    /**
     * Stays true only when the button's listener ran and left the dialog dismissed, and onDismiss
     * reads it to skip a second call.
     */
    private var buttonHandled = false

    /**
     * Runs the listener on dismissal, including back press and outside taps, unless the main
     * button already ran it or the dismissal comes from a configuration change.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!buttonHandled && activity?.isChangingConfigurations != true) {
            onButtonClickedListener?.invoke(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments no view is filled and the button does nothing, but the Builder always
        // supplies them.
        arguments?.let {
            binding.button.setClick {
                // Set before the call: a listener that dismisses reaches onDismiss synchronously.
                buttonHandled = true
                onButtonClickedListener?.invoke(this)
                // Example: the default listener dismisses, isShowing becomes false, so the flag
                // stays true and onDismiss skips the listener. A listener that leaves the dialog
                // open resets the flag to false, so a later back press still reaches it. A null
                // dialog also resets it to false.
                buttonHandled = dialog?.isShowing == false
            }
            binding.buttonCall.isVisible = it.getBoolean(KEY_CALL_BUTTON)
            binding.buttonCall.setClick {
                // Passes the host activity cast to AppCompatActivity, so the host must be one or
                // the cast throws.
                getCallCenter(activity as AppCompatActivity)
            }
            binding.textMessage.text = it.getString(KEY_MESSAGE) ?: ""
            binding.textTitle.text = it.getString(KEY_TITLE) ?: ""
            // These fallbacks apply only when a key is absent. The Builder always writes every
            // key, so its own defaults, R.color.bg and R.string.update, are what normally appear.
            binding.imageIcon.setImageResource(it.getInt(KEY_ICON, R.drawable.ic_exception))
            // The stored int is loaded as a drawable resource, so both color ids and drawable ids
            // work here.
            binding.root.background =
                resources.getDrawable(it.getInt(KEY_BACKGROUND, R.color.Fill_Primary))
            binding.button.text = getString(it.getInt(KEY_BUTTON_TEXT, R.string.ok))
        }
    }


    /**
     * Holds settings in mutable fields, and each setter returns the same Builder for chaining.
     * Nothing is read until show.
     */
    class Builder(private val fragmentManager: FragmentManager?) {

        private var messageText: String = ""
        private var icon: Int = R.drawable.ic_exception
        private var background: Int = R.color.bg
        private var buttonText: Int = R.string.update
        private var title: String = ""
        private var callButton: Boolean = true
        /**
         * The default listener only dismisses, which reaches onDismiss with buttonHandled already
         * true, so it runs once per tap.
         */
        private var buttonClickedListener: (DialogFragment) -> Unit = {
            it.dismiss()
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setMessage(messageText: String): Builder {
            this.messageText = messageText
            return this
        }

        fun setIcon(icon: Int): Builder {
            this.icon = icon
            return this
        }

        fun setCallButton(state: Boolean): Builder {
            this.callButton = state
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

        /**
         * Returns null both when fragmentManager is null and when a fragment tagged TAG is already
         * present, so a fragment is returned only for a dialog this call added.
         */
        fun show(): DialogFragment? {
            fragmentManager?.let {
                val fragmentFind = it.findFragmentByTag(TAG)
                if (fragmentFind != null) {
                    return null
                }
                val fragment = ExceptionFragment()
                val bundle = Bundle().apply {
                    putInt(KEY_BUTTON_TEXT, buttonText)
                    putString(KEY_MESSAGE, messageText)
                    putInt(KEY_ICON, icon)
                    putInt(KEY_BACKGROUND, background)
                    putString(KEY_TITLE, title)
                    putBoolean(KEY_CALL_BUTTON, callButton)
                }
                fragment.arguments = bundle
                fragment.onButtonClickedListener = this.buttonClickedListener
                fragment.setStyle(STYLE_NORMAL, R.style.Theme_SuperAppException)
                // showNow commits synchronously, so the fragment can be found by TAG before this
                // returns, and an immediate second show() returns null.
                fragment.showNow(it, TAG)
                return fragment
            }
            return null
        }
    }

    companion object {
        const val TAG = "ExceptionFragment"
        const val KEY_BUTTON_TEXT = "KEY_BUTTON_TEXT"
        const val KEY_MESSAGE = "KEY_MESSAGE"
        const val KEY_ICON = "KEY_ICON"
        const val KEY_BACKGROUND = "KEY_BACKGROUND"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_CALL_BUTTON = "KEY_CALL_BUTTON"
    }
}
