package com.cyrilix.superapp.screen.car

import unnamed.MenuState

@Suppress("UNCHECKED_CAST")
internal class AutoActivityOnResume1135 (
    private val `this$0`: AutoActivity
) : Function1<@ParameterName(name = "it") MenuState, Unit> {
  /**
   * Passes every menu state change, unchanged, to the activity's menuListener.
   */
  override fun invoke(it: MenuState) {
    `this$0`.menuListener(it)
    
  }
  
}
