/*
 * Fills a lazy list with one card per taxi plus, in demo state, one demo-mode item.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.lazy.LazyListScope
import com.cyrilix.coreviewmodel.data.ListTaxi

internal class TaxiListContent(private val activity: AutoActivity, private val demo: Boolean, private val data: List<ListTaxi>) : (LazyListScope) -> Unit {
  override fun invoke(lazyListScope: LazyListScope) = lazyListScope.run {
    // demo picks the extra item: with stateDemo true and 3 taxis, demo true gives the title plus 3
    // cards, and demo false gives 3 cards plus the enable prompt.
    if(activity.autoViewModel.stateApp.stateDemo && demo) item(content = DemoModeTitleItem(activity = activity))
    items(data.size, key = null, contentType =
    TaxiContentTypeLambda(items = data), itemContent = { TaxiItemContent(items = data,
        activity = activity)(this, it) })
    if(activity.autoViewModel.stateApp.stateDemo && !demo) item(content = {
      EnableDemoModeItem(activity = activity)(this) })
  }
}
