/*
 * Click action that sets clickSeatState to 2 when seatHeaterRl data exists.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class SeatHeaterRlClick(private val activity: SensorsActivity, private val clickSeatState: MutableState<Int?>): () -> Unit {

    override operator fun invoke() {
        // Any null link in this chain leaves the selection unchanged.
        val seatHeaterRl = activity.sensorsState?.value?.sensors?.seatHeaterRl

        if(seatHeaterRl != null) clickSeatState.value = 2
    }
}
