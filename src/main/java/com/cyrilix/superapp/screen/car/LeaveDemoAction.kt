/*
 * The click handler of LeaveDemoButton. Its setDemo result reaches demoData, which AutoActivity
 * observes to ask for its lists again.
 */
package com.cyrilix.superapp.screen.car

@Suppress("UNCHECKED_CAST")
internal class LeaveDemoAction(
    private val activity: AutoActivity
) : Function0<Unit> {
  override fun invoke() {
    // Leaves demo mode.
    activity.autoViewModel.setDemo(data = activity.demoData, state = "leave")
    
  }
  
}
