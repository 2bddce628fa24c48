/*
 * Builds Compose helpers for text input screens: a keyboard-visibility state, three phone-number
 * visual transformations, a clickable background box and a balance formatter. The three mask
 * functions share one pattern: they cut the raw digits to a maximum length, build the display
 * string by inserting a literal prefix and separators at fixed digit indices, and pair it with an
 * OffsetMapping that shifts cursor positions by a fixed amount per index range. Text fields can
 * pass them as their visualTransformation, so the stored value stays unformatted.
 */
package com.cyrilix.view

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.ranges.IntRange

@Composable
fun keyboardAsState(): State<Keyboard> {
    // Starts as Closed and changes only after the first global layout pass fires the listener.
    val keyboardState = remember { mutableStateOf(Keyboard.Closed) }
    val view = LocalView.current
    // Keyed on the view, so a new view removes the old listener and registers a fresh one.
    DisposableEffect(view) {
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            view.getWindowVisibleDisplayFrame(r)
            val screenHeight = view.rootView.height

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            val keypadHeight = screenHeight - r.bottom

            // The height below the visible frame is compared with 15% of the root height. For
            // example, with a root height of 2000 and a visible bottom of 1200, 800 > 300 gives
            // Opened.
            keyboardState.value = if (keypadHeight > screenHeight * 0.15) {
                // 0.15 ratio is perhaps enough to determine keypad height.
                Keyboard.Opened
            } else {
                Keyboard.Closed
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)

        // Removing the listener on dispose stops it from updating state that is no longer in
        // composition.
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
        }
    }
    return keyboardState
}

fun maskFilterUSPhone(text: AnnotatedString): TransformedText {
    // Keeps at most 13 characters. For empty text, lastIndex is -1, so the range is empty and the
    // result is an empty string.
    val trimmed = text.text.substring(range = IntRange(start = 0, endInclusive = if (text.text.length >= 13) 12 else text.text.lastIndex))
    var output = ""
    for (i in trimmed.indices) {
        // The prefix is added only before the first character, so empty input stays empty. For
        // "1234567890" the output is "+382(123) 456 78 90".
        if (i == 0) {
            output += "+382("
        }
        output += trimmed[i]
        if (i == 2) {
            output += ") "
        }
        if (i == 5 || i == 7) {
            output += " "
        }
    }

    val phoneUSTranslator = object : OffsetMapping {
        // Each range adds the separators inserted before that index. For example, original offset
        // 3 maps to 10, the length of "+382(123) ".
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= 0) return offset
            if (offset <= 2) return offset + 5
            if (offset <= 5) return offset + 7
            if (offset <= 8) return offset + 8
            if (offset <= 9) return offset + 9
            if (offset <= 11) return offset + 9
            return minOf(offset, 13) + 9
        }
        // Subtracts the same per-range amounts and clamps negative results to 0. Offsets above 11
        // map to the input length, capped at 13.
        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= 0) return offset
            if (offset <= 2) return (offset - 5).let { if (it < 0) 0 else it }
            if (offset <= 5) return (offset - 7).let { if (it < 0) 0 else it }
            if (offset <= 8) return (offset - 8).let { if (it < 0) 0 else it }
            if (offset <= 9) return (offset - 9).let { if (it < 0) 0 else it }
            if (offset <= 11) return (offset - 9).let { if (it < 0) 0 else it }
            return minOf(13, text.length)
        }
    }

    return TransformedText(AnnotatedString(output), phoneUSTranslator)
}

fun maskFilterPhone(text: AnnotatedString): TransformedText {
    // Same scheme with an 11-character limit. For "1234567890" the output is "+7(123) 456 78 90".
    val trimmed = text.text.substring(range = IntRange(start = 0, endInclusive = if (text.text.length >= 11) 10 else text.text.lastIndex))
    var output = ""
    for (i in trimmed.indices) {
        if (i == 0) {
            output += "+7("
        }
        output += trimmed[i]
        if (i == 2) {
            output += ") "
        }
        if (i == 5 || i == 7) {
            output += " "
        }
    }

    val phoneBYTranslator = object : OffsetMapping {
        // For example, offset 3 maps to 8, the length of "+7(123) ", and offset 6 maps to 12.
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= 0) return offset
            if (offset <= 2) return offset + 3
            if (offset <= 5) return offset + 5
            if (offset <= 8) return offset + 6
            if (offset <= 9) return offset + 7
            if (offset <= 11) return offset + 7
            return 17
        }
        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= 0) return offset
            if (offset <= 2) return (offset - 3).let { if (it < 0) 0 else it }
            if (offset <= 5) return (offset - 5).let { if (it < 0) 0 else it }
            if (offset <= 8) return (offset - 6).let { if (it < 0) 0 else it }
            if (offset <= 9) return (offset - 7).let { if (it < 0) 0 else it }
            if (offset <= 11) return (offset - 7).let { if (it < 0) 0 else it }
            return minOf(11, text.length)
        }
    }

    return TransformedText(AnnotatedString(output), phoneBYTranslator)
}

fun maskFilter(text: AnnotatedString): TransformedText {
    val trimmed = text.text.substring(range = IntRange(start = 0, endInclusive = if (text.text.length >= 12) 11 else text.text.lastIndex))
    // Unlike the other masks, "+" is always present, so empty input displays "+". Spaces follow
    // indices 0, 3, 6 and 8, so "123456789012" becomes "+1 234 567 89 012".
    var output = "+"
    for (i in trimmed.indices) {
        output += trimmed[i]
        if (i == 0) {
            output += " "
        }
        if (i == 3) {
            output += " "
        }
        if (i == 6) {
            output += " "
        }
        if (i == 8) {
            output += " "
        }
    }

    val phoneTranslator = object : OffsetMapping {
        // Offsets up to 1 are unchanged, offsets up to 12 shift by one, and larger offsets map to
        // 13.
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= 1) return offset
            if (offset <= 12) return offset + 1
            return 13
        }
        override fun transformedToOriginal(offset: Int): Int {
            // Results are capped at the input length so they never point past the raw text.
            if (offset <= 2) return minOf(offset, text.length)
            if (offset <= 13) return minOf(offset - 1, text.length)
            return minOf(12, text.length)
        }
    }

    return TransformedText(AnnotatedString(output), phoneTranslator)
}

@Composable
fun OutlinedTextFieldBackground(
    color: Color,
    shape: Shape = RoundedCornerShape(10.dp),
    clickable: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .composed {
                // This works inside composed, which allows remember to keep one interaction source
                // per use of the modifier.
                val interactionSource = remember { MutableInteractionSource() }

                // Click handling without a ripple indication
                Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { clickable?.invoke() }
                    )
            },
        content = {
            Box(
                Modifier
                    .matchParentSize()
                    .padding(top = 8.dp)
                    .background(color, shape)
            )
            content()
        },
        contentAlignment = Alignment.TopStart
    )
}

fun money(userBalance: Double): String {
    // The fractional part of the absolute value, so negative balances are handled the same way as
    // positive ones.
    val tail = abs(userBalance) % 1.0

    // Values with a fraction of at least 0.005 print as given: 12.5 gives "12.5". Smaller
    // fractions truncate toward zero: 12.001 gives "12" and -3.0 gives "-3".
    return if (tail >= 0.005) {
        // There is something after the dot
        userBalance.toString()
    } else {
        userBalance.toInt().toString()
    }
}
