/*
 * Confirms a delayed reservation from the slots the user picked. Only elective slots count. The
 * earliest start and the latest finish among them become a single window, even if the chosen slots
 * have gaps between them. The reservation request goes to bookingViewModel with its result in
 * responseReservation, and then both dialog flags close.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.cyrilix.baserest.data.reservation.Slots

internal class ConfirmDelayedReservation(private val stateSlots: SnapshotStateList<Slots>,
private val activity: BookingActivity,
private val id: Int?,
private val rateId: Int?,
private val esmpId: String?,
private val payment: String,
private val dialogConnectorReservationState: MutableState<Boolean>,
private val stateStartItem: MutableState<Boolean>) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        // Worked example: elective slots 600–900 and 1200–1500 give start 600 and finish 1500. If
        // no slot is elective, 2000000000 and 0 are sent unchanged.
        var startFinalPosition = 2000000000
        var finishFinalPosition = 0
        stateSlots.forEach { item ->
            if (item.elective) {
                if (item.startAt < startFinalPosition) {
                    startFinalPosition = item.startAt
                }
                if (item.finishAt > finishFinalPosition) {
                    finishFinalPosition = item.finishAt
                }
            }
        }
        // A null id or rateId is sent as 0, and p1 passes through unchanged.
        activity.bookingViewModel.setConnectorReservation(
            id ?: 0,
            rateId ?: 0,
            startFinalPosition,
            finishFinalPosition,
            esmpId,
            p1,
            payment,
            activity.responseReservation
        )
        dialogConnectorReservationState.value = false
        stateStartItem.value = false
    }

}
