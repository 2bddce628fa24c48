/*
 * Shows a "choose tariff" heading above a horizontal pager of rate cards. There are two variants:
 * one takes OCPI connector rates and the other takes reservation connector rates. The card whose
 * page equals pagerState.currentPage is highlighted and marked selected, and it is reported
 * through onRateClick and written into the caller-owned currentPage state. All cards share a
 * remembered minHeight that only grows, so every page is as tall as the tallest card measured so
 * far. Each page indexes connectorRates directly, so the list needs an entry for every page of
 * pagerState.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors
import com.cyrilix.coreviewmodel.data.reservation.ConnectorRates
import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.superapp.view.dpToSp

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TariffSelectorOCPI(
    indexOfConnector: Int,
    onRateClick: (
        Int, Int,
    ) -> Unit,
    connectorRates: List<OCPIConnectors.ConnectorRates>,
    pagerState: PagerState,
    currentPage: MutableState<Int>

) {

    Text(
        text = stringResource(R.string.choose_tariff),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
        color = colorResource(id = R.color.Text_Primary),
        textAlign = TextAlign.Center,
        style = TextStyle(
            fontSize = 22.dp.dpToSp(),
            fontWeight = FontWeight(600),
            lineHeight = 28.dp.dpToSp(),
        )
    )

    // Measured height of the rate items, used as the minimum height of every page
    var minHeight by remember { mutableStateOf(0.dp) }
    // Needed to turn the pixel height reported by onSizeChanged into dp before it is compared with
    // minHeight.
    val density = LocalDensity.current

    // The 76dp end padding, against 16dp at the start, leaves part of the next card visible beside
    // the current one.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 12.dp),
        contentPadding = PaddingValues(
            start = 16.dp,
            end = 76.dp
        ),
        verticalAlignment = Alignment.Top
    ) { page ->
        if (pagerState.currentPage == page) {
            // This runs during composition of the current page, so it fires on every recomposition
            // of that page, not only when the page changes. It passes the connector index with the
            // page index.
            onRateClick(indexOfConnector, page)
            currentPage.value = pagerState.currentPage
        }
        val isSelected = when (pagerState.currentPage) {
            page -> true
            else -> {
                false
            }
        }
        // heightIn comes before onSizeChanged, so the size reported already includes the current
        // minimum. With cards measuring 120dp and 150dp, minHeight ends at 150dp and both cards
        // are drawn at least that tall. The 20dp inner padding is applied inside the clipped
        // background.
        RateItemOCPI(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minHeight)
                .onSizeChanged { minHeight = maxOf(minHeight, with(density) { it.height.toDp() }) }
                .padding(end = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(color = colorResource(id = if (pagerState.currentPage == page) R.color.Fill_Additional else R.color.Fill_Primary))
                .padding(20.dp),
            rate = connectorRates[page],
            selected = isSelected
        )
    }
}
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TariffSelector(
    onRateClick: (
        Int, Int,
    ) -> Unit,
    connectorRates: List<ConnectorRates>,
    rateState: RateState,
    pagerState: PagerState,
    currentPage: MutableState<Int>

) {

    Text(
        text = stringResource(R.string.choose_tariff),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
        color = colorResource(id = R.color.Text_Primary),
        textAlign = TextAlign.Center,
        style = TextStyle(
            fontSize = 22.dp.dpToSp(),
            fontWeight = FontWeight(600),
            lineHeight = 28.dp.dpToSp(),
        )
    )

    // Measured height of the rate items, used as the minimum height of every page
    var minHeight by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 12.dp),
        contentPadding = PaddingValues(
            start = 16.dp,
            end = 76.dp
        ),
        verticalAlignment = Alignment.Top
    ) { page ->
        val isSelected = remember(pagerState.currentPage) {
            // remember is keyed on pagerState.currentPage, so this block runs again only when the
            // settled page changes. Only the page that matches invokes onRateClick and updates
            // currentPage.
            when (pagerState.currentPage) {
                page -> {
                    // Unlike the OCPI variant, the second argument is the rate's rate_id, not the
                    // page index. The first argument is the page.
                    onRateClick(page, connectorRates[page].rate_id)
                    currentPage.value = pagerState.currentPage
                    true
                }
                else -> {
                    false
                }
            }
        }
        // Same card layout as RateItemOCPI, but the fill color follows the remembered isSelected.
        // Here rateState is also passed through to the card.
        RateItem(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minHeight)
                .onSizeChanged { minHeight = maxOf(minHeight, with(density) { it.height.toDp() }) }
                .padding(end = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(color = colorResource(id = if (isSelected) R.color.Fill_Additional else R.color.Fill_Primary))
                .padding(20.dp),
            connectorRates[page],
            rateState = rateState,
            selected = isSelected
        )
    }
}
