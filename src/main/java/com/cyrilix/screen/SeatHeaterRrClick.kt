/*
 * Click action that sets clickSeatState to 3 when seatHeaterRr data exists.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

class SeatHeaterRrClick(private val activity: SensorsActivity, private val clickSeatState: MutableState<Int?>): () -> Unit {

    override operator fun invoke() {
        // Any null link in this chain leaves the selection unchanged.
        val seatHeaterRr = activity.sensorsState?.value?.sensors?.seatHeaterRr

        if(seatHeaterRr != null) clickSeatState.value = 3
    }
}
