/*
 * Builds the pieces of the balance top-up screen: the toolbar, the amount block, the
 * payment-method list, one payment-method row, the digits-only amount field and the new-card
 * block. They share a few states owned by the caller. payState holds the number of the chosen
 * payment method, isChecked holds the new card's checkbox, and newCardFocus is raised when the new
 * card is tapped. Each row compares payState with its own number to decide whether it is selected
 * and whether it opens its content. The two loading results reach the list as non-null events,
 * with Pending standing in until a first value arrives.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.balance.UserBalance
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ToolBar
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/** The navigation bar takes the colour as given. */
internal val onCreateNavigationTransform: (Color) -> Color = { it }

/** The top-up screen's toolbar; it gets a shadow once the content is scrolled. */
internal fun onCreateContent2(scrollState: ScrollState, activity: AddingBalanceActivity): @Composable () -> Unit = {
    ToolBar(
        title = stringResource(R.string.top_up_balance),
        back = { activity.onBackPressed() },
        backgroundColor = colorResource(R.color.bg),
        elevation = if (scrollState.value == 0) 0.dp else 2.dp
    )
}

/** The amount and the top-up button, at the bottom of the screen. */
internal fun onCreateContent3(
    activity: AddingBalanceActivity,
    amountString: MutableState<String>,
    payState: MutableState<Int>,
    isChecked: MutableState<Boolean>
): @Composable () -> Unit = {
    activity.AmountBlock(amountString, payState, isChecked)
}

/** The ways to pay, and the payment's answer. */
@Composable
internal fun onCreateContent4(
    activity: AddingBalanceActivity,
    paddingValues: PaddingValues,
    scrollState: ScrollState,
    userBalance: State<Event<UserBalance>?>,
    newCardFocus: MutableState<Boolean>,
    scope: CoroutineScope,
    payState: MutableState<Int>,
    isChecked: MutableState<Boolean>,
    payData: State<Event<String>?>
) {
    // remember is keyed on the State object, and derivedStateOf reads its value, so the result
    // follows every change. A null value, meaning no answer yet, becomes Event.Pending, so the
    // list below never sees null.
    val balance = remember(userBalance) { derivedStateOf { userBalance.value ?: Event.Pending } }
    // The payment answer goes through the same mapping: null becomes Event.Pending, and a later
    // Success or Error passes through unchanged.
    val pay = remember(payData) { derivedStateOf { payData.value ?: Event.Pending } }
    // scrollState and payState are put into Ref.ObjectRef holders before the call. The lambda that
    // is built is invoked at once with the given padding.
    AddingBalanceActivityOnCreateLambda4(
        activity,
        Ref.ObjectRef<ScrollState>().apply { element = scrollState },
        balance,
        newCardFocus,
        scope,
        Ref.ObjectRef<MutableState<Int>>().apply { element = payState },
        isChecked,
        pay
    ).invoke(paddingValues)
}

/**
 * The checkbox is controlled: it shows only what isChecked holds, and each toggle writes the new
 * value back into isChecked.
 */
internal fun labelledCheckboxOnChange(isChecked: MutableState<Boolean>): (Boolean) -> Unit = { isChecked.value = it }

/**
 * Selection is a single Int. Tapping the method numbered 2 stores 2, so every row whose num is 2
 * shows as selected and no other row does.
 */
internal fun itemPayOnClick(payState: MutableState<Int>, num: Int): () -> Unit = { payState.value = num }

/** A way to pay: its picture, title and line under it, a radio mark; the selected one shows its own content. */
@Composable
internal fun itemPayContent(
    payState: MutableState<Int>,
    num: Int,
    content: @Composable () -> Unit,
    painter: Painter,
    text: String,
    additionalInfo: String
) {
    // The outer column stacks the header row above the content that only the selected method
    // opens.
    Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painter, contentDescription = null, modifier = Modifier.size(40.dp))
            // weight(1f) gives the text column all the width the icon and radio button leave free,
            // which pushes the radio button to the row's end.
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(text, color = colorResource(R.color.text), fontSize = 16.dp.dpToSp())
                // An empty line under the title is skipped entirely, so the title does not sit
                // above a blank gap.
                if (additionalInfo.isNotEmpty()) {
                    Text(additionalInfo, color = colorResource(R.color.grey), fontSize = 13.dp.dpToSp())
                }
            }
            // The radio mark reflects the shared payState and sets it through the same click
            // handler as the rest of the row.
            RadioButton(
                selected = payState.value == num,
                onClick = itemPayOnClick(payState, num),
                colors = RadioButtonDefaults.colors(selectedColor = colorResource(R.color.root))
            )
        }
        // Only the selected method opens its own content. With payState at 1, only the row whose
        // num is 1 shows its content.
        if (payState.value == num) content()
    }
}

/** The amount field: digits only. */
@Composable
internal fun amountEditTextField(textFieldState: MutableState<String>, placeholder: String, activity: AddingBalanceActivity) {
    // Every edit keeps digits only, so typing or pasting "1 000,50" stores "100050". The field can
    // hold an empty string, and the placeholder shows then.
    OutlinedTextField(
        value = textFieldState.value,
        onValueChange = { value -> textFieldState.value = value.filter { it.isDigit() } },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(placeholder) },
        trailingIcon = { Text("₽", color = colorResource(R.color.text)) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        shape = RoundedCornerShape(10.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = colorResource(R.color.root))
    )
}

/**
 * The click handler for the policy text is built from the UriHandler and the activity by
 * AddingBalanceActivitySetPolicyTextLambda.
 */
internal fun setPolicyTextOnClick(uriHandler: UriHandler, activity: AddingBalanceActivity): () -> Unit =
    AddingBalanceActivitySetPolicyTextLambda(uriHandler, activity)

/** A new card: whether to link it, and the policy it is linked under. */
internal fun NewCardContent(activity: AddingBalanceActivity, isChecked: MutableState<Boolean>): @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.Top) {
        // The checkbox reads and writes the same isChecked that the amount block receives.
        activity.LabelledCheckbox(isChecked)
        // The policy text sits directly under the checkbox in the top-aligned column.
        activity.setPolicyText()
    }
}

/** Choosing the new card gives it the focus. */
internal fun NoRippleClickable(newCardFocus: MutableState<Boolean>): @Composable Modifier.() -> Modifier = {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { newCardFocus.value = true }
    )
}
