/*
 * Supplies the screen's body content. Given the padding, it hands the current car list event, the
 * car info event and the shared list state to the activity's loadListCars. Because both state
 * values are read inside the composable, this content subscribes to them, and a new event in
 * either one recomposes the body.
 */
package com.cyrilix.screen.electricdealer

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.electrodealer.InfoCarDealer
import com.cyrilix.coreviewmodel.data.electrodealer.Items

internal class OnCreateContent(
    private val activity: ElectricDealerInfoActivity,
    private val listState: LazyListState,
    private val listCarsState: State<Event<ResultList<Items>>>,
    private val infoCarState: State<Event<InfoCarDealer>>,
) : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * The padding argument is ignored, so the body is not inset by the scaffold's padding.
     */
    private val content: @Composable (PaddingValues) -> Unit = {
        activity.loadListCars(
            listCarsState.value,
            infoCarState.value,
            listState,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: PaddingValues, composer: Composer, changed: Int) {
        // A composable lambda of this shape runs as a function taking the composer and change flags.
        (content as Function3<PaddingValues, Composer, Int, Unit>).invoke(it, composer, changed)
    }
}
