/*
 * Copies the tapped connector's index and the current value of the shared priority IntRef into
 * Compose state, then opens the activity's dialog; the IntRef is read when invoked, not when
 * built.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class SelectConnector(
    private val index: Int,
    private val maxPriorityIndex: Ref.IntRef,
    private val activity: OCPILocationChargingActivity,
    private val connectorIndexState: MutableState<Int>,
    private val maxPriorityIndexState: MutableState<Int>,
) : () -> Unit {
  override fun invoke() {
    connectorIndexState.value = index
    maxPriorityIndexState.value = maxPriorityIndex.element
    activity.openDialog.value = true
  }
}
