/*
 * Renders one year card in a horizontal pager, mirroring the month page but with the 4dp gap below
 * the card instead of above. The card is highlighted only when the pager's current page equals
 * this page index. Its inner content comes from YearItemContent, which receives the same list,
 * index and pager state.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R

/**
 * Unlike the month page, the year is not read here; the list and index pass through to
 * YearItemContent.
 */
@Composable
fun PagerScope.YearsPagerPage(
    page: Int,
    yearsList: List<Int>,
    pagerYearsState: PagerState
) {
    // Same 150dp slot as the month card, leaving a 138dp card after the side padding.
    Box(modifier = Modifier.width(150.dp), contentAlignment = Alignment.TopStart) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 6.dp, top = 0.dp, end = 6.dp, bottom = 4.dp),
            shape = RoundedCornerShape(28.dp),
            backgroundColor = if (pagerYearsState.currentPage == page) {
                // Selected year: root background with 2dp elevation; others use background_light
                // and no elevation.
                colorResource(id = R.color.root)
            } else {
                colorResource(id = R.color.background_light)
            },
            elevation = if (pagerYearsState.currentPage == page) 2.dp else 0.dp,
            content = { YearItemContent(yearsList, page, pagerYearsState) })
    }
}
