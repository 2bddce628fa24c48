/*
 * Clears the shared tariff changed flag each time it is invoked, undoing what TariffCheckedChange
 * sets.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.runtime.MutableState

class TarifChangeReset(private val tarifChangeState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        tarifChangeState.value = false
    }
}
