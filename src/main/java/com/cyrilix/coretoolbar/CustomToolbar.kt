package com.cyrilix.coretoolbar

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

/**
 * Shows the toolbar layout of binding inside the screen's toolbar.
 */
fun customToolbar(context: Context, toolbar: Toolbar, binding: ViewBinding) {
    toolbar.setContentInsetsAbsolute(0, 0)
    toolbar.addView(binding.root)
}
