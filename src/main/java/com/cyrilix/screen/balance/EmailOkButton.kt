/*
 * Shows an OK button only while isFocused is true. A tap checks the activity's current email and
 * then either runs the given add action or shows a red toast saying the email is incorrect. The
 * button is a rounded box with centred text, and its click shows no ripple.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.superapp.view.dpToSp

@Composable
fun EmailOkButton(
    isFocused: MutableState<Boolean>,
    activity: BalanceActivity,
    onEmailAddButtonClick: () -> Unit,
) {
    // When the flag is false, nothing is composed here, so the button vanishes and comes back as
    // soon as the flag flips.
    if (isFocused.value) {
        Box(
            modifier =
                Modifier
                    .padding(vertical = 4.dp, horizontal = 0.dp)
                    .wrapContentSize()
                    .composed {
                        // Click without ripple indication
                        val interactionSource = remember { MutableInteractionSource() }
                        // Wrapping this in composed lets remember keep one interaction source
                        // across recompositions, and indication null turns off tap feedback.
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                if (with(activity) { activity.userEmail.value.isEmailValid() }) {
                                    onEmailAddButtonClick.invoke()
                                } else {
                                    // For an invalid email, onEmailAddButtonClick is never called
                                    // and only this toast appears.
                                    ToastManager.showToast(
                                        activity.resources.getString(R.string.email_incorrect),
                                        R.color.red,
                                        2600,
                                    )
                                }
                            },
                        )
                    }.background(colorResource(R.color.root), RoundedCornerShape(10.dp)),
        ) {
            Text(
                text = "OK",
                modifier =
                    Modifier
                        .align(Alignment.Center)
                        .padding(8.dp),
                color = colorResource(R.color.white),
                fontSize = dpToSp(18.dp),
                textAlign = TextAlign.Center,
            )
        }
    }
}
