/*
 * Applies the result of loading swapping points to the view model and screen state. On both error
 * and success it marks loading as completed and hides progress.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.SwappingPoint
import kotlin.jvm.internal.Ref

internal class LifecycleObserverSwappingPointsHandler(
    private val activity: NavigationMenuActivity,
    private val completedSwapping: Ref.BooleanRef,
    private val progressVisible: MutableState<Boolean>
) : (Event<List<SwappingPoint>>) -> Unit {

    override fun invoke(event: Event<List<SwappingPoint>>) {
        // Any other event leaves every value unchanged.
        when(event) {
            is Event.Error -> {
                // On error the list is replaced with an empty one, so points from an earlier load
                // are not kept.
                activity.navigationMenuViewModel.swappingPointStateData.value = emptyList()
                completedSwapping.element = true
                progressVisible.value = false
            }
            is Event.SuccessList -> {
                completedSwapping.element = true
                progressVisible.value = false
                activity.navigationMenuViewModel.swappingPointStateData.value = event.data
                activity.navigationMenuViewModel.loadImageSwappingPoint()
                // Sets the activity's swapping point source back to Waiting once the list is
                // stored.
                activity.swappingPoint.data.value = Event.Waiting()
            }
            else -> {}
        }
    }

}
