/*
 * Draws one switch per command in the activity's car state, deriving each switch's on/off look,
 * block indicator, label and icon from the current sensor readings. For each command index, the
 * command's type is looked up through StateCommands.findByField. Several parallel `when` blocks
 * then map that type code to sensor fields, and the results go to renderSwitch. Because every
 * value is read from state.value during composition, Compose redraws the switches whenever that
 * shared state changes.
 */
package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.superapp.di.StateCommands
import com.cyrilix.superapp.view.renderSwitch

/**
 * Holds the activity that supplies the commands and the name lookup, the shared sensor state, and
 * the size (in dp) applied to every switch.
 */
internal class CommandItemContent(
    private val activity: CommandActivity,
    private val state: MutableState<SensorsState>,
    private val itemSize: Float,
) {

    @Composable
    operator fun invoke() {

        // If there is no car state or no command list, the count falls back to 0 and nothing is
        // drawn.
        val commandCount = activity.carState?.value?.commands?.size ?: 0

        repeat(commandCount) { i ->

            val typeCommand = StateCommands.findByField(activity.carState?.value?.commands?.get(i)?.type ?: 0)?.type ?: 0
            val typeCommandReverse = StateCommands.findByField(activity.carState?.value?.commands?.get(i)?.type ?: 0)?.typeReverse ?: 0
            val iconCommandAll = StateCommands.findByField(activity.carState?.value?.commands?.get(i)?.type ?: 0)?.icon ?: 0
            // Starts as the reverse icon and is swapped for the full icon when isIconCommand
            // holds.
            var iconCommand = StateCommands.findByField(activity.carState?.value?.commands?.get(i)?.type ?: 0)?.iconReverse ?: 0

            // A type that resolves to 0 draws nothing; the renderSwitch call below sits inside
            // this block.
            if (typeCommand != 0) {

                // Becomes the switch's locked flag. Nullable fields compared with `== true` treat
                // null as false, while types 39 and 40 use `!= false`, so a null heater status
                // counts as true. Example: type 3 with locked false gives true.
                val stateIcon = when (typeCommand) {
                    1 ->state.value.sensors.ignition == true
                    3 -> !state.value.sensors.locked
                    4 -> !state.value.sensors.locked
                    39 -> state.value.sensors.externalHeaterStatus != false
                    40 -> state.value.sensors.externalHeaterStatus != false
                    60 -> state.value.sensors.windowFl == true || state.value.sensors.windowFr == true || state.value.sensors.windowRl == true || state.value.sensors.windowRr == true
                    62 -> state.value.sensors.trunk == true
                    64 -> state.value.sensors.keylessStart == true
                    66 -> state.value.sensors.batteryCoolingState
                    68 -> state.value.sensors.batteryHeaterState
                    72 -> state.value.sensors.interiorHeatingState
                    74 -> state.value.sensors.interiorCoolingState
                    138 -> state.value.sensors.doorFl == true
                    139 -> state.value.sensors.doorFl == true
                    140 -> state.value.sensors.doorFr == true
                    141 -> state.value.sensors.doorFr == true
                    142 -> state.value.sensors.doorRl == true
                    143 -> state.value.sensors.doorRl == true
                    144 -> state.value.sensors.doorRr == true
                    145 -> state.value.sensors.doorRr == true
                    146 -> state.value.sensors.sunroof == true
                    147 -> state.value.sensors.sunroof == true
                    148 -> state.value.sensors.chargingHatch == true
                    149 -> state.value.sensors.chargingHatch == true
                    150 -> state.value.sensors.fuelHatch == true
                    151 -> state.value.sensors.fuelHatch == true
                    152 -> state.value.sensors.keylessStart == true
                    else -> false
                }

                // Becomes the switch's isBlock flag; only types 28, 39 and 40 can set it, and
                // every other type gets false.
                val stateIndicatorOne = when (typeCommand) {
                    28 -> state.value.sensors.heaterClickLocked == true
                    40 -> state.value.sensors.heaterRegularLocked == true
                    39 -> state.value.sensors.heaterRegularLocked == true
                    else -> false
                }



                // Some commands pass their type pair in reverse order; unknown ones pass their own type twice
                var nameCommand = activity.getTypeNameForCondition(
                    when (typeCommand) {
                        // The condition argument differs from stateIcon: for 3 and 4 it is locked
                        // rather than !locked, 39 and 40 test `== false`, and unlisted types pass
                        // true. Example: type 39 with a null heater status passes false here but
                        // gives true for stateIcon.
                        1 -> state.value.sensors.ignition == true
                        3 -> state.value.sensors.locked
                        4 -> state.value.sensors.locked
                        39 -> state.value.sensors.externalHeaterStatus == false
                        40 -> state.value.sensors.externalHeaterStatus == false
                        60 -> state.value.sensors.windowFl == true || state.value.sensors.windowFr == true || state.value.sensors.windowRl == true || state.value.sensors.windowRr == true
                        62 -> state.value.sensors.trunk == true
                        64 -> state.value.sensors.keylessStart == true
                        66 -> state.value.sensors.batteryCoolingState
                        68 -> state.value.sensors.batteryHeaterState
                        72 -> state.value.sensors.interiorHeatingState
                        74 -> state.value.sensors.interiorCoolingState
                        138 -> state.value.sensors.doorFl == true
                        139 -> state.value.sensors.doorFl == true
                        140 -> state.value.sensors.doorFr == true
                        141 -> state.value.sensors.doorFr == true
                        142 -> state.value.sensors.doorRl == true
                        143 -> state.value.sensors.doorRl == true
                        144 -> state.value.sensors.doorRr == true
                        145 -> state.value.sensors.doorRr == true
                        146 -> state.value.sensors.sunroof == true
                        147 -> state.value.sensors.sunroof == true
                        148 -> state.value.sensors.chargingHatch == true
                        149 -> state.value.sensors.chargingHatch == true
                        150 -> state.value.sensors.fuelHatch == true
                        151 -> state.value.sensors.fuelHatch == true
                        152 -> state.value.sensors.keylessStart == true
                        else -> true
                    },
                    when (typeCommand) {
                        // Example: type 139 passes (reverse, 139), type 138 passes (138, reverse),
                        // and type 28, in neither list, passes (28, 28).
                        3, 4, 39, 139, 141, 143, 145, 147, 149, 151, 152 -> typeCommandReverse
                        else -> typeCommand
                    },
                    when (typeCommand) {
                        3, 4, 39, 139, 141, 143, 145, 147, 149, 151, 152 -> typeCommand
                        1, 40, 60, 62, 64, 66, 68, 72, 74, 138, 140, 142, 144, 146, 148, 150 -> typeCommandReverse
                        else -> typeCommand
                    }

                ) ?: ""

                // True selects the full icon; false keeps the reverse icon. Type 3 follows locked,
                // type 60 is true only when no window reads true, type 62 follows trunk, and all
                // other types always show the full icon. Example: type 60 with windowFl true keeps
                // the reverse icon.
                val isIconCommand = when (typeCommand) {
                    3 -> {
                            state.value.sensors.locked

                    }
                    60 -> state.value.sensors.windowFl != true && state.value.sensors.windowFr != true && state.value.sensors.windowRl != true && state.value.sensors.windowRr != true
                    62 -> state.value.sensors.trunk == true
                    else -> true
                }

            if(isIconCommand) {
                iconCommand = iconCommandAll
            }

            // The click handler receives both the type and its reverse, along with the activity
            // and the shared state, so a tap can act on either direction of the command.
            renderSwitch(
                size = itemSize.dp,
                locked = stateIcon,
                text = nameCommand,
                icon = iconCommand,
                isBlock = stateIndicatorOne,
                result = CommandSwitchClick(typeCommand, activity, state, typeCommandReverse)
            )
        }

        }

    }


}
