/*
 * Draws one input row: an outlined text field with a caller-supplied button beside it, over a
 * rounded, coloured background. The field shows textFieldState's value and only passes edits to
 * onValueChange, so the text changes only if the caller writes the new value back into the state.
 * The keyboard state from keyboardAsState decides whether focusFix runs when the field gains
 * focus. The field and the button share the row's width by weight.
 */
package com.cyrilix.view

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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

/**
 * background is a colour resource id, not a colour value. The default focusManager is read from
 * the composition at the call site. The default interactionSource is remembered, so it lasts
 * across recompositions.
 */
@Composable
fun editTextWithButton(modifier : Modifier = Modifier,
                                   textFieldState:  MutableState<String>,
                                   isError : Boolean = false,
                                   visualTransformation : VisualTransformation = VisualTransformation.None,
                                   focusFix: (() -> Unit)? = null,
                                   keyboardOptions : KeyboardOptions? = null,
                                   testTag : String = "",
                                   focusManager : FocusManager = LocalFocusManager.current,
                                   interactionSource : MutableInteractionSource = remember { MutableInteractionSource() },
                                   onValueChange: (String) -> Unit,
                                   clickListener: (() -> Unit)? = null,
                                   background : Int = R.color.white,
                                   button : @Composable () -> Unit){

    // Bound to the text field through its focusRequester modifier.
    val requester = FocusRequester()
    // Delegated state, so a change in keyboard visibility recomposes this function. The focus
    // lambda below compares the value read in that composition with Keyboard.Closed.
    val isKeyboardOpen by keyboardAsState()
    // Children stack in order: the background Box is drawn first and the Row sits on top of it,
    // both centred in the available size.
    Box(modifier= modifier.fillMaxSize(), contentAlignment = Alignment.Center){
        // Rounded background drawn behind the input row
        Box(modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = background), RoundedCornerShape(10.dp))
            .padding(vertical = 24.dp),)
        // The weights 0.9 and 0.2 add up to 1.1. After unweighted children are measured, the field
        // takes 0.9/1.1, about 82%, of the remaining width and the button box takes about 18%.
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement  = Arrangement.Start,
            verticalAlignment= Alignment.Top){
            // Typing is possible only when clickListener is null. clickListener is never invoked
            // here; only its presence is read, to set enabled and the colors. A null
            // keyboardOptions falls back to a text keyboard with a Next action. Next moves
            // focus down, and Done runs focusFix.
            OutlinedTextField(
                value = textFieldState.value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .testTag(testTag)
                    .weight(0.9f)
                    .focusRequester(requester)
                    .onFocusChanged { state ->
                        if (state.isFocused && (isKeyboardOpen == Keyboard.Closed)) {
                            // Runs only when the field gains focus while the keyboard is reported
                            // closed. The same focusFix also runs on the Done action. If focusFix
                            // is null, neither case does anything.
                            focusFix?.let { it() }
                        }
                    },
                enabled = clickListener == null,
                textStyle = TextStyle(
                    color = colorResource(id = R.color.Text_Primary),
                    fontSize = 16.dp.dpToSp()),
                placeholder = {},
                isError = isError,
                visualTransformation = visualTransformation,
                keyboardOptions = keyboardOptions ?: KeyboardOptions.Default
                    .copy(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onDone = { focusFix?.let { it() } }, onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                interactionSource = interactionSource,
                shape = RoundedCornerShape(10.dp),
                colors = textFieldColorsBalance(clickListener),
            )
            // The Row aligns to the top, but this box centres itself vertically. TopStart then
            // pins the button to the box's top-left corner.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .weight(0.2f)
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart){
                // The button slot is drawn as given. Its clicks are handled by the caller's own
                // composable, not by clickListener.
                button()
            }
        }
    }
}
