/*
 * Handles the result of the Ocpi point load, which is tracked by the completedCPO flag in the same
 * shared-flag scheme as the Electro and Alien handlers. Unlike them, it always requires Electro to
 * be done before it can finish the batch. On success it marks every station before publishing the
 * list and then starts loadImageOcpiPoint.
 */
package com.cyrilix.screen

import android.util.Log
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.AllPoint
import kotlin.jvm.internal.Ref

class OcpiPointEventHandler(
  private val activity: NavigationMenuActivity,
  private val completedCPO: Ref.BooleanRef,
  private val completedElectro: Ref.BooleanRef,
  private val completedAlien: Ref.BooleanRef,
  private val progressVisible: MutableState<Boolean>
) : (Event<List<AllPoint>>) -> Unit {
  override fun invoke(event: Event<List<AllPoint>>) {
    when (event) {
      is Event.Error -> {
        activity.navigationMenuViewModel.ocpiPointStateData.value = emptyList()
        completedCPO.element = true
        val isAlienReady = if (activity.navigationMenuViewModel.switchIsAllStations.value != 0 && !activity.navigationMenuViewModel.stateOurFilerStation) completedAlien.element else true
        if (completedElectro.element && isAlienReady) {
          activity.navigationMenuViewModel.stateOurFilerStation = false
          completedElectro.element = false
          completedCPO.element = false
          completedAlien.element = false
          activity.navigationMenuViewModel.upDateFilter()
          progressVisible.value = false
        }
      }
      is Event.SuccessList -> {
        // Оновлюємо alien для кожної станції
        val data = event.data
        // The stations are changed in place, so the same objects held in event.data also carry
        // alien = 3.
        data.forEach { station ->
          station.alien = 3 // Встановлюємо alien = 3
        }

        activity.navigationMenuViewModel.ocpiPointStateData.value = data
        activity.navigationMenuViewModel.loadImageOcpiPoint()
        completedCPO.element = true
        Log.d("fsfsdvsdv", "ocpiPointState")
        // Uses the same Alien rule as the Electro handler. If Electro has not reported yet, the
        // flags stay set, and the Electro handler, which checks completedCPO when the user is
        // authorized, closes the batch.
        val isAlienReady = if (activity.navigationMenuViewModel.switchIsAllStations.value != 0 && !activity.navigationMenuViewModel.stateOurFilerStation) completedAlien.element else true
        if (completedElectro.element && isAlienReady) {
          activity.navigationMenuViewModel.stateOurFilerStation = false
          completedElectro.element = false
          completedCPO.element = false
          completedAlien.element = false
          activity.navigationMenuViewModel.upDateFilter()
          progressVisible.value = false
        }
        activity.CPOpoint.data.value = Event.Waiting()
      }
      else -> {}
    }
  }
}
