/*
 * Renders one month label as a rounded card inside a horizontal pager. The card styles itself by
 * comparing the pager's current page with its own index. Background, elevation, text color and
 * font weight all read that same comparison, so the selected month restyles whenever the pager's
 * current page changes.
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * The page index reads monthsList directly, so the pager's page count must not exceed the list
 * size or the lookup throws.
 */
@Composable
fun PagerScope.MonthsPagerPage(
    page: Int,
    monthsList: List<String>,
    pagerMonthState: PagerState
) {
    // Fixed 150dp slot; with 6dp padding on each side the card itself is 138dp wide.
    Box(modifier = Modifier.width(150.dp), contentAlignment = Alignment.TopStart) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 6.dp, top = 4.dp, end = 6.dp, bottom = 0.dp),
            shape = RoundedCornerShape(28.dp),
            backgroundColor = if (pagerMonthState.currentPage == page) {
                // Selected month gets the root color and 2dp elevation; every other page stays
                // flat on item_light.
                colorResource(id = R.color.root)
            } else {
                colorResource(id = R.color.item_light)
            },
            elevation = if (pagerMonthState.currentPage == page) 2.dp else 0.dp,
            content = {
                Text(
                    monthsList[page].toString(),
                    modifier = Modifier.padding(
                        start = 8.dp,
                        end = 8.dp,
                        top = 10.dp,
                        bottom = 10.dp
                    ),
                    color = if (pagerMonthState.currentPage == page) {
                        // White text on the root background marks the selected month; unselected
                        // labels use traced with normal weight instead of semi-bold.
                        colorResource(id = R.color.white)
                    } else {
                        colorResource(id = R.color.traced)
                    },
                    fontSize = dpToSp(16.dp),
                    fontWeight = if (pagerMonthState.currentPage == page) FontWeight.SemiBold else FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }
        )
    }
}
