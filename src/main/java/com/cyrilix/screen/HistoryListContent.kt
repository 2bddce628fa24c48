/*
 * Builds the rows of a lazy list for a mileage history screen: one header item, then one card per
 * entry in the activity's history state. The object is itself the list-content lambda, so it is
 * passed where a LazyListScope builder is expected. The scroll and time states are only passed on
 * to the header. Each card shows an entry's day, its time of day and its value through the km
 * string resource.
 */
package com.cyrilix.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.TelemetryChart
import com.cyrilix.superapp.view.dpToSp
import java.text.SimpleDateFormat
import java.util.Date

internal class HistoryListContent(
  private val activity: AnalyticsMileageActivity,
  private val scrollState: ScrollState,
  private val timeState: MutableState<Int>,
) : (LazyListScope) -> Unit {
  override fun invoke(lazyListScope: LazyListScope) {
    // The header always takes the first slot of the list, ahead of every history card.
    lazyListScope.item {
      HeaderContent(activity, scrollState, timeState)
    }
    // The count and each card's lookup below use this same list. The !! throws if historyState has
    // not been set.
    val historyList = activity.historyState!!.value
    // With no key, items are identified by their position. The content-type lambda returns null
    // for every index, so all cards share one type for reuse.
    lazyListScope.items(
      count = historyList.size,
      key = null,
      contentType = {
        historyList[it]
        null
      },
      itemContent = {
        val historyItem = historyList[it]
        Card(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
          shape = RoundedCornerShape(20.dp),
          backgroundColor = colorResource(R.color.Fill_Complimentary),
          elevation = 0.dp
        ) {
          // Bottom alignment lines up the icon and the km text with the lower edge of the two-line
          // date column.
          Row(
            modifier = Modifier.padding(10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
          ) {
            Icon(
              painter = painterResource(id = R.drawable.ic_history_item),
              contentDescription = null,
              modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(R.color.card_color))
                .padding(10.dp),
              tint = colorResource(R.color.Icon_Complimentary)
            )
            Column(
              modifier = Modifier.padding(horizontal = 16.dp),
              verticalArrangement = Arrangement.Center,
              horizontalAlignment = Alignment.Start
            ) {
              // The code treats time as seconds and scales it to milliseconds for Date, so 1000
              // becomes 1000000 ms. Both formatters use the default locale and time zone.
              Text(
                modifier = Modifier.padding(bottom = 2.dp),
                text = SimpleDateFormat("dd MMMM").format(Date(historyItem.time * 1000)),
                color = colorResource(R.color.Text_Primary),
                fontSize = dpToSp(18.dp),
                fontWeight = FontWeight.SemiBold
              )
              Text(
                modifier = Modifier.padding(bottom = 4.dp),
                text = SimpleDateFormat("HH:mm").format(Date(historyItem.time * 1000)),
                color = colorResource(R.color.Text_Tertiary),
                fontSize = dpToSp(16.dp),
                fontWeight = FontWeight.Normal
              )
            }
            // The weighted spacer takes up the remaining width, which pushes the km text to the
            // right edge of the card.
            Spacer(modifier = Modifier.weight(1f).fillMaxSize())
            // historyItem.value is passed as the format argument of the km string resource.
            Text(
              text = stringResource(id = R.string.km, historyItem.value),
              color = colorResource(R.color.Text_AccentSecondary),
              fontSize = dpToSp(16.dp),
              fontWeight = FontWeight.SemiBold
            )
          }
        }
      }
    )
  }
}
