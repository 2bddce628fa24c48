/*
 * Handles selecting a tariff option. For an option not already checked, it copies that option's
 * name, rate id, payment and emsp id into the shared selection state. It also moves the tariff
 * index and raises the tariff changed flag that TarifChangeReset clears. The boolean passed to
 * invoke is ignored, and only the checked value captured at construction decides.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class TariffCheckedChange(
    private val checked: Boolean,
    private val activity: StationActivity,
    private val selectedTarifName: MutableState<String>,
    private val thisConnectorRateName: String,
    private val selectedConnectorRateId: MutableIntState,
    private val thisConnectorRateId: Int,
    private val selectedConnectorRatePayment: MutableState<String>,
    private val thisConnectorRatePayment: String,
    private val thisConnectorRateEmspId: String?,
    private val selectedConnectorEmspId: MutableState<String?>,
    private val tarifChanged: MutableState<Boolean>,
    private val rateIndexForExpiresCost: Ref.IntRef,
    private val tarifIndex: MutableIntState
    ) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Tapping an already checked option changes nothing.
        if (!checked) {
            val thisTarif = activity.rates.value

                // Points the tariff index at the last rate matching the rate with the expiry cost
                thisTarif!!.forEachIndexed { index, rate ->
                    if (rate.id == activity.rates.value!![rateIndexForExpiresCost.element].id) {
                        // If no rate matches, tarifIndex keeps its previous value.
                        tarifIndex.intValue = index
                    }
                }

                selectedTarifName.value = thisConnectorRateName

                selectedConnectorRateId.intValue = thisConnectorRateId

                selectedConnectorRatePayment.value = thisConnectorRatePayment

                selectedConnectorEmspId.value = thisConnectorRateEmspId

                tarifChanged.value = true
        }
    }
}
