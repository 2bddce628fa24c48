/*
 * Draws horizontal pagers of cards with Jetpack Compose: CardAnimatedViewPager scales and shifts
 * each page by its distance from the scroll position, and TariffCardPager shows one TariffCard per
 * StationRates entry. Each pager records measured card sizes in remembered dp states that only
 * grow, and feeds them back as minimum sizes, so cards grow to the largest size seen so far.
 * Selection in the tariff pager lives in two caller-owned MutableStates; a click writes both, and
 * the recomposition that follows recolours every card. TariffCard lays out the tariff's costs,
 * using convertMinutesToTime for schedule times.
 */
package com.cyrilix.superapp.view

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.swap.StationRates

import kotlin.math.abs

/**
 * Reads the screen width in dp and divides it by three (360 dp gives 120 dp), then lays out a 600
 * dp tall box aligned to top start with no children.
 */
@Composable
private fun Carousel_OnSizeChanged_Test() {

    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val itemWidth = screenWidth / 3f

    Box(modifier = Modifier.height(600.dp), contentAlignment = Alignment.TopStart) {
    }

}


/**
 * Pages through the strings of listOfCardData, one card each, with the current page centred at
 * pageSize and its neighbours peeking at the edges. pageSize must not exceed the screen width,
 * because the horizontal padding is the difference halved and PaddingValues rejects negative
 * values.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CardAnimatedViewPager(
    modifier: Modifier = Modifier,
    pageSize: Dp,
    listOfCardData: List<String>,
) {
    // pageCount is a lambda reading the list size, so an empty list gives zero pages and the page
    // lambda never runs; listOfCardData[page] is then never indexed out of range.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { listOfCardData.size })

    // Held outside the page lambda, so one value is shared by every page; 0 dp imposes no minimum
    // until the first page is measured, and with no remember key it persists when the list
    // changes.
    var minWidth by remember { mutableStateOf(0.dp) }

    // beyondViewportPageCount equal to the page count keeps every page composed and measured, so
    // the widest page sets minWidth without the user scrolling to it.
    HorizontalPager(
        verticalAlignment = Alignment.Top,
        state = pagerState,
        modifier = modifier
            .wrapContentHeight(),
        // What the screen leaves beside a page of pageSize, so the current page is centred and
        // its neighbours show at the edges.
        contentPadding = PaddingValues(
            horizontal = (LocalConfiguration.current.screenWidthDp.dp - pageSize) / 2
        ),
        beyondViewportPageCount = pagerState.pageCount
    ) { page ->
        // Offset of this page from the current scroll position
        val pageOffset = (pagerState.currentPage - page) + pagerState
            .currentPageOffsetFraction
        // We animate the scaleX + scaleY, between 90% and 100%
        val scale = 1f - abs(pageOffset).coerceIn(0f, 1f) * 0.1f
        // Remembered inside the page lambda, so each page keeps its own height; it only grows,
        // like minWidth.
        var itemHeight by remember { mutableStateOf(0.dp) }
        // onSizeChanged reports pixels and needs density to convert them; composition locals can
        // only be read during composition, so it is captured here.
        val density = LocalDensity.current

        // heightIn and widthIn come before graphicsLayer, and graphicsLayer changes only drawing,
        // not layout, so onSizeChanged sees the unscaled size, which already honours the minimums
        // and never falls below them.
        MyPageLayout(
            modifier = Modifier
                .heightIn(
                    min = itemHeight,
                )
                .widthIn(
                    min = minWidth,
                )
                .graphicsLayer {
                    // With currentPage 2 and a fraction of 0.25, page 3 has offset -0.75, so scale
                    // 0.925 and a shift of 12 dp to the left; page 1 has offset 1.25, clamped to 1
                    // for a scale of 0.9, and shifts 20 dp to the right.
                    scaleX = scale
                    scaleY = scale
                    // Shift shrunken neighbour pages towards the current one
                    translationX = pageOffset * with(density) { 16.dp.toPx() }
                }
                .onSizeChanged {
                    // At density 2.625, 420 px becomes 160 dp. Writing a larger value recomposes
                    // with a higher minimum, and since the value never shrinks, the loop stops
                    // once the largest size is recorded.
                    with(density) { it.height.toDp() }.let { it1 ->
                        itemHeight = if (itemHeight < it1) it1 else itemHeight
                    }
                    // minWidth is shared by all pages, so none is narrower than the widest page
                    // measured so far.
                    with(density) { it.width.toDp() }.let { it2 ->
                        minWidth = if (minWidth < it2) it2 else minWidth
                    }
                }
            ,
            cardData = listOfCardData[page]
        )
    }

}

/**
 * Wraps cardData in a Card holding a row of two Text items with the same string; each logs the
 * string under the tag MyPageLayout when clicked.
 */
@Composable
private fun MyPageLayout(
    modifier: Modifier = Modifier,
    cardData: String
) {
    Card(
        modifier = modifier
    ) {
        // fillMaxSize fills whatever size the caller's modifier gives the Card, including the
        // minimum width and height the pager imposes.
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                text = cardData,
                modifier = Modifier
                    .clickable { Log.d("MyPageLayout", "Clicked: $cardData") }
                ,
            )

            Text(
                text = cardData,
                modifier = Modifier
                    .clickable { Log.d("MyPageLayout", "Clicked: $cardData") }
                ,
            )

        }
    }
}

/**
 * swappingRate holds the index of the selected page and tariffItem the selected StationRates; both
 * are owned by the caller. Reading swappingRate.value inside the page lambda makes pages recompose
 * when the selection changes, and a value matching no page, such as -1, leaves every card
 * unselected. The 16 dp start and 76 dp end padding leave part of the next card visible.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TariffCardPager(
    swappingRate: MutableState<Int>,
    listOfCardData: List<StationRates>,
    tariffItem: MutableState<StationRates?>
) {

    // The pager always opens at page 0, whatever swappingRate already holds.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { listOfCardData.size })

    // One minimum height for all cards, growing only. The pager keeps its default of no extra
    // pages beyond the viewport, so only cards that have been composed add to it; a taller card
    // further on raises it when it is scrolled into view.
    var minHeight by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    HorizontalPager(
        verticalAlignment = Alignment.Top,
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 12.dp)
            ,
        contentPadding = PaddingValues(
            start = 16.dp,
            end = 76.dp
        )
    ) { page ->
        val isSelected = swappingRate.value == page
        // page runs from 0 to pageCount - 1, which is read from this same list, so the index is in
        // range.
        val tariffData = listOfCardData[page]

        TariffCard(
            isSelected, tariffData,
            modifier = Modifier
                // Click without ripple
                .composed {
                    // composed allows remember inside the modifier chain, giving each card its own
                    // MutableInteractionSource; indication = null draws no ripple.
                    this.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ){
                        // Both states are written together, so the selected item and its index
                        // stay in step; the pages then recompose with the new swappingRate and
                        // swap their colours.
                        tariffItem.value = listOfCardData[page]
                        swappingRate.value = page
                    }
                }
                .fillMaxWidth()
                .padding(end = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    color = colorResource(
                        id = if (swappingRate.value == page) R.color.Fill_Additional
                        else R.color.Fill_Complimentary
                    )
                )
                .padding(20.dp)
                .heightIn(
                    min = minHeight,
                )
                .onSizeChanged {
                    // onSizeChanged sits after padding(20.dp), so it records the height inside
                    // that padding, and heightIn above applies the minimum inside the same
                    // padding. The value only grows, so after the tallest card is measured every card
                    // gets at least that height.
                    with(density) { it.height.toDp() }.let { it1 ->
                        minHeight =
                            if (minHeight < it1) it1 else minHeight
                    }
                }
        )
    }

}

/**
 * Shows one tariff: a header with its name, a payment label and a check icon when selected, then a
 * divider, the booking costs, and one charging row per schedule. Every text and the divider switch
 * between two colour resources on tariffSelected. dpToSp converts each font size from dp.
 */
@Composable
fun TariffCard(
    tariffSelected: Boolean,
    tariff: StationRates,
    modifier: Modifier = Modifier
) {

    // The caller's modifier goes on this Box, so in TariffCardPager the click, background, padding
    // and minimum height all wrap this content.
    Box(
        modifier = modifier, contentAlignment = Alignment.Center
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Tariff name and payment type
                    Text(
                        text = tariff.name,
                        color = colorResource(
                            id = if (tariffSelected) R.color.Text_Complimentary
                            else R.color.Text_Secondary
                        ),
                        fontSize = dpToSp(22.dp),
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start
                    )

                    // Only the exact string "corporate" gets the corporate label; every other
                    // value, including unknown ones, gets the personal-account label.
                    Text(
                        text = if (tariff.payment == "corporate") "Корпоративный" else "Личный счет",
                        color = colorResource(
                            id = if (tariffSelected) R.color.Text_Complimentary
                            else R.color.Text_Secondary
                        ),
                        fontSize = dpToSp(14.dp),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                }

                // The weighted spacer takes the width left over in the row, pushing the check icon
                // to the end; the same pattern right-aligns the prices in the rows below.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )

                // The icon appears only on the selected card, and its empty contentDescription
                // gives screen readers no label.
                if (tariffSelected) Icon(
                    painter = painterResource(id = R.drawable.checkbox_all_points),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = colorResource(id = R.color.Icon_AccentBlue)
                )
            }

            Column(
                modifier = Modifier.padding(horizontal = 2.dp)
            ) {

                // The padding comes before the height and background, so the background draws a 1
                // dp line with 16 dp of space above and below, 33 dp in all.
                Spacer(
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = colorResource(
                            id = if (tariffSelected) R.color.Text_Complimentary
                            else R.color.Text_Secondary
                        ))
                )

                Text(
                    text = stringResource(id = R.string.services_2dot),
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = colorResource(
                        id = if (tariffSelected) R.color.Text_Complimentary
                        else R.color.Text_Secondary
                    ),
                    fontSize = dpToSp(14.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 2.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    Text(
                        text = stringResource(id = R.string.booking),
                        color = colorResource(
                            id = if (tariffSelected) R.color.Text_Complimentary
                            else R.color.Text_Secondary
                        ),
                        fontSize = dpToSp(14.dp),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )

                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    )

                    // Fills the monthly_price format with the start-reservation cost; the row
                    // below uses the same format for the expiry cost.
                    Text(
                        text = stringResource(R.string.monthly_price, tariff.rate.startReservation_cost),
                        color = colorResource(
                            id = if (tariffSelected) R.color.Text_Complimentary
                            else R.color.Text_Secondary
                        ),
                        fontSize = dpToSp(14.dp),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.End
                    )

                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    Text(
                        text = stringResource(R.string.booking_cancel),
                        color = colorResource(
                            id = if (tariffSelected) R.color.Text_Complimentary
                            else R.color.Text_Secondary
                        ),
                        fontSize = dpToSp(14.dp),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )

                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    )

                    Text(
                        text = stringResource(R.string.monthly_price, tariff.rate.reservationExpiresCost),
                        color = colorResource(
                            id = if (tariffSelected) R.color.Text_Complimentary
                            else R.color.Text_Secondary
                        ),
                        fontSize = dpToSp(14.dp),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.End
                    )

                }

                Text(
                    text = stringResource(id = R.string.charging_2dot),
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = colorResource(
                        id = if (tariffSelected) R.color.Text_Complimentary
                        else R.color.Text_Secondary
                    ),
                    fontSize = dpToSp(14.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End
                )

                // One row per schedule, in list order; an empty schedule list leaves the charging
                // heading with no rows below it.
                for (i in 0 until tariff.rate.schedules.size){
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 2.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // A schedule with startAt 480 and finishAt 1320 yields "08:00" and
                        // "22:00", which go into the time_space format.
                        Text(
                            text = stringResource(
                                R.string.time_space,
                                convertMinutesToTime(tariff.rate.schedules[i].startAt),
                                convertMinutesToTime(tariff.rate.schedules[i].finishAt)
                            ),
                            color = colorResource(
                                id = if (tariffSelected) R.color.Text_Complimentary
                                else R.color.Text_Secondary
                            ),
                            fontSize = dpToSp(14.dp),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )

                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        )

                        Text(
                            text = stringResource(R.string.kvt_price, tariff.rate.schedules[i].powerRate),
                            color = colorResource(
                                id = if (tariffSelected) R.color.Text_Complimentary
                                else R.color.Text_Secondary
                            ),
                            fontSize = dpToSp(14.dp),
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.End
                        )

                    }
                }

            }

        }

    }

}

/**
 * Splits a minute count into whole hours and leftover minutes, each padded to two digits: 605
 * gives "10:05" and 1440 gives "24:00". Hours are not wrapped at 24, so 1500 gives "25:00".
 */
fun convertMinutesToTime(minutes: Int): String {
    val hours = minutes / 60
    val remainingMinutes = minutes % 60
    return String.format("%02d:%02d", hours, remainingMinutes)
}
