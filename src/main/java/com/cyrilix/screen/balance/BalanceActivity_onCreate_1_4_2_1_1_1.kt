/*
 * Draws one year label for a year pager: the entry of yearsList at index page, white and semibold
 * when that page is the pager's current page, otherwise in the traced colour at normal weight.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

@Composable
internal fun BalanceActivity_onCreate_1_4_2_1_1_1(
    yearsList: List<Int>,
    page: Int,
    pagerYearsState: PagerState
) {

    Text(
        text = yearsList[page].toString(),
        modifier = Modifier
            .padding(start = 8.dp, top = 10.dp, end = 8.dp, bottom = 10.dp),
        color = if (pagerYearsState.currentPage == page) {
            colorResource(id = R.color.white)
        } else {
            colorResource(id = R.color.traced)
        },
        fontSize = 16.dp.dpToSp(),
        fontWeight = if (pagerYearsState.currentPage == page)
            FontWeight.SemiBold else FontWeight.Normal,
        textAlign = TextAlign.Center,
    )
}
