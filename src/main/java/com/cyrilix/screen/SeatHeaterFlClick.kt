/*
 * Click action that sets clickSeatState to 0 when seatHeaterFl data exists.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class SeatHeaterFlClick(private val activity: SensorsActivity, private val clickSeatState: MutableState<Int?>): () -> Unit {

    override operator fun invoke() {
        // Any null link in this chain leaves the selection unchanged.
        val seatHeaterFl = activity.sensorsState?.value?.sensors?.seatHeaterFl

        if(seatHeaterFl != null) clickSeatState.value = 0
    }
}
