/*
 * Renders a confirmation card that asks whether to set a delayed start, and reports the user's
 * answer through a single callback. The class is built with the listener and then called like a
 * function inside a composition, so a caller can hold the card and invoke it later. Tapping the
 * left text reports false and tapping the right text reports true. The card keeps no state of its
 * own, so closing the dialog is left to whoever receives the answer.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.noRippleClickable

/**
 * The listener gets true for the yes option and false for the other. It can be called on every
 * tap, because nothing here disables the options after a choice.
 */
internal class DialogConnectorReservationCard(
    private val listener: (yesResult: Boolean) -> Unit
) {

    /**
     * Declared as operator invoke so that callers write card() inside a composable. It reads
     * string and color resources, so it must run within a composition.
     */
    @Composable
    operator fun invoke() {
        Card(
            Modifier
                .padding(horizontal = 24.dp),
            RoundedCornerShape(10.dp),
            backgroundColor = colorResource(R.color.Fill_Complimentary),
        ) {
            Column(
                Modifier
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    modifier = Modifier.padding(bottom = 6.dp),
                    textAlign = TextAlign.Center,
                    text = stringResource(R.string.set_delayed_start),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 18.dp.dpToSp(),
                    fontWeight = FontWeight.Bold,
                )

                Text(
                    modifier = Modifier.padding(top = 4.dp, bottom = 6.dp),
                    textAlign = TextAlign.Center,
                    text = stringResource(R.string.session_will_start_automatically_booking_time_arrives),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 14.dp.dpToSp()
                )

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both answer texts take weight 1f, so the row splits its width evenly between
                    // them. For example, a 300 dp row gives each text 150 dp.
                    Text(
                        modifier = Modifier
                            .padding(vertical = 6.dp)
                            .fillMaxWidth()
                            .weight(1f)
                            .noRippleClickable {
                                listener(false)
                            },
                        textAlign = TextAlign.Center,
                        text = stringResource(R.string.not),
                        color = colorResource(R.color.Text_AccentPrimary),
                        fontSize = 17.dp.dpToSp(),
                    )
                    // Differs from the previous text only in its label, the value it reports and
                    // the bold weight.
                    Text(
                        modifier = Modifier
                            .padding(vertical = 6.dp)
                            .fillMaxWidth()
                            .weight(1f)
                            .noRippleClickable {
                                listener(true)
                            },
                        textAlign = TextAlign.Center,
                        text = stringResource(R.string.yes),
                        color = colorResource(R.color.Text_AccentPrimary),
                        fontSize = 17.dp.dpToSp(),
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }

}
