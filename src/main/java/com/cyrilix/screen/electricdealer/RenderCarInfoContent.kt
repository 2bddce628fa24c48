/*
 * Fills a lazy list with a car's info screen: one header item, then one card per entry of
 * infoCar.details, then one footer item, in that order. colorState goes to both header and footer.
 * Only the footer gets the car list event, the pager state and the activities. Implementing
 * Function1 over LazyListScope lets an instance serve as the content lambda of a lazy column.
 */
package com.cyrilix.screen.electricdealer

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImagePainter

import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.electrodealer.InfoCarDealer
import com.cyrilix.coreviewmodel.data.electrodealer.Items

private class RenderCarInfoContent constructor(
    private val infoCar: InfoCarDealer,
    private val listImageCar: List<AsyncImagePainter>,
    private val colorState: MutableState<Int>,
    private val activity: ElectricDealerInfoActivity,
    private val listCars: Event<ResultList<Items>>,
    private val pagerState: PagerState,
    private val outerActivity: ElectricDealerInfoActivity,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // The header is added first, so it always sits at the top of the list.
        lazyColumn.item {
            carInfoHeader(infoCar, listImageCar, colorState)
        }

        val details = infoCar.details
        // The index is ignored. An empty details list adds no cards, so the footer follows the
        // header directly.
        lazyColumn.itemsIndexed(details) { _, detail ->
            Card(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
                shape = RoundedCornerShape(20.dp),
                backgroundColor = colorResource(id = R.color.white),
                elevation = 0.dp
            ) {
                // Each detail goes in a white rounded card with no elevation, 16dp horizontal and
                // 8dp vertical padding.
                carDetailContent(detail)
            }
        }

        // The footer is added after every detail card, so it always ends the list.
        lazyColumn.item {
            carInfoFooter(
                activity,
                listCars,
                infoCar,
                pagerState,
                outerActivity,
                colorState
            )
        }
    }
}
