/*
 * Handles choosing a delayed start. It hands the allowance flag, the reservation dialog state, the
 * slot list and the booking values to the activity's isDelayedStart, then clears stateStartItem.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.cyrilix.baserest.data.reservation.Slots

internal class DelayedStartChoice(private val activity: BookingActivity,
private val delayedStartAllowed: Boolean,
private val dialogConnectorReservationState: MutableState<Boolean>,
private val stateSlots: SnapshotStateList<Slots>,
private val id: Int?,
private val rateId: Int?,
private val esmpId: String?,
private val payment: String,
private val stateStartItem: MutableState<Boolean>)
    : Function0<Unit> {
    override fun invoke() {
        activity.isDelayedStart(delayedStartAllowed, dialogConnectorReservationState, stateSlots, id, rateId, esmpId, payment)
        // The flag is cleared after the call has returned.
        stateStartItem.value = false
    }

}
