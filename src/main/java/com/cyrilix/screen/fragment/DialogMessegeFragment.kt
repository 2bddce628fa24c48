/*
 * Shows a full-screen Compose message dialog and finishes its host activity once the dialog goes
 * away. The Builder puts the title, texts and icon resource ids into the fragment's arguments
 * Bundle. It hands the button objects and callbacks straight to the fragment's public properties,
 * then shows the fragment under TAG. When the view is created, the arguments and properties are
 * read back into a toolbar, a centered message block and up to two bottom buttons. Every click
 * runs its callback before dismiss(), and the removal that follows makes onStop finish the
 * activity.
 */
package com.cyrilix.screen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrilix.R
import com.cyrilix.adapter.items.ButtonDialog
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.ToolBar
import unnamed.CustomScaffold

/**
 * The view is a ComposeView with no XML layout. The four public properties below hold lambdas and
 * ButtonDialog objects that are not in the arguments Bundle, so Builder assigns them before
 * showing.
 */
class DialogMessegeFragment : DialogFragment() {

    /**
     * A null value here means that button is not drawn at all.
     */
    var buttonBlueItem: ButtonDialog? = null
    var buttonWhiteItem: ButtonDialog? = null
    /**
     * The no-op defaults mean the toolbar back and right actions still dismiss the dialog even
     * when no listener was set.
     */
    var buttonBackItem: () -> Unit = {}
    var buttonRightItem: () -> Unit = {}

    /**
     * Each setter stores one value and returns the same Builder, so calls chain and nothing is
     * shown until show(). Unset fields keep their defaults: empty strings, ic_exception as the
     * main icon and close as the toolbar icon.
     */
    class Builder(private val fragmentManager: FragmentManager?) {
        private var buttonBlue: ButtonDialog? = null
        private var buttonWhite: ButtonDialog? = null
        private var buttonBack: () -> Unit = {}
        private var buttonRight: () -> Unit = {}
        private var title: String = ""
        private var text: String = ""
        private var subText: String = ""
        private var icon: Int = R.drawable.ic_exception
        private var iconRight: Int = R.drawable.close

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setIcon(icon: Int): Builder {
            this.icon = icon
            return this
        }

        fun setIconRight(icon: Int): Builder {
            this.iconRight = icon
            return this
        }

        fun setText(text: String): Builder {
            this.text = text
            return this
        }

        fun setSubText(text: String): Builder {
            this.subText = text
            return this
        }

        fun setButtonBlue(button: ButtonDialog?): Builder {
            buttonBlue = button
            return this
        }

        fun setOnButtonRightListener(onButtonClicked: () -> Unit): Builder {
            buttonRight = onButtonClicked
            return this
        }

        fun setOnButtonBackListener(onButtonClicked: () -> Unit): Builder {
            buttonBack = onButtonClicked
            return this
        }

        fun setButtonWhite(button: ButtonDialog?): Builder {
            buttonWhite = button
            return this
        }

        /**
         * Returns null when fragmentManager is null or when a fragment tagged "ExceptionFragment"
         * is present. Otherwise it returns the dialog it just showed.
         */
        fun show(): DialogFragment? {
            fragmentManager ?: return null

            // Not shown while an ExceptionFragment is already present
            if (fragmentManager.findFragmentByTag("ExceptionFragment") == null) {
                val dialog = DialogMessegeFragment()
                // With no setTitle call, KEY_TITLE holds "" and the toolbar renders an empty
                // title.
                dialog.arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_TEXT, text)
                    putInt(KEY_ICON, icon)
                    putInt(KEY_ICON_TITLE, iconRight)
                    putString(KEY_SUB_TEXT, subText)

                }
                // These assignments must come before show() so that onCreateView sees them when it
                // builds the content.
                dialog.buttonBlueItem = buttonBlue
                dialog.buttonBackItem = buttonBack
                dialog.buttonWhiteItem = buttonWhite
                dialog.buttonRightItem = buttonRight
                // The dialog uses STYLE_NORMAL with the app theme, so it draws the app theme's
                // window instead of a default dialog frame.
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_SuperApp)
                // Showing under TAG lets other code find this dialog through
                // fragmentManager.findFragmentByTag(TAG).
                dialog.show(fragmentManager, TAG)
                return dialog
            }
            return null
        }
    }

    /**
     * These are the argument keys shared by Builder.show and onCreateView. KEY_ICON_TITLE carries
     * the toolbar's right icon id. KEY_END is read only in onDestroyView.
     */
    companion object {
        const val TAG = "DialogMessegeFragment"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_TEXT = "KEY_TEXT"
        const val KEY_ICON = "KEY_ICON"
        const val KEY_ICON_TITLE = "KEY_ICON_TITLE"
        const val KEY_SUB_TEXT = "KEY_SUB_TEXT"
        const val KEY_END = "KEY_END"


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The ComposeView is built with requireContext(), which throws if the fragment is not
        // attached at this point.
        return ComposeView(requireContext()).apply {
            setContent {
                // The toolbar back and right actions each run their stored callback first and then
                // dismiss. Dismissing removes the fragment, which triggers the finish in onStop.
                CustomScaffold(
                    topBar = {
                        ToolBar(
                            title = arguments?.getString(KEY_TITLE) ?: "",
                            back = {
                                buttonBackItem()
                                dismiss()
                            },
                            elevation = 0.dp,
                            rightIcon = arguments?.getInt(KEY_ICON_TITLE),
                            rightButton = {
                                buttonRightItem()
                                dismiss()
                            }
                        )
                    },
                    content = {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    colorResource(R.color.Fill_Primary)
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // This spacer and the one after the sub-text both have weight 1f, so
                            // they split the free height equally. That centers the text, icon and
                            // sub-text block vertically and pushes the buttons to the bottom.
                            Spacer(modifier = Modifier.weight(1f))
                            // This is the main message, shown bold at 28 dp converted through
                            // dpToSp and centered.
                            Text(
                                text = arguments?.getString(KEY_TEXT).toString(),
                                modifier = Modifier.padding(16.dp),
                                color = colorResource(R.color.Text_Primary),
                                fontSize = dpToSp(28.dp),
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )

                            // The id comes from KEY_ICON, which is ic_exception unless setIcon was
                            // called. The !! throws if arguments is null.
                            Image(
                                painter = painterResource(arguments?.getInt(KEY_ICON)!!),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(8.dp)
                                    .size(80.dp)
                            )

                            // The sub-text is drawn smaller, at 17 dp, below the icon.
                            Text(
                                text = arguments?.getString(KEY_SUB_TEXT).toString(),
                                modifier = Modifier.padding(16.dp),
                                color = colorResource(R.color.Text_Primary),
                                fontSize = dpToSp(17.dp),
                                textAlign = TextAlign.Center
                            )

                            // This spacer balances the one at the top of the column; see the note
                            // on the first spacer.
                            Spacer(modifier = Modifier.weight(1f))

                            // The blue button is drawn above the white one when both are set. Its
                            // click runs the optional onButtonClicked and then dismisses. The safe
                            // call skips only the callback, never the dismiss.
                            if (buttonBlueItem != null) {
                                ButtonColor(
                                    buttonColor = R.color.button_color,
                                    textColor = R.color.button_colorless,
                                    modifier = Modifier
                                        .padding(
                                            start = 16.dp,
                                            end = 16.dp,
                                            bottom = 12.dp
                                        )
                                        .fillMaxWidth(),
                                    icon = buttonBlueItem!!.icon,
                                    text = buttonBlueItem!!.text,
                                    onClick = {
                                        buttonBlueItem?.onButtonClicked?.let { it() }
                                        dismiss()
                                    }
                                )
                            }
                            // The white button uses the same padding and click order as the blue
                            // one; only its colors differ.
                            if (buttonWhiteItem != null) {
                                ButtonColor(
                                    buttonColor = R.color.white,
                                    textColor = R.color.root,
                                    modifier = Modifier
                                        .padding(
                                            start = 16.dp,
                                            end = 16.dp,
                                            bottom = 12.dp
                                        )
                                        .fillMaxWidth(),
                                    icon = buttonWhiteItem!!.icon,
                                    text = buttonWhiteItem!!.text,
                                    onClick = {
                                        buttonWhiteItem?.onButtonClicked?.let { it() }
                                        dismiss()
                                    }
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * This finishes the host activity only when the dialog is being removed, such as after a
     * dismiss, and not when the app just goes to the background.
     */
    override fun onStop() {
        // super.onStop() runs first. isRemoving is true here only when the fragment is leaving its
        // manager, such as after dismiss().
        super.onStop()
        if (isRemoving) {
            activity?.finish()
        }
    }

    /**
     * This finishes the host activity when the arguments hold KEY_END set to true. A missing key
     * reads as false, so without it only onStop's removal check finishes the activity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        arguments?.let {
            if (it.getBoolean(KEY_END, false)) {
                activity?.finish()
            }
        }
    }
}
