/*
 * Handles a click on the slot at index: if that slot is available, it toggles the slot's elective
 * flag, keeping the selection consecutive and within data.max_slots by clearing earlier choices
 * when a rule would break.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.cyrilix.R
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.baserest.data.reservation.Slots
import com.cyrilix.superapp.view.ToastManager

internal class BookingActivityNoRippleClickable (
    private val stateSlots: SnapshotStateList<Slots>,
    private val index: Int,
    private val stateNow: MutableState<Boolean>,
    private val data: ReservationSlot,
    private val activity: BookingActivity
) : Function0<Unit> {
    override fun invoke() {
        if (stateSlots[index].available) {
            stateNow.value = false
            // A full selection is cleared first, so with max_slots 2 and two slots chosen,
            // clicking a third starts a new selection.
            if (data.max_slots == stateSlots.count { it.elective })
                stateSlots.forEach { item ->
                    item.elective = false
                }
            // Adjacency compares slot times, not list positions. If no chosen slot touches the
            // clicked one, all choices are dropped, and the toast shows only if some existed.
            if (!stateSlots.any{it.elective && (it.finishAt == stateSlots[index].startAt || it.startAt == stateSlots[index].finishAt)}) {
                if (stateSlots.any{it.elective})
                    ToastManager.showToast(activity.resources.getString(
                            R.string.select_only_consecutive_slots), R.color.orange, 3000)
                stateSlots.forEach { item ->
                    item.elective = false
                }
            }
            // A slot with selected neighbours on both sides cannot be toggled
            if (!((index != 0 && stateSlots[index - 1].elective) && (index != stateSlots.size-1 && stateSlots[index + 1].elective))
                )
                // Replacing the element, instead of only setting its flag, is a write that the
                // SnapshotStateList observes.
                stateSlots[index] = stateSlots[index].copy(
                    elective = !stateSlots[index].elective
                )
        }
    }
}
