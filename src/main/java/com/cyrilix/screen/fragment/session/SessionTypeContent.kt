/*
 * Renders the input that matches the fragment's current filter type and mirrors its value as text
 * into dataState. Each branch remembers a local state seeded once from the filter's stored data.
 * It passes that state to the matching fragment item composable, then copies it into dataState on
 * every recomposition, so whoever holds dataState sees the latest edit. Filter types with no
 * branch render nothing and leave dataState unchanged.
 */
package com.cyrilix.screen.fragment.session

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.cyrilix.view.charging.data.TypeFilter

internal class SessionTypeContent(
    private val fragment: ItemFilterSessionFragment,
    private val dataState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        when (fragment.item) {
            is TypeFilter.BatteryChargePercentage -> {
                // Starts from the stored percentage, or from min + 3 when data is null, so a min
                // of 20 starts at 23.
                val value = remember {
                    mutableStateOf(
                        (fragment.item as TypeFilter.BatteryChargePercentage).data?.toFloat()
                            ?: ((fragment.item as TypeFilter.BatteryChargePercentage).min + 3f)
                    )
                }
                fragment.itemBatteryPercentage((fragment.item as TypeFilter.BatteryChargePercentage).min, value)
                // The float value is truncated before publishing, so 45.8 becomes "45".
                dataState.value = value.value.toInt().toString()
            }

            is TypeFilter.ChargeKWh -> {
                // A zero or negative stored value starts as an empty field; data must be non-null
                // here or !! throws.
                val textKWh = remember {
                    mutableStateOf(
                        if ((fragment.item as TypeFilter.ChargeKWh).data!! <= 0) ""
                        else (fragment.item as TypeFilter.ChargeKWh).data.toString()
                    )
                }
                fragment.itemChargeKWh(textKWh)
                dataState.value = textKWh.value
            }

            is TypeFilter.ChargeTime -> {
                // Data must be non-null or !! throws; the number is published as plain text.
                val time = remember { mutableStateOf((fragment.item as TypeFilter.ChargeTime).data!!) }
                fragment.itemChargeTime(time)
                dataState.value = time.value.toString()
            }

            is TypeFilter.ChargeOverTime -> {
                // Same rule as the charge time branch: non-null data is required and is published
                // as text.
                val time = remember { mutableStateOf((fragment.item as TypeFilter.ChargeOverTime).data!!) }
                fragment.itemChargeOverTime(time)
                dataState.value = time.value.toString()
            }

            is TypeFilter.SessionCost -> {
                // Unlike the ChargeKWh branch, every stored cost, including zero, is shown as
                // text.
                val textSessionCost = remember {
                    mutableStateOf((fragment.item as TypeFilter.SessionCost).data.toString())
                }
                fragment.itemSessionCost(textSessionCost)
                dataState.value = textSessionCost.value
            }

            else -> Unit
        }
    }
}
