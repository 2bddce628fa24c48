/*
 * Draws a horizontally scrolling row of three pill-shaped filter tabs, labelled from the
 * for_all_time, month and select_period strings. The selected index lives in selectedTab, and
 * reading it during composition recomposes the row when it changes. Index 0, 1 or 2 gives that tab
 * a root-colored border and text, while the others get a disabled_color border and a text-colored
 * label. Each tab attaches its own click modifier through Modifier.composed, and only the period
 * tab uses calendarTabClickable.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.HistoryFilterRow(
    scrollState: ScrollState,
    selectedTab: MutableState<Int>,
    textFilter: String,
    activity: BalanceActivity,
    stateCalendar: MutableState<Int>,
    scope: CoroutineScope,
    stateSheet: ModalBottomSheetState,
) {
    // The 8 dp value is both the gap between tabs and each pill's vertical inner padding. The 16
    // dp value sets the row's outer margins, each pill's horizontal inner padding and, through
    // dpToSp, the font size.
    val spacing = 8.dp
    val sidePadding = 16.dp
    val borderStroke = 1.dp

    // horizontalScroll lets the three pills run past the screen width, and the caller owns
    // scrollState, so the scroll position is held outside this row.
    Row(
        modifier = Modifier.horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top
    ) {
        // The start padding comes before clip and border, so it is an outer margin to the left of
        // the first pill rather than space inside it. After that, the white fill and the 1 dp
        // border are clipped to a circle shape and the inner padding follows. The clickable comes
        // last, so it covers only the area inside that padding.
        Text(
            text = stringResource(R.string.for_all_time),
            modifier = Modifier
                .padding(start = sidePadding)
                .fillMaxWidth()
                .clip(CircleShape)
                .background(colorResource(R.color.white))
                .border(
                    width = borderStroke,
                    color = if (selectedTab.value == 0) colorResource(R.color.root) else colorResource(R.color.disabled_color),
                    shape = CircleShape
                )
                .padding(horizontal = sidePadding, vertical = spacing)
                .composed(factory = allTimeTabClickable(activity, selectedTab)),
            color = if (selectedTab.value == 0) colorResource(R.color.root) else colorResource(R.color.text),
            fontSize = dpToSp(sidePadding),
            textAlign = TextAlign.Center
        )

        // Shows textFilter only while this tab is selected. For example, with selectedTab.value ==
        // 2 this tab falls back to the month label and the period tab shows textFilter instead.
        // Clicks go to monthTabClickable, which gets the same calendar state, scope and sheet
        // state as the period tab.
        Text(
            text = if (selectedTab.value == 1) textFilter else stringResource(R.string.month),
            modifier = Modifier
                .fillMaxWidth()
                .clip(CircleShape)
                .background(colorResource(R.color.white))
                .border(
                    width = borderStroke,
                    color = if (selectedTab.value == 1) colorResource(R.color.root) else colorResource(R.color.disabled_color),
                    shape = CircleShape
                )
                .padding(horizontal = sidePadding, vertical = spacing)
                .composed(factory = monthTabClickable(stateCalendar, scope, stateSheet)),
            color = if (selectedTab.value == 1) colorResource(R.color.root) else colorResource(R.color.text),
            fontSize = dpToSp(sidePadding),
            textAlign = TextAlign.Center
        )

        // This tab mirrors the first one: its end padding is an outer margin to the right of the
        // last pill. Its click sets stateCalendar to 1 and launches the sheet block through
        // CalendarTabClick.
        Text(
            text = if (selectedTab.value == 2) textFilter else stringResource(R.string.select_period),
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = sidePadding)
                .clip(CircleShape)
                .background(colorResource(R.color.white))
                .border(
                    width = borderStroke,
                    color = if (selectedTab.value == 2) colorResource(R.color.root) else colorResource(R.color.disabled_color),
                    shape = CircleShape
                )
                .padding(horizontal = sidePadding, vertical = spacing)
                .composed(factory = calendarTabClickable(stateCalendar, scope, stateSheet)),
            color = if (selectedTab.value == 2) colorResource(R.color.root) else colorResource(R.color.text),
            fontSize = dpToSp(sidePadding),
            textAlign = TextAlign.Center
        )
    }
}
