/*
 * Draws one taxi as a flat white rounded card in a lazy list; a tap opens that taxi, and
 * TaxiItemCardContent fills the card.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.ListTaxi

class TaxiItemContent(private val items: List<ListTaxi>, private val activity: AutoActivity) : @Composable() (LazyItemScope, Int) -> Unit {
  @Composable
  override operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
    // index must lie in 0 until items.size; TaxiListContent keeps this true by declaring data.size
    // items.
    val item = items[index]
    // composed lets the composable TaxiItemClickable run for each element; because it comes after
    // the padding, the 16/8.dp margin is left out of the hit area.
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
        .composed { TaxiItemClickable(activity = activity, item = item)(this) },
        shape = RoundedCornerShape(10.dp), backgroundColor = colorResource(id = R.color.white),
        elevation = 0.dp) {
      TaxiItemCardContent(item = item, activity = activity)
    }
  }
}
