/*
 * Click action that sets clickSeatState to 1 when seatHeaterFr data exists.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class SeatHeaterFrClick(private val activity: SensorsActivity, private val clickSeatState: MutableState<Int?>): () -> Unit {

    override operator fun invoke() {
        // Any null link in this chain leaves the selection unchanged.
        val seatHeaterFr = activity.sensorsState?.value?.sensors?.seatHeaterFr

        if(seatHeaterFr != null) clickSeatState.value = 1
    }
}
