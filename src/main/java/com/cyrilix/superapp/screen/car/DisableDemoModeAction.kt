package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.Data

internal class DisableDemoModeAction(private val activity: AutoActivity) : () -> Unit {
  /**
   * Fails if demoData is null or not a Data.
   */
  override fun invoke() = activity.autoViewModel.setDemo(activity.demoData as Data, "leave")
}
