/*
 * Renders an outlined amount field that shows the stored text with a ruble symbol appended and
 * reports edits with that symbol removed. Data flows from textFieldState through formatCurrency
 * into the field, and each edit goes back out through onValueChange. The field never writes
 * textFieldState itself, so the caller must update it for typed text to appear. A non-null
 * clickListener disables the field and passes clicks to the surrounding background. Gaining focus
 * while the keyboard is closed, and the Done action, both call focusFix.
 */
package com.cyrilix.view

import androidx.annotation.ColorRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

@Composable
fun AmountEditText(
    modifier: Modifier = Modifier,
    textFieldState: MutableState<String>,
    label: String,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    focusFix: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions? = null,
    testTag: String = "",
    textStyle: TextStyle = TextStyle(
        color = colorResource(id = R.color.text), fontSize = 16.dp.dpToSp()
    ),
    focusManager: FocusManager = LocalFocusManager.current,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onValueChange: (String) -> Unit,
    clickListener: (() -> Unit)? = null,
    colors: TextFieldColors = textFieldColors(clickListener),
    @ColorRes background: Int = R.color.white
) {
    val focusRequester = FocusRequester()
    // Because this is a delegated local, each read inside the focus callback fetches the keyboard
    // state at that moment, not a copy taken at composition.
    val isKeyboardOpen by keyboardAsState()

    OutlinedTextFieldBackground(
        color = colorResource(
            id = background
        ), clickable = clickListener
    ) {
        // This must match the symbol that formatCurrency appends and that onValueChange strips, or
        // the symbol would leak into the reported values.
        val currencySymbol = "₽"
        val caretModifier = modifier
            .testTag(testTag)
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged {
                // Focus gained while the keyboard is hidden
                if (it.isFocused && isKeyboardOpen == Keyboard.Closed) {
                    focusFix?.invoke()
                }
            }
        // Example: a stored "150" shows as "150 ₽"; typing 5 gives "1505 ₽", which is reported as
        // "1505" once the symbol is removed and spaces are trimmed. Without keyboardOptions, a
        // Password keyboard with a Next action is used, and Next moves focus downward.
        OutlinedTextField(
            value = formatCurrency(currencySymbol, textFieldState.value),
            onValueChange = {
                onValueChange(it.replace(currencySymbol, "").trim())
            },
            modifier = caretModifier,
            enabled = clickListener == null,
            textStyle = textStyle,
            label = { Text(text = label) },
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions
                ?: KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next
                ),
            keyboardActions = KeyboardActions(onDone = {
                focusFix?.invoke()
            }, onNext = { focusManager.moveFocus(FocusDirection.Down) }),
            interactionSource = interactionSource,
            shape = RoundedCornerShape(10.dp),
            colors = colors
        )
    }
}

// Appends the currency symbol to a non-empty amount unless it is already there
private fun formatCurrency(
    currencySymbol: String, currentValue: String
) = when {
    // An empty value stays empty, so a blank field shows no lone symbol.
    currentValue.isNotEmpty() -> {
        when {
            // The case-sensitive check keeps an already formatted value such as "150 ₽" unchanged
            // instead of turning it into "150 ₽ ₽".
            currentValue.contains(currencySymbol, false) -> {
                currentValue
            }
            else -> {
                "$currentValue $currencySymbol"
            }
        }
    }
    else -> {
        ""
    }
}
