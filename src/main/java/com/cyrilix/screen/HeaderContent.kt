package com.cyrilix.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The mileage list's header: the period chips and the chart. */
@Composable
internal fun LazyItemScope.HeaderContent(activity: AnalyticsMileageActivity, scrollState: ScrollState, timeState: MutableState<Int>) {
    with(AnalyticsMileageActivityItemContent(activity, scrollState, timeState)) { Content() }
}
