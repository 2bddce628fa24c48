/*
 * Renders the body of a booking-confirmation dialog as a Compose lambda: a bold title, up to three
 * optional notice lines, and a Cancel/Confirm row. The class is itself the composable function
 * type, so callers pass an instance wherever a @Composable () -> Unit is expected, and Compose
 * calls invoke. Constructor values stay fixed for the life of the instance, so a different cost or
 * mode needs a new instance. Cancel calls onCancelClick with the activity, while Confirm only
 * calls the supplied listener.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
 * Because the class implements the function type, an instance can be passed directly as composable
 * content. The listener takes no arguments, so any booking data it needs must be captured by the
 * caller.
 */
internal class DialogStartBookingContent(
    private val isNow: Boolean,
    private val expiresCost: Int,
    private val startCost: Int,
    private val activity: BookingActivity,
    private val listener: (() -> Unit)
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.confirm_booking_conditions),
                modifier = Modifier.padding(bottom = 6.dp),
                color = colorResource(R.color.Text_Primary),
                fontSize = 18.dp.dpToSp(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // The fixed-duration notice appears only in the immediate-booking mode. Otherwise the
            // whole Text is skipped rather than shown empty.
            if (isNow) {
                Text(
                    text = stringResource(R.string.want_to_book_15_minutes),
                    modifier = Modifier.padding(top = 4.dp, bottom = 6.dp),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 14.dp.dpToSp(),
                    textAlign = TextAlign.Center
                )
            }
            // A zero cost hides this line, and any other value, including a negative one, is
            // shown. For example, expiresCost = 50 passes "50" as the string's format argument.
            if (expiresCost != 0) {
                Text(
                    text = stringResource(R.string.rubles_will_deducted_if_you_cancel_reservation, expiresCost.toString()),
                    modifier = Modifier.padding(top = 4.dp, bottom = 6.dp),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 14.dp.dpToSp(),
                    textAlign = TextAlign.Center
                )
            }
            // The same zero-hides rule applies to the start cost, independently of expiresCost, so
            // both, one or neither cost line may appear.
            if (startCost != 0) {
                Text(
                    text = stringResource(R.string.rubles_will_charged_booking_service, startCost.toString()),
                    modifier = Modifier.padding(top = 4.dp, bottom = 6.dp),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 14.dp.dpToSp(),
                    textAlign = TextAlign.Center
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons use weight(1f), so each takes an equal half of the row's width.
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .fillMaxWidth()
                        .weight(1f)
                        .noRippleClickable { onCancelClick(activity) },
                    color = colorResource(R.color.Text_AccentPrimary),
                    fontSize = 17.dp.dpToSp(),
                    textAlign = TextAlign.Center,
                )
                // Confirm differs from Cancel only in its bold weight and in calling listener
                // instead of onCancelClick.
                Text(
                    text = stringResource(R.string.confirm),
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .fillMaxWidth()
                        .weight(1f)
                        .noRippleClickable { listener() },
                    color = colorResource(R.color.Text_AccentPrimary),
                    fontSize = 17.dp.dpToSp(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
