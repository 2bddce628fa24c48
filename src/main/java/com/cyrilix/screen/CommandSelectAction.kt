/*
 * Turns a selected command type into an action on CommandActivity, as a no-argument function
 * object. When invoked, it reads the current type and the current sensor snapshot. It then does
 * one of four things: hands the activity a condition with two command types, opens the climate
 * screen, shows a confirmation dialog, or does nothing. For the dialog path, confirmCommand and
 * resolveCommandType use the lock, window and trunk sensors to pick between the direct and the
 * reverse type before the command is set.
 */
package com.cyrilix.screen

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.superapp.screen.car.ClimateControlActivity
import kotlin.jvm.internal.Ref

/**
 * type and typeReverse are shared mutable int boxes read only when invoke runs, so a caller may
 * change them after construction and the new values are used. sensorsState is read through .value
 * at that time too.
 */
internal class CommandSelectAction(
    private val type: Ref.IntRef,
    private val activity: CommandActivity,
    private val sensorsState: MutableState<SensorsState>,
    private val typeReverse: Ref.IntRef
) : Function0<Unit> {
    /**
     * Lets the instance be passed wherever a () -> Unit is expected, such as a click handler.
     */
    override fun invoke() = selectCommand()

    private fun selectCommand() {
        // The type is read once for branching, but the branches below reread type.element when
        // passing it on.
        val value = type.element
        when {
            // Types 3 and 4 skip all other checks and go straight to the confirmation dialog.
            value != 3 && value != 4 -> {
                // Types 5 and 6 take the else branch below; every other type goes through the
                // when.
                if (value != 5 && value != 6) {
                    when (value) {
                        1 -> {
                            // Passes ignition == false, so a null ignition reading counts as
                            // false, the same as ignition being on. The explicit pair 1 and 2 is
                            // used rather than the boxes.
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.ignition == false,
                                1,
                                2
                            )
                            return
                        }
                        9 -> {
                            // Leaves the command flow entirely and opens ClimateControlActivity
                            // with this car's id under the "ID_CAR" extra.
                            val intent = Intent(activity, ClimateControlActivity::class.java)
                            intent.putExtra("ID_CAR", activity.id)
                            activity.startActivity(intent)
                            return
                        }
                        // These go through the dialog. For 23 resolveCommandType returns the type
                        // unchanged, while 60 and 62 may swap to typeReverse.
                        23, 60, 62 -> {
                            confirmCommand()
                        }
                        39 -> {
                            // Here the condition is the heater being off, with type first. The
                            // branches below that test a sensor being on or open put typeReverse
                            // first.
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.externalHeaterStatus == false,
                                type.element,
                                typeReverse.element
                            )
                        }
                        68 -> {
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.batteryHeaterState,
                                typeReverse.element,
                                type.element
                            )
                        }
                        72 -> {
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.interiorHeatingState,
                                typeReverse.element,
                                type.element
                            )
                        }
                        74 -> {
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.interiorCoolingState,
                                typeReverse.element,
                                type.element
                            )
                        }
                        138 -> {
                            // The door, sunroof and hatch checks use == true, so a null reading is
                            // treated as closed.
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.doorFl == true,
                                typeReverse.element,
                                type.element
                            )
                        }
                        140 -> {
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.doorFr == true,
                                typeReverse.element,
                                type.element
                            )
                        }
                        142 -> {
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.doorRl == true,
                                typeReverse.element,
                                type.element
                            )
                        }
                        144 -> {
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.doorRr == true,
                                typeReverse.element,
                                type.element
                            )
                        }
                        146 -> {
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.sunroof == true,
                                typeReverse.element,
                                type.element
                            )
                        }
                        148 -> {
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.chargingHatch == true,
                                typeReverse.element,
                                type.element
                            )
                        }
                        150 -> {
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.fuelHatch == true,
                                typeReverse.element,
                                type.element
                            )
                        }
                        152 -> {
                            // Types 152 and 64 pass the same fixed pair (152, 64) regardless of
                            // the boxes. Whichever of the two was selected, the keylessStart
                            // reading alone decides the outcome.
                            activity.setCommandBasedOnCondition(
                                sensorsState.value.sensors.keylessStart == true,
                                152,
                                64
                            )
                        }
                        else -> when (value) {
                            64 -> {
                                activity.setCommandBasedOnCondition(
                                    sensorsState.value.sensors.keylessStart == true,
                                    152,
                                    64
                                )
                            }
                            65 -> {
                                // Type 65 matches no case in resolveCommandType, so the dialog
                                // confirms type 65 itself.
                                confirmCommand()
                            }
                            66 -> {
                                activity.setCommandBasedOnCondition(
                                    sensorsState.value.sensors.batteryCoolingState,
                                    typeReverse.element,
                                    type.element
                                )
                            }
                            else -> {
                            }
                        }
                    }
                } else {
                    // With true and the same type in both slots, the condition cannot change which
                    // type is used.
                    activity.setCommandBasedOnCondition(true, type.element, type.element)
                }
            }
            else -> confirmCommand()
        }
    }

    // Asks the user to confirm the command matching the current sensor state before it is sent.
    private fun confirmCommand() {
        // Falls back to an empty name when carState or its command list is null, or when no listed
        // command has the resolved type.
        val typeName = activity.carState?.value?.commands
            ?.firstOrNull { it.type == resolveCommandType() }
            ?.typeName ?: ""
        // Resolved once, before the dialog opens. The confirm lambda then uses this captured value
        // even if the sensors change while the dialog is showing.
        val commandType = resolveCommandType()
        activity.showConfirmationDialog(typeName) {
            activity.setCommandBasedOnCondition(true, commandType, commandType)
        }
    }

    // Picks the direct or the reverse command depending on the lock, window and trunk sensors.
    private fun resolveCommandType(): Int {
        // The Boolean locked is read directly, but the window and trunk fields are compared with
        // != true or == true, so null counts as not open.
        val sensors = sensorsState.value.sensors
        return when (type.element) {
            // Example: type 3 with locked true returns 3; with locked false it returns
            // typeReverse.
            3 -> if (sensors.locked) type.element else typeReverse.element
            4 -> if (sensors.locked) typeReverse.element else type.element
            // Example: type 60 with every window reading false or null returns 60. A single window
            // reading true returns typeReverse instead. Type 61 mirrors this.
            60 -> if (sensors.windowFl != true && sensors.windowFr != true &&
                sensors.windowRl != true && sensors.windowRr != true
            ) type.element else typeReverse.element
            61 -> if (sensors.windowFl != true && sensors.windowFr != true &&
                sensors.windowRl != true && sensors.windowRr != true
            ) typeReverse.element else type.element
            // Type 62 returns typeReverse when trunk is true and 62 otherwise. Type 63 is the
            // mirror image.
            62 -> if (sensors.trunk == true) typeReverse.element else type.element
            63 -> if (sensors.trunk == true) type.element else typeReverse.element
            else -> type.element
        }
    }
}
