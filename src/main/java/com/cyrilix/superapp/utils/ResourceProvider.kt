/*
 * Wraps a Context to resolve strings, plurals and colors by resource id, and returns colors as
 * Compose values.
 */
package com.cyrilix.superapp.utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat

class ResourceProvider(private val context: Context) {
    fun getString(@StringRes id: Int, vararg args: Any): String {
        return context.getString(id, *args)
    }
    /**
     * The quantity picks the plural form, while arg only fills that form's placeholder.
     */
    fun getQuantityString(@PluralsRes id: Int, quantity: Int, arg: Int): String {
        return context.resources.getQuantityString(id, quantity, arg)
    }

    fun getColor(@ColorRes id: Int): Color {
        // The packed ARGB int from ContextCompat is wrapped as a Compose Color.
        return Color(ContextCompat.getColor(context, id))
    }
}
