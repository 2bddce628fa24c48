/*
 * Emits one centered Text per entry of data.slots, showing that slot's start time and coloring it
 * from the matching entry of stateSlots, so both lists are read with the same index. The
 * background marks elective slots, and the text color marks availability and election. Each click
 * is handed to BookingActivityNoRippleClickable with that slot's index plus the shared stateSlots,
 * stateNow, data and activity.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.baserest.data.reservation.Slots
import com.cyrilix.superapp.view.dpToSp

internal fun SlotItemsContent(
    data: ReservationSlot,
    stateSlots: SnapshotStateList<Slots>,
    itemSize: Dp,
    stateNow: MutableState<Boolean>,
    activity: BookingActivity
): @Composable () -> Unit = {
    for (index in data.slots.indices) {
        // stateSlots must hold at least as many entries as data.slots, or the stateSlots[index]
        // reads below throw.
        val slot = data.slots[index]
        val slotStartTime = slot.startAt.intToTime()
        // The outer 8.dp padding sits outside the clip and background, leaving an unfilled gap,
        // while the inner 4.dp padding sits inside the filled shape; composed lets remember run
        // inside the modifier chain. Text color: available and elective gives Text_Complimentary,
        // available only gives Text_Secondary, and unavailable gives Text_Unactive whatever
        // elective is.
        Text(
            slotStartTime,
            modifier = Modifier
                .width(itemSize)
                .padding(8.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(
                    if (stateSlots[index].elective)
                        colorResource(id = R.color.Fill_Tertiary)
                    else
                        colorResource(id = R.color.Back_Primary)
                )
                .padding(4.dp)
                .composed {
                    // Clickable without ripple indication
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = BookingActivityNoRippleClickable(stateSlots, index, stateNow, data, activity)
                    )
                },
            color = if (stateSlots[index].available) if (stateSlots[index].elective) colorResource(
                id = R.color.Text_Complimentary
            ) else colorResource(id = R.color.Text_Secondary) else colorResource(
                id = R.color.Text_Unactive
            ),
            fontSize = 22.dp.dpToSp(),
            textAlign = TextAlign.Center
        )
    }
}
