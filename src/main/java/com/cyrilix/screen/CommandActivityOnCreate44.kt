/*
 * Passes each MenuState it receives on to the activity's menuListener.
 */
package com.cyrilix.screen

import unnamed.MenuState

internal class CommandActivityOnCreate44(private val activity: CommandActivity) : (MenuState) -> Unit {
    override fun invoke(menuState: MenuState) {
        activity.menuListener(menuState)
    }
}
