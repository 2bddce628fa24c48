/*
 * Draws the booking screen body as a class that is itself a composable lambda taking
 * PaddingValues. While the slot request loads, a full-screen loader replaces everything. The two
 * reservation requests overlay a loader without hiding the content. When the slots arrive they are
 * copied into the activity's shared list, the maximum count is recorded, and a hint card, a "now"
 * toggle, a wrapping grid of slot cells and a book button are laid out. Every constructor state
 * belongs to the activity, so changes made here open the activity's dialogs.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.baserest.data.reservation.ConnectorReservation
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.baserest.data.reservation.Slots
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.loader
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode

internal class BookingActivityOnCreateContent(
    private val stateSlots: SnapshotStateList<Slots>,
    private val maxSlots: MutableState<Int?>,
    private val listCurrentState: ScrollState,
    private val responseReservationView: State<Event<ConnectorReservation>?>,
    private val responseReservationNowView: State<Event<StartChargingSession>?>,
    private val responseView: State<Event<ReservationSlot>?>,
    private val stateNow: MutableState<Boolean>,
    private val stateStartNow: MutableState<Boolean>,
    private val stateStartItem: MutableState<Boolean>,
    private val itemSize: Dp,
    private val activity: BookingActivity
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(it: PaddingValues) {

        // The loaders for the two reservation requests are independent of the slot branch below,
        // so they can appear on top of the list.
        if (responseReservationView.value is Event.Loading) {
            loader()
        }
        if (responseReservationNowView.value is Event.Loading) {
            loader()
        }
        if (responseView.value is Event.Loading) {
            Box(modifier = Modifier.background(colorResource(id = R.color.Fill_Primary))) {
                loader()
            }
        } else if (responseView.value is Event.Success) {
            // The cast matches the is-check of this branch.
            val data = (responseView.value as Event.Success<ReservationSlot>).data

            // remember(data) runs the copy only when a new response object arrives. Changes made
            // to stateSlots elsewhere therefore survive recompositions until the next load.
            remember(data) {
                stateSlots.clear()
                stateSlots.addAll(data.slots)
            }
            // This assignment runs on every recomposition of the success branch and exposes
            // data.max_slots to the activity.
            maxSlots.value = data.max_slots



            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.Fill_Primary))
                    .verticalScroll(listCurrentState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(0.dp),
                    backgroundColor = colorResource(id = R.color.Fill_Accent),
                    border = null,
                    elevation = 0.dp
                ) {
                    // MaxSlotsHint is built with the response and invoked immediately as a
                    // composable.
                    MaxSlotsHint(data)()
                }


                // Background and text color follow stateNow. When the toggle is off and
                // data.reserve_now is false, the text uses the inactive color. Clicks come from
                // the ReserveNowClickable modifier factory.
                Text(text = stringResource(id = R.string.now),
                    modifier = Modifier
                        .padding(start = 24.dp, top = 30.dp, end = 24.dp)
                        .clip(shape = RoundedCornerShape(6.dp))
                        .background(color = if (stateNow.value)  colorResource(id = R.color.Fill_Tertiary) else colorResource(id = R.color.Back_Primary))
                        .padding(5.dp)
                        .fillMaxWidth()
                        .composed(factory = ReserveNowClickable(data, stateSlots, stateNow)),
                    color = if(stateNow.value) colorResource(id = R.color.Text_Complimentary) else if(data.reserve_now) colorResource(id = R.color.Text_Secondary) else colorResource(id = R.color.Text_Unactive),
                    fontSize = dpToSp(dp = 22.dp),
                    textAlign = TextAlign.Center)




                // FlowRow wraps the slot cells, each sized by itemSize, onto as many rows as
                // needed and spreads them evenly.
                FlowRow(
                    modifier = Modifier.padding(vertical = 8.dp, horizontal = 8.dp),
                    mainAxisSize = SizeMode.Expand,
                    mainAxisAlignment = MainAxisAlignment.SpaceEvenly) {
                    SlotItemsContent(data, stateSlots, itemSize, stateNow,activity)()

                }
                Spacer(Modifier.weight(1f).fillMaxSize())
                // The click handler is remembered on the three state objects, so one
                // SlotStartToggle instance is reused across recompositions.
                ButtonColor(modifier = Modifier
                    .padding(vertical = 24.dp, horizontal = 16.dp)
                    .fillMaxWidth(),
                    text = stringResource(id = R.string.to_book),
                    buttonColor = R.color.Fill_Tertiary,
                    textColor = R.color.Text_Complimentary,
                    onClick = remember(stateNow, stateStartNow, stateStartItem) {
                        SlotStartToggle(
                            stateNow,
                            stateStartNow,
                            stateStartItem
                        )
                    })
            }

        }
    }
}
