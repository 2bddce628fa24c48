/*
 * Handles the result of the Electro point load and, like the Alien and CPO handlers, finishes the
 * shared batch once every required load has reported. Success stores the points and starts
 * loadImageElectroPoint, while Error stores an empty list. When it finishes the batch, it also
 * clears stateOurFilerStation, which changes how later readiness checks treat Alien.
 */
package com.cyrilix.screen

import android.util.Log
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.AllPoint
import kotlin.jvm.internal.Ref

class ElectroPointEventHandler(
  private val activity: NavigationMenuActivity,
  private val completedElectro: Ref.BooleanRef,
  private val completedAlien: Ref.BooleanRef,
  private val completedCPO: Ref.BooleanRef,
  private val progressVisible: MutableState<Boolean>
) : (Event<List<AllPoint>>) -> Unit {
  override fun invoke(event: Event<List<AllPoint>>) {
    when (event) {
      is Event.Error -> {
        activity.navigationMenuViewModel.electroPointStateData.value = emptyList()
        completedElectro.element = true

        // Alien is waited for only when switchIsAllStations is not 0 and stateOurFilerStation is
        // false; otherwise it counts as ready. For example, with the switch at 0, an authorized
        // user and CPO done, both checks are true, so this call finishes the batch.
        val isAlienReady = if (activity.navigationMenuViewModel.switchIsAllStations.value != 0 && !activity.navigationMenuViewModel.stateOurFilerStation) completedAlien.element else true
        val isCPOReady = if (activity.navigationMenuViewModel.isAuthorized()) completedCPO.element else true

        if (isAlienReady && isCPOReady) {
          activity.navigationMenuViewModel.stateOurFilerStation = false
          completedElectro.element = false
          completedCPO.element = false
          completedAlien.element = false
          activity.navigationMenuViewModel.upDateFilter()
          progressVisible.value = false
        }
      }
      is Event.SuccessList -> {
        activity.navigationMenuViewModel.electroPointStateData.value = event.data
        activity.navigationMenuViewModel.loadImageElectroPoint()
        completedElectro.element = true
        Log.d("fsfsdvsdv", "electroPointState")

        val isAlienReady = if (activity.navigationMenuViewModel.switchIsAllStations.value != 0 && !activity.navigationMenuViewModel.stateOurFilerStation) completedAlien.element else true
        val isCPOReady = if (activity.navigationMenuViewModel.isAuthorized()) completedCPO.element else true

        if (isAlienReady && isCPOReady) {
          activity.navigationMenuViewModel.stateOurFilerStation = false
          completedElectro.element = false
          completedCPO.element = false
          completedAlien.element = false
          activity.navigationMenuViewModel.upDateFilter()
          progressVisible.value = false
        }
        // Resets point to Waiting only after success; the Error branch leaves it unchanged.
        activity.point.data.value = Event.Waiting()
      }
      else -> {}
    }
  }
}
