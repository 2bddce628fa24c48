/*
 * Draws one toggle switch for each climate command in the activity's car state, and tapping a
 * switch sends that command's code. Each command entry's type is looked up in StateClimateCommands
 * to get a code and an icon. The switch is shown as on when the matching heater flag in the shared
 * sensors state is set. The label comes from activity.getTypeNameForCondition. A tap calls
 * commandViewModel.setCommandCar with activity.commandData, activity.id and the code.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.superapp.di.StateClimateCommands
import com.cyrilix.superapp.view.renderSwitch

class ClimateCommandItems(
    private val activity: ClimateControlActivity,
    private val itemSize: Dp,
    private val state: MutableState<SensorsState>
) {
    @Composable
    operator fun invoke() {
        // This is 0 when carState, its value or its commands list is null, so no switches are
        // drawn.
        val commandCount = activity.carState?.value?.commands?.size ?: 0

        for (index in 0 until commandCount) {
            // The list is read again on each pass, and a null entry gives type 0.
            val commandType = activity.carState?.value?.commands?.get(index)?.type ?: 0
            val carCommand = StateClimateCommands.findByField(commandType)
            // A type with no match comes out as 0, and the check below skips it, so it gets no
            // switch.
            val type = carCommand?.type ?: 0
            val typeReverse = carCommand?.typeReverse ?: 0
            val idIcon = carCommand?.icon ?: 0
            val idIconReverse = carCommand?.iconReverse ?: 0

            if (type != 0) {
                // A null flag counts as off, and any code not listed here draws as off; for
                // example, code 11 is on when either auto or AC is true.
                val isClicked = when (type) {
                    10 -> state.value.sensors.heaterAuto == true
                    11 -> state.value.sensors.heaterAuto == true || state.value.sensors.heaterAc == true
                    12 -> state.value.sensors.heaterAc == true
                    13 -> state.value.sensors.heaterCirculation == true
                    14 -> state.value.sensors.heaterAirFlowFront == true
                    15 -> state.value.sensors.heaterRear == true
                    77 -> state.value.sensors.heaterCirculation == true
                    34 -> state.value.sensors.heaterPtc == true
                    else -> false
                }

                // Only circulation passes its reverse code and the live flag; every other code
                // passes true and its own code twice.
                val typeName = if (type == 77) {
                    activity.getTypeNameForCondition(state.value.sensors.heaterCirculation == true, type, typeReverse)
                } else {
                    activity.getTypeNameForCondition(true, type, type)
                }

                // A null label is drawn as an empty string.
                renderSwitch(
                itemSize, isClicked, typeName ?: "", idIcon
            ) {
                    // Circulation switches between command 77 and its reverse 78 depending on the current state
                    if (type == 77) {
                        // The command data is read when the tap happens, not when the switch is
                        // drawn.
                        val command = activity.commandData
                        activity.commandViewModel.setCommandCar(
                            command, activity.id,
                            if (state.value.sensors.heaterCirculation == true) {
                                78
                            } else {
                                77
                            }
                        )
                    } else {
                        val command = activity.commandData
                        activity.commandViewModel.setCommandCar(command, activity.id, type)
                    }
                }
            }
        }
    }
}
