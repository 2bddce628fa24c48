/*
 * Turns a tap on a command switch into a single CommandSelectAction call built from the stored
 * type and reverse type.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.SensorsState
import kotlin.jvm.internal.Ref

/** A command switch's tap: CommandSelectAction for the command type and its reverse. */
internal class CommandSwitchClick(
    private val type: Int,
    private val activity: CommandActivity,
    private val state: MutableState<SensorsState>,
    private val typeReverse: Int
) : () -> Unit {
    override fun invoke() {
        // Fresh IntRef boxes are made on each tap, so nothing written into them can carry into a
        // later tap.
        CommandSelectAction(
            Ref.IntRef().also { it.element = type },
            activity,
            state,
            Ref.IntRef().also { it.element = typeReverse }
        )()
    }
}
