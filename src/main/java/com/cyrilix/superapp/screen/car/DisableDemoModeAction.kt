/*
 * Leaves demo mode by calling setDemo on the activity's view model with the demo data and "leave".
 */
package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Demo

internal class DisableDemoModeAction(private val activity: AutoActivity) : () -> Unit {
  override fun invoke() = activity.autoViewModel.setDemo(activity.demoData as Data<Event<Demo>>, "leave")
}
