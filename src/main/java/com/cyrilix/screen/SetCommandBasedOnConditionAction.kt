/*
 * Binds a command id into a no-argument callback for setCommandBasedOnCondition.
 */
package com.cyrilix.screen

internal class SetCommandBasedOnConditionAction(
    private val activity: CommandActivity,
    private val commandId: Int
): () -> Unit {

    override fun invoke() {
        activity.setCommandBasedOnCondition(true, commandId, commandId)
    }

}
