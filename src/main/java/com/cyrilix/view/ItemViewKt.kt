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
import androidx.compose.ui.ExperimentalComposeUiApi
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

@ExperimentalComposeUiApi
@Composable
fun editText(
    modifier: Modifier = Modifier,
    textFieldState: MutableState<String>,
    label: String,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    focusFix: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions? = null,
    testTag: String = "",
    textStyle: TextStyle = TextStyle(
        color = colorResource(id = R.color.Text_Primary),
        fontSize = dpToSp(16.dp)
    ),
    focusManager: FocusManager = LocalFocusManager.current,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onValueChange: (String) -> Unit,
    clickListener: (() -> Unit)? = null,
    colors: TextFieldColors = textFieldColors(clickListener),
    @ColorRes background: Int = R.color.white
) {
    val focusRequester = FocusRequester()
    // Read by the focus callback to decide whether focusFix should run.
    val isKeyboardOpen by keyboardAsState()
    // Wraps the field so the background color and the optional click apply around it.
    OutlinedTextFieldBackground(
        color = colorResource(id = background),
        clickable = clickListener
    ) {
        // The field is enabled only without a clickListener. With one, the field is read-only and
        // the surrounding background takes the click. The default colors are also chosen from
        // clickListener.
        OutlinedTextField(
            value = textFieldState.value,
            onValueChange = onValueChange,
            enabled = clickListener == null,
            modifier = modifier
                .testTag(testTag)
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused && isKeyboardOpen == Keyboard.Closed) {
                        // Runs only when the field gains focus while the keyboard is closed. The
                        // IME Done action also calls it, so any focus workaround lives in one
                        // callback.
                        focusFix?.invoke()
                    }
                },
            shape = RoundedCornerShape(10.dp),
            textStyle = textStyle,
            isError = isError,
            interactionSource = interactionSource,
            colors = colors,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions ?: KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            ),
            label = { Text(text = label) },
            keyboardActions = KeyboardActions(
                onDone = { focusFix?.invoke() },
                onNext = { focusManager.moveFocus(FocusDirection.Down) }
            )
        )
    }
}
