package com.cyrilix.screen

import androidx.compose.runtime.MutableState

/** A tap beside the seats: no seat is chosen any more. */
class SeatClickAction(private val clickSeatState: MutableState<Int?>) : () -> Unit {
    override fun invoke() {
        clickSeatState.value = null
    }
}
