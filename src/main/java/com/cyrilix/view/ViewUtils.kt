/*
 * Stateless helpers that the View and Compose screens share for sizing, keyboard control, click
 * handling, map markers and simple markup. Each call works only on its arguments and the platform
 * services it looks up, keeping nothing between calls.
 */
package com.cyrilix.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object ViewUtils {
    /**
     * Uses the system display density, not that of a given context, and toInt truncates: 3 dp at
     * density 2.625 is 7.875, giving 7 px.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Only the view's window token is used, so any attached view in the same window closes the
        // keyboard; 0 passes no flags.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Clickable without a ripple or any other press indication.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    // composed lets remember run per element, so each modified element keeps its own interaction
    // source across recompositions; a null indication draws nothing on press.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick
    )
}

/**
 * Draws a vector drawable into a bitmap for a map marker; null when the drawable is missing.
 */
fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
    // A drawable's bounds start empty, so without setting them to its intrinsic size nothing would
    // be drawn into the bitmap.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/**
 * Text with the parts between <b> and </b> in bold.
 */
fun parseBold(text: String): AnnotatedString = buildAnnotatedString {
    // Splitting on <b> makes part 0 the plain lead and every later part start bold: "a <b>b</b> c"
    // gives "a ", then bold "b", then " c". A part with no </b> is bold to its end.
    text.split("<b>").forEachIndexed { index, part ->
        if (index == 0) {
            append(part)
        } else {
            val bold = part.substringBefore("</b>")
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(bold) }
            append(part.substringAfter("</b>", ""))
        }
    }
}

/** Sets the start and end padding (px), keeping the top and bottom. */
fun View.setStartEndPadding(start: Int, end: Int) = setPaddingRelative(start, paddingTop, end, paddingBottom)

/** Calls listener after every change of the text, with TextWatcher.onTextChanged's arguments. */
fun TextView.onTextChanged(listener: (CharSequence, Int, Int, Int) -> Unit) =
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = listener(s, start, before, count)
        override fun afterTextChanged(s: Editable) {}
    })
