/*
 * Draws a multi-line outlined comment field inside a colored background wrapper, with app colors
 * and keyboard behaviour. The field's text comes from a caller-owned string state, and its focus
 * is mirrored into a caller-owned boolean state that the label composable also reads. Keyboard
 * actions move focus down on Next and run an optional callback on Done. textFieldColors sets the
 * field's colors and switches its disabled colors on whether a click listener was supplied.
 */
package com.cyrilix.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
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
fun commentEditText(
    modifier: Modifier = Modifier,
    textFieldState: MutableState<String>,
    label: String,
    titleCommentState: MutableState<Boolean>,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    focusFix: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions? = null,
    testTag: String = "",
    focusManager: FocusManager = LocalFocusManager.current,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onValueChange: (String) -> Unit,
    clickListener: (() -> Unit)? = null,
) {

    // Attached to the field through the modifier chain below. It is not wrapped in remember, so
    // each recomposition builds a new instance.
    val focusRequester = FocusRequester()

    // The field is drawn inside this wrapper, which gets the complimentary fill color and the same
    // clickListener, possibly null, that also selects the disabled colors.
    OutlinedTextFieldBackground(
        color = colorResource(id = R.color.Fill_Complimentary),
        clickable = clickListener
    ) {
        // The shown value is read from textFieldState, but edits only reach onValueChange, so the
        // caller must write them back into textFieldState or the text will not change. The focus
        // callback is remembered per titleCommentState and stores isFocused into it, which lets
        // commentLabelContent follow focus. Without keyboardOptions, the default is ImeAction.Next
        // with KeyboardType.Password. The first positional KeyboardActions argument is onDone,
        // which invokes focusFix only when it is non-null, while onNext moves focus down through
        // focusManager.
        OutlinedTextField(
            value = textFieldState.value,
            onValueChange = onValueChange,
            textStyle = TextStyle(
                color = colorResource(id = R.color.Text_Primary),
                fontSize = 16.dp.dpToSp()
            ),
            modifier = modifier
                .testTag(testTag)
                .fillMaxWidth()
                .defaultMinSize(minHeight = 100.dp)
                .focusRequester(focusRequester)
                .onFocusChanged(
                    remember(titleCommentState) {
                        { focusState: FocusState ->
                            titleCommentState.value = focusState.isFocused
                        }
                    }
                ),
            label = {
                commentLabelContent(label, titleCommentState) {}
            },
            isError = isError,
            visualTransformation = visualTransformation,
            shape = RoundedCornerShape(10.dp),
            keyboardOptions = keyboardOptions
                ?: KeyboardOptions.Default.copy(
                    imeAction = ImeAction.Next,
                    keyboardType = KeyboardType.Password
                ),
            keyboardActions = KeyboardActions(
                remember<KeyboardActionScope.() -> Unit>(focusFix) {
                    { focusFix?.invoke() }
                },
                onNext = { focusManager.moveFocus(FocusDirection.Down) }
            ),
            interactionSource = interactionSource,
            colors = textFieldColors(clickListener)
        )
    }
}

/**
 * Builds the outlined-field colors from app color resources. Only the disabled colors depend on
 * whether clickListener is null.
 */
@Composable
fun textFieldColors(clickListener: (() -> Unit)?): TextFieldColors{
    // Example: with a null clickListener, disabled text uses Text_Tertiary and the disabled border
    // and label use disabled_color. With a listener, disabled text uses Line_Secondary and the
    // disabled border and label use contour, the same color as the unfocused state.
    return TextFieldDefaults.outlinedTextFieldColors(
        textColor = colorResource(id = R.color.Text_Primary),
        disabledTextColor = if(clickListener == null){colorResource(id = R.color.Text_Tertiary)}else{colorResource(id = R.color.Line_Secondary)},
        backgroundColor = colorResource(id = R.color.Fill_Complimentary),
        cursorColor = colorResource(id = R.color.Text_AccentPrimary),
        focusedLabelColor = colorResource(id = R.color.Text_AccentPrimary),
        focusedBorderColor = colorResource(id = R.color.Line_Primary),
        disabledBorderColor = if(clickListener == null){colorResource(id = R.color.disabled_color)}else{colorResource(id = R.color.contour)},
        disabledLabelColor = if(clickListener == null){colorResource(id = R.color.disabled_color)}else{colorResource(id = R.color.contour)},
        unfocusedBorderColor =  colorResource(id = R.color.contour),
        unfocusedLabelColor =  colorResource(id = R.color.contour),
        errorBorderColor = colorResource(id = R.color.red_light),

    )
}
