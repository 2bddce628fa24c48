/*
 * Callback that passes the activity's demo data, with state "join", to its view model's setDemo
 * each time it is invoked.
 */
package com.cyrilix.superapp.screen.car

@Suppress("UNCHECKED_CAST")
internal class AutoActivityOnResumeNoRippleClickableJoin(
    private val activity: AutoActivity
) : Function0<Unit> {
  /**
   * Joins demo mode.
   */
  override fun invoke() {
    activity.autoViewModel.setDemo(data = activity.demoData, state = "join")
    
  }
  
}
