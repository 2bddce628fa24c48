/*
 * Supplies the top bar content: a ToolBar titled with the electric car string, wired to the
 * activity's back handler, whose elevation follows how far the body list has scrolled.
 */
package com.cyrilix.screen.electricdealer

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar

internal class OnCreateToolbarContent(
    private val listState: LazyListState,
    private val activity: ElectricDealerInfoActivity,
) : Function2<Composer, Int, Unit> {
    private val content: @Composable () -> Unit = {
        ToolBar(
            title = stringResource(R.string.electric_car),
            back = activity.OnCreateBack(),
            elevation = (if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
                // The bar is flat only at the very top, with index 0 and offset 0. Index 0 with an
                // offset of 5 already gives 2 dp, and reading both values makes the bar recompose
                // as the list scrolls.
                0
            } else {
                2
            }).dp,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // A composable lambda of this shape runs as a function taking the composer and change flags.
        (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }
}
