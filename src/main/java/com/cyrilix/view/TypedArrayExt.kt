/*
 * Resolves an attribute's drawable reference, falling back to defaultId, and returns null when the
 * resulting resource id is 0.
 */
@file:JvmName("TypedArrayExt")

package com.cyrilix.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

internal fun TypedArray.getCompatDrawable(
    context: Context, index: Int, defaultId: Int = 0
): Drawable? {
    val drawableId = getResourceId(index, defaultId)

    return if (drawableId == 0) null else ContextCompat.getDrawable(context, drawableId)
}
