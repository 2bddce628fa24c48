/*
 * Fills a LazyColumn with one rent item per entry of data, adding a banner only while the app is
 * in demo state.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.lazy.LazyListScope
import com.cyrilix.coreviewmodel.data.ListRent

class AutoRentListContent(
    private val activity: AutoActivity,
    private val demo: Boolean,
    private val data: List<ListRent>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {

        // The demo flag picks the banner. When it is true, RentDemoBanner goes above the items.
        // When it is false, RentJoinBanner goes below them. Outside demo state neither banner
        // appears.
        if (activity.autoViewModel.stateApp.stateDemo && demo) {
            lazyColumn.item {
                RentDemoBanner(activity)()
            }
        }
        // Items are built by index, and RentItemType reads the same list for each content type.
        lazyColumn.items(
            data.size,
            contentType = RentItemType(data),
            itemContent = { index -> RentItemContent(data, activity)(index) }
        )
        if (activity.autoViewModel.stateApp.stateDemo && !demo) {
            lazyColumn.item {
                RentJoinBanner(activity)()
            }
        }

    }

}
