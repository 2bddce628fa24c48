/*
 * A no-argument callback that sets stateStartNow when stateNow is true, and otherwise
 * stateStartItem; it never resets either flag.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState

internal class SlotStartToggle(
    private val stateNow: MutableState<Boolean>,
    private val stateStartNow: MutableState<Boolean>,
    private val stateStartItem: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (stateNow.value) stateStartNow.value = true
        else stateStartItem.value = true
    }
}
