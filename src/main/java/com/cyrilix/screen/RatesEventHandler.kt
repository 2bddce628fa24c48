/*
 * Applies a rates load result: an error is shown with no follow-up action, and a success replaces
 * the contents of rateState.rate with the new list, while other events are ignored.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.Rates

class RatesEventHandler(
  private val activity: NavigationMenuActivity
) : (Event<List<Rates>>) -> Unit {
  override fun invoke(event: Event<List<Rates>>) {
    when (event) {
      is Event.Error -> activity.showException(event.error, NoOpAction)
      is Event.Success -> {
        activity.navigationMenuViewModel.rateState.rate.clear()
        activity.navigationMenuViewModel.rateState.rate.addAll(event.data)
      }
      else -> {}
    }
  }
}
