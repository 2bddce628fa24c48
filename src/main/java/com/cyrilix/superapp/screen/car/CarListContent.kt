/*
 * Builds the car list inside a lazy column: an optional demo banner first, then one row per car,
 * then an optional add-car row and an optional demo-disabled row. The extra rows are chosen on
 * each invocation from the view model's stateApp flags and the demo argument.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.Cars

class CarListContent(
    private val activity: AutoActivity,
    private val demo: Boolean,
    private val cars: List<Cars>,
    private val showCarErrorDialogState: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The banner and the demo-disabled row never show together: both need stateDemo, and demo
        // picks which one appears.
        if (activity.autoViewModel.stateApp.stateDemo && demo) {
            lazyColumn.item {
                DemoBannerItem(activity)
            }
        }
        // Keyed by the car: when the banner comes or goes, a row never keeps another row's content
        lazyColumn.itemsIndexed(cars, key = { _, car -> car.id }) { _, carsData ->
            CarListItem(
                carsData,
                activity,
                showCarErrorDialogState
            )
        }
        if (activity.autoViewModel.stateApp.stateAddCar) {
            lazyColumn.item {
                AddCarItem(activity)
            }
        }
        if (activity.autoViewModel.stateApp.stateDemo && !demo) {
            lazyColumn.item {
                DemoDisabledItem(activity)
            }
        }
    }
}
