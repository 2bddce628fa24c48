package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Demo

@Suppress("UNCHECKED_CAST")
internal class AutoActivityOnResumeNoRippleClickableJoin(
    private val `this$0`: AutoActivity
) : Function0<Unit> {
  /**
   * Joins demo mode. The cast throws if demoData is null or not a Data.
   */
  override fun invoke() {
    `this$0`.autoViewModel.setDemo(data = `this$0`.demoData as Data<Event<Demo>>, state = "join")
    
  }
  
}
