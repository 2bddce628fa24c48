/*
 * Handles the result of the Alien point load, one of three loads (Electro, CPO, Alien) that share
 * their completion flags as Ref.BooleanRef objects handed to each handler. On Error it stores an
 * empty list; on SuccessList it stores the points. In both cases it then marks Alien done and
 * checks whether the whole batch has finished. The handler that finishes the batch resets all
 * three flags, calls upDateFilter and hides the progress indicator. The hand-off works only if
 * every handler gets the same flag instances.
 */
package com.cyrilix.screen

import android.util.Log
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.AllPoint
import kotlin.jvm.internal.Ref

class AlienPointEventHandler(
  private val activity: NavigationMenuActivity,
  private val completedAlien: Ref.BooleanRef,
  private val completedElectro: Ref.BooleanRef,
  private val completedCPO: Ref.BooleanRef,
  private val progressVisible: MutableState<Boolean>
) : (Event<List<AllPoint>>) -> Unit {
  override fun invoke(event: Event<List<AllPoint>>) {
    when (event) {
      is Event.Error -> {
        activity.navigationMenuViewModel.alienPointStateData.value = emptyList()
        completedAlien.element = true
        // When switchIsAllStations is 3, the batch finishes on this result alone, without waiting
        // for Electro or CPO, and the switch is then set to 2.
        if (activity.navigationMenuViewModel.switchIsAllStations.value == 3) {
          completedElectro.element = false
          completedCPO.element = false
          completedAlien.element = false
          activity.navigationMenuViewModel.upDateFilter()
          progressVisible.value = false
          activity.navigationMenuViewModel.switchIsAllStations.value = 2
        } else if (completedElectro.element) {
          // CPO counts only when the user is authorized. For example, if Electro is done, the user
          // is authorized and CPO is not yet done, this gives false, so nothing finishes here and
          // the CPO handler closes the batch later.
          val isCPOReady = if (activity.navigationMenuViewModel.isAuthorized()) completedCPO.element else true
          if (isCPOReady) {
            completedElectro.element = false
            completedCPO.element = false
            completedAlien.element = false
            activity.navigationMenuViewModel.upDateFilter()
            progressVisible.value = false
          }
        }
      }
      is Event.SuccessList -> {
        activity.navigationMenuViewModel.alienPointStateData.value = event.data
        completedAlien.element = true
        Log.d("fsfsdvsdv", "alienPointState")
        if (activity.navigationMenuViewModel.switchIsAllStations.value == 3) {
          Log.d("fsfsdvsdv", "alienPointState 3")
          completedElectro.element = false
          completedCPO.element = false
          completedAlien.element = false
          activity.navigationMenuViewModel.upDateFilter()
          progressVisible.value = false
          activity.navigationMenuViewModel.switchIsAllStations.value = 2
        } else if (completedElectro.element) {
          val isCPOReady = if (activity.navigationMenuViewModel.isAuthorized()) completedCPO.element else true
          if (isCPOReady) {
            Log.d("fsfsdvsdv", "alienPointState 2")
            completedElectro.element = false
            completedCPO.element = false
            completedAlien.element = false
            activity.navigationMenuViewModel.upDateFilter()
            progressVisible.value = false
          }
        }
        // Only the success branch puts pointAlien back into Waiting; the Error branch leaves it as
        // it is.
        activity.pointAlien.data.value = Event.Waiting()
      }
      else -> {}
    }
  }
}
