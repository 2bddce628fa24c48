/*
 * Compose building blocks for form fields and charging status badges. editText wraps an
 * OutlinedTextField in OutlinedTextFieldBackground, which makes the field a disabled, click-driven
 * control when clickListener is given, and sends keyboard Next to the field below.
 * textFormatStateStatus and NewTextStateStatus each scan every entry of an enum to map a state
 * string to a color and a title resource, then draw that text on a rounded colored badge.
 * NewTextStateStatus can also add a battery percentage or an estimated-time string to the badge
 * text.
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.cyrilix.adapter.items.charging.StateCharging
import com.cyrilix.superapp.adapter.charging.StateFormat

/**
 * The shown text is read from textFieldState but never written here, so the caller must update it
 * inside onValueChange or typed input will not appear. The defaults for textStyle, focusManager
 * and interactionSource are resolved during composition, so they follow the current resources and
 * focus owner.
 */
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
    // Read as delegated state so that a change in keyboard visibility recomposes the field and the
    // focus callback sees the latest value.
    val isKeyboardOpen by keyboardAsState()
    OutlinedTextFieldBackground(
        color = colorResource(id = background),
        clickable = clickListener
    ) {
        // enabled is false whenever clickListener is set, so the user cannot type into the field
        // and the click is handled by the background wrapper. The default colors are also chosen
        // from clickListener.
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
                        // Runs only when the field gains focus while the keyboard is reported
                        // closed. Gaining focus with the keyboard already open does nothing. The
                        // Done action calls the same hook.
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

// Composables that render a charging or battery state as a label and a status
// badge. intToMin(time: Long): Long is in PrivateChargingCard.kt.
@Composable
fun textFormatStateStatus(text: String) {
    // These stay empty and 0 when no StateFormat entry matches text, which gives an empty label on
    // a transparent background. The loop does not stop at the first match, so if several entries
    // share a state, the last one wins.
    var label = ""
    var colorId = 0
    for (format in StateFormat.values()) {
        if (format.state == text) {
            colorId = format.color
            label = stringResource(id = format.title)
        }
    }
    Text(
        text = label,
        fontSize = dpToSp(dp = 11.dp),
        lineHeight = dpToSp(dp = 13.dp),
        fontWeight = FontWeight(weight = 600),
        color = colorResource(R.color.white),
        modifier = Modifier
            .padding(end = 8.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(if (colorId != 0) colorResource(id = colorId) else Color.Transparent)
            .padding(start = 8.dp, end = 8.dp, top = 2.dp, bottom = 4.dp),
    )
}
@Composable
fun NewTextStateStatus(modifier: Modifier, state: String, batteryPercentage: String = "", estimatedAt: Long?=null, estOrPercentFlag: Boolean = false) {
    // Starts from UNKNOWN so that an unmatched state still shows a color and a title. As above,
    // the last matching entry wins. textStringId holds resolved text, not a resource id.
    var colorId = StateCharging.UNKNOWN.color
    var textStringId = stringResource(id = StateCharging.UNKNOWN.title)
    for (format in StateCharging.values()) {
        if (format.state == state) {
            colorId = format.color
            textStringId = stringResource(id = format.title)
        }
    }

   // There are four cases. With both a percentage and an estimate, estOrPercentFlag picks which
   // one is added, so a title of "Charging" with "80%" and the flag true gives "Charging 80%".
   // With only a percentage, it is added to the title. With only an estimate, the estimated_at
   // string replaces the title. With neither, the title stands alone.
   if(!batteryPercentage.isNullOrEmpty() && estimatedAt!=null){
        if(estOrPercentFlag){
            textStringId = "$textStringId $batteryPercentage"
        }else
            textStringId = "$textStringId ${stringResource(id = R.string.estimated_at, intToMin(estimatedAt))}"
    }else if(!batteryPercentage.isNullOrEmpty() ){
        textStringId = "$textStringId $batteryPercentage"
    }else if(estimatedAt!=null){
        textStringId = stringResource(id = R.string.estimated_at, intToMin(estimatedAt))
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.height(32.dp).background(
            colorResource(id = colorId),
            shape = RoundedCornerShape(6.dp)
        )
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            text = textStringId,
            fontSize = dpToSp(dp = 8.dp),
            lineHeight = dpToSp(dp = 12.dp),
            fontWeight = FontWeight.Bold,
            color = colorResource(id = R.color.Text_Complimentary),
            textAlign = TextAlign.Center
        )
    }
}
