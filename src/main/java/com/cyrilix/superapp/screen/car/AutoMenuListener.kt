/*
 * Passes each MenuState it is given to the activity's menuListener, as a plain function value.
 */
package com.cyrilix.superapp.screen.car

import unnamed.MenuState

@Suppress("UNCHECKED_CAST")
internal class AutoMenuListener (
    private val activity: AutoActivity
) : Function1<@ParameterName(name = "it") MenuState, Unit> {
  override fun invoke(it: MenuState) {
    activity.menuListener(it)
    
  }
  
}
