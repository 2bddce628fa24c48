/*
 * Supplies a composable Modifier extension that makes an element clickable with no ripple. A click
 * does something only when data.reserve_now is true: it then clears every slot's elective flag and
 * flips stateNow.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.baserest.data.reservation.Slots

internal fun ReserveNowClickable(
    data: ReservationSlot,
    stateSlots: SnapshotStateList<Slots>,
    stateNow: MutableState<Boolean>
): @Composable Modifier.() -> Modifier = {
    // Clickable without ripple indication
    clickable(interactionSource = remember {
        MutableInteractionSource()
    }, indication = null, onClick = {
        if (data.reserve_now) {
            // Every slot loses its elective flag on each such click, whether stateNow then turns
            // on or off.
            stateSlots.forEach { it.elective = false }
            stateNow.value = !stateNow.value
        }
    })
}
