/*
 * Renders the start-booking dialog body inside a card with 24 dp horizontal padding, 10 dp rounded
 * corners and the Fill_Complimentary background color. The class is itself a composable function
 * value, and all five constructor arguments go straight to DialogStartBookingContent, whose result
 * is then invoked inside the card.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R

internal class BookingActivityDialogStartBooking2 (private val isNow: Boolean,
private val expiresCost: Int,
private val startCost: Int,
private val activity: BookingActivity,
private val listener: () -> Unit) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
            Card(
                modifier = Modifier
                    .padding(horizontal = 24.dp),
                shape = RoundedCornerShape(10.dp),
                backgroundColor =  colorResource(id = R.color.Fill_Complimentary), content = {
                    DialogStartBookingContent(isNow, expiresCost, startCost, activity, listener)()
                })
    }
}
