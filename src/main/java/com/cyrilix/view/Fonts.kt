/*
 * Applies a font resource to every TextView under a view group. The public method loads the
 * typeface by resource id, and the private overload then walks the children recursively.
 */
package com.cyrilix.view

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

object Fonts {

    fun fixFont(viewGroup: ViewGroup, fontPath:Int) {
        val customFont = ResourcesCompat.getFont(viewGroup.context, fontPath)
        fixFont(viewGroup, customFont)
    }

    private fun fixFont(viewGroup: ViewGroup, typeface: Typeface?) {
        (0 until viewGroup.childCount).map { viewGroup.getChildAt(it) }.forEach {
            // Only the children are visited, so the group passed in is never restyled itself.
            when (it) {
                is ViewGroup -> fixFont(it, typeface)
                is TextView -> it.typeface = typeface
            }
        }
    }

}
