/*
 * Renders the amount card of the balance top-up screen: a white box rounded only at the top,
 * holding a heading, an amount field and a full-width button. The caller owns all three
 * MutableState values and passes them in, and amountEditText is handed textFieldState. When the
 * button is pressed with a non-empty amount, this code calls addingBalanceViewModel.setPayment
 * with payData, the cleaned amount and a payment code chosen from payState and isChecked.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor

/**
 * Declared as an extension on AddingBalanceActivity so the click handler can reach that activity's
 * addingBalanceViewModel and payData.
 */
@Composable
fun AddingBalanceActivity.AmountBlock(
    textFieldState: MutableState<String>,
    payState: MutableState<Int>,
    isChecked: MutableState<Boolean>
) {
    Box(
        modifier = Modifier
            .background(
                colorResource(id = R.color.white),
                RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.enter_amount),
                modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                fontSize = 16.dp.dpToSp(),
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start,
                lineHeight = 21.dp.dpToSp()
            )
            amountEditText(
                placeholder = "",
                textFieldState = textFieldState
            )
            // The colour is recomputed from textFieldState on each recomposition and only signals
            // emptiness; the click handler repeats the emptiness check itself before paying.
            ButtonColor(
                buttonColor = if (textFieldState.value.isNotEmpty()) R.color.root else R.color.disabled_color,
                textColor = R.color.white,
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 4.dp)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.top_up_balance)
            ) {
                if (textFieldState.value.isNotEmpty()) {
                    // The ruble sign and spaces are stripped before sending, so "1 500 ₽" is
                    // passed as "1500".
                    addingBalanceViewModel.setPayment(
                        payData,
                        textFieldState
                            .value
                            .replace("₽", "")
                            .replace(" ", ""),
                        when (payState.value) {
                            0 -> "linked_card"
                            1 -> "sbp"
                            else -> {
                                // Any payState value other than 0 or 1 falls here, and isChecked
                                // picks between the two new-card codes.
                                if (isChecked.value) "new_card_link" else "new_card"
                            }
                        }
                    )
                }
            }
        }
    }
}
