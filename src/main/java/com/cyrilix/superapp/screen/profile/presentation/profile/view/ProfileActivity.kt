/*
 * Hosts the Compose profile screen and reroutes back presses: while isDelState is set, back runs
 * listenerDelState and clears the flag instead of leaving; otherwise it closes with a fade
 * transition. Either way, a visible soft keyboard is then hidden.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.setContent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.cyrilix.view.MvvmAppCompatActivity

class ProfileActivity : MvvmAppCompatActivity() {

    companion object {
        const val KEY_GOT_CAR = "GOT_CAR"
    }

    var isDelState = false

    var listenerDelState: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ProfileScreen(this)
        }

    }

    override fun onBackPressed() {
        if(!isDelState) {
            super.onBackPressed()
            overridePendingTransition(com.cyrilix.R.anim.fade_in, com.cyrilix.R.anim.fade_out)
        } else {
            listenerDelState()
            // Cleared after the callback, so the listener still sees true.
            isDelState = false
        }
        // Hide the keyboard if it is still shown
        val insets = ViewCompat.getRootWindowInsets(window.decorView.rootView)
        // toggleSoftInput flips the keyboard state, so this check stops it from opening a keyboard
        // that was hidden.
        if (insets?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0)
        }
    }
}
