/*
 * Draws a bordered, full-width text field whose text comes from a caller-held string state and
 * which shows a ruble sign at the right once the text is non-empty. Typing does not write to
 * amount; each edit goes to onValueChange, so the caller must update amount for the shown text to
 * change. While amount is empty, the label is drawn under the editable area as a placeholder. When
 * focus arrives while keyboardAsState reports the keyboard closed, the optional focusFix callback
 * runs.
 */
package com.cyrilix.view

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

@Composable
fun CurrencyTextField(
    modifier: Modifier = Modifier,
    label: String,
    amount: MutableState<String>,
    onValueChange: (String) -> Unit,
    textStyle: TextStyle = TextStyle(colorResource(R.color.text), fontSize = 16.dp.dpToSp()),
    focusFix: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    clickListener: (() -> Unit)? = null,
) {
    val isKeyboardOpen by keyboardAsState()
    val focusRequester = FocusRequester()
    val currencySymbol = "₽"

    fun formatCurrency(amount: String, symbol: String): String {
        return if (symbol.isNotEmpty()) "$symbol $amount" else ""
    }

    val focusModifier = modifier
        .fillMaxWidth()
        .focusRequester(focusRequester)
        .onFocusChanged { focusState ->
            // Gaining focus while the keyboard is closed triggers the caller's workaround
            if (focusState.isFocused && isKeyboardOpen.name == "Closed") {
                focusFix?.invoke()
            }
        }

    // Reading amount.value here makes this composable recompose whenever the caller's state
    // changes.
    val value = amount.value
    // Editing is switched off whenever a clickListener is passed, even though the listener is not
    // called anywhere in this function.
    val enabled = clickListener == null
    // Caller-given options replace these defaults entirely rather than being merged, so a caller
    // who passes options must set imeAction itself.
    val options = keyboardOptions ?: KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Password,
        imeAction = ImeAction.Next
    )
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = focusModifier,
        enabled = enabled,
        textStyle = textStyle,
        keyboardOptions = options,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        decorationBox =  { innerTextField ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .border(
                        1.dp,
                        colorResource(id = R.color.rate_selector_blue),
                        RoundedCornerShape(10.dp)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the text area all width the symbol doesn't use, which pushes
                // the ruble sign to the right edge of the border.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The label and the inner field share the same top-start corner, so the label
                    // shows through only while no text has been entered.
                    if (amount.value.isEmpty()) Text(label)
                    innerTextField()
                }
                // The symbol follows the same empty check as the label, so exactly one of label or
                // symbol is visible: "" shows the label, "150" shows 150 with ₽ at the end.
                if (amount.value.isNotEmpty()) Text(
                    currencySymbol,
                    style = textStyle
                )
            }
        }
    )
}
