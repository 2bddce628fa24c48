/*
 * Two single-line Compose text fields for the autocomplete view, each an OutlinedTextField wrapped
 * in OutlinedTextFieldBackground with a white color. The caller owns the text: `value` is shown as
 * given, and each edit, focus change and keyboard Done press is only forwarded through the
 * callbacks. TextSearchBar can be disabled and keeps a visible border when unfocused.
 * TextAddAutoBar instead keeps its own focus flag to reshape the background, hides its unfocused
 * border and can show an error state.
 */
package com.cyrilix.view.autocomplete

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.view.OutlinedTextFieldBackground

/**
 * Because onValueChange only forwards the new text, the field shows new input only after the
 * caller passes it back as `value`. Pressing the keyboard's Done key calls onDoneActionClick, and
 * `enabled` = false switches the border, text and label to the disabled color.
 */
@Composable
fun TextSearchBar(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean,
    label: String,
    onDoneActionClick: () -> Unit = {},
    onFocusChanged: (FocusState) -> Unit = {},
    onValueChanged: (String) -> Unit
) {
    // Only the color is passed here, so the background's shape is whatever
    // OutlinedTextFieldBackground uses when none is given, unlike in TextAddAutoBar.
    OutlinedTextFieldBackground(colorResource(id = R.color.white)) {
        // The caller's modifier comes first and fillMaxWidth and the focus listener are appended
        // after it, so the field always spans the available width.
        OutlinedTextField(
            value = value,
            onValueChange = { onValueChanged(it) },
            modifier = modifier
                .fillMaxWidth()

                .onFocusChanged { onFocusChanged(it) },
            enabled = enabled,
            shape = RoundedCornerShape(10.dp),
            textStyle = MaterialTheme.typography.subtitle1,
            singleLine = true,
            label = { Text(label) },
            keyboardActions = KeyboardActions(
                onDone = {
                    onDoneActionClick()
                }
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(id = R.color.Text_Primary),
                disabledTextColor = colorResource(id = R.color.disabled_color),
                backgroundColor = colorResource(id = R.color.white),
                cursorColor = colorResource(id = R.color.root),
                focusedBorderColor = colorResource(id = R.color.root),
                unfocusedBorderColor = colorResource(id = R.color.contour),
                disabledBorderColor = colorResource(id = R.color.disabled_color),
                errorBorderColor = colorResource(id = R.color.red_light),
                focusedLabelColor = colorResource(id = R.color.root),
                unfocusedLabelColor = colorResource(R.color.contour),
                disabledLabelColor = colorResource(R.color.disabled_color)
            )
        )
    }
}

/**
 * There is no `enabled` parameter, so the field stays editable; `isError` set to true switches the
 * border to the red error color.
 */
@Composable
fun TextAddAutoBar(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    isError: Boolean,
    onDoneActionClick: () -> Unit = {},
    onFocusChanged: (FocusState) -> Unit = {},
    onValueChanged: (String) -> Unit
) {
    // Remembered across recompositions and starts false; it is written only by the focus listener
    // below and only drives the background shape.
    val isFocused = remember { mutableStateOf(false) }

    // While focused, the background rounds just its top two corners by 10dp and leaves the bottom
    // square; otherwise all four corners are rounded by 10dp, matching the field's own shape.
    OutlinedTextFieldBackground(colorResource(id = R.color.white),
        if (isFocused.value) RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
        else RoundedCornerShape(10.dp),
    ) {
        // The unfocused border color is transparent, so an unfocused field shows no outline and
        // only the white background.
        OutlinedTextField(
            value = value,
            onValueChange = { onValueChanged(it) },
            modifier = modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Stored before the caller is told, so the background shape follows focus even
                    // when the default no-op onFocusChanged is used.
                    isFocused.value = it.isFocused
                    onFocusChanged(it)
                },
            shape = RoundedCornerShape(10.dp),
            textStyle = MaterialTheme.typography.subtitle1,
            singleLine = true,
            label = { Text(label) },
            isError = isError,
            keyboardActions = KeyboardActions(
                onDone = {
                    onDoneActionClick()
                }
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(id = R.color.Text_Primary),
                disabledTextColor = colorResource(id = R.color.disabled_color),
                backgroundColor = colorResource(id = R.color.white),
                cursorColor = colorResource(id = R.color.root),
                focusedBorderColor = colorResource(id = R.color.root),
                unfocusedBorderColor = colorResource(id = R.color.transparent),
                disabledBorderColor = colorResource(id = R.color.disabled_color),
                errorBorderColor = colorResource(id = R.color.red),
                focusedLabelColor = colorResource(id = R.color.root),
                unfocusedLabelColor = colorResource(R.color.contour),
                disabledLabelColor = colorResource(R.color.disabled_color)
            )
        )
    }
}
