/*
 * Draws a scrollable bottom sheet for one station: an optional description box, a tariff pager, a
 * row of three round icons with a text block, optional photos, and two action buttons pinned at
 * the bottom. The caller owns the swappingRate and itemStation states, and the local tariffItem
 * state is built from them. TariffCardPager receives swappingRate and tariffItem, and the swap
 * button reads tariffItem to show the current price. The description and the photos come from
 * bottomSheetState.otherState. Taps go back to the caller through listenerBooking, which only
 * fires when the station allows reservations, and listenerSwapping, which always fires.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.coreviewmodel.data.swap.Stations
import com.cyrilix.superapp.view.TariffCardPager
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.state.BottomSheetNavState

@Composable
fun SwappingInfoBottom(
  swappingRate: MutableState<Int>,
  itemStation: MutableState<Stations?>,
  bottomSheetState: BottomSheetNavState,
  listenerBooking: () -> Unit,
  listenerSwapping: () -> Unit,
) {
  // This state drives the vertical scroll of the whole sheet; the photo row further down keeps its
  // own separate horizontal scroll state.
  val scrollState = rememberScrollState()
  // The remember call has no keys, so the rate lookup runs only on first composition. Later
  // changes to itemStation or swappingRate do not recompute it here. The value is null when there
  // is no station or it has no stationRates.
  val tariffItem = remember {
    mutableStateOf(itemStation.value?.stationRates?.get(swappingRate.value))
  }

  // navigationBarsPadding comes first, so the background and the scrolling area stay above the
  // system navigation bar. The top and bottom padding are applied after the background, so they
  // sit inside the coloured area.
  Box(
    modifier = Modifier
      .navigationBarsPadding()
      .fillMaxSize()
      .verticalScroll(scrollState)
      .background(colorResource(id = R.color.Back_Primary))
      .padding(top = 8.dp, bottom = 16.dp),
    contentAlignment = Alignment.TopCenter
  ) {
    Column {
      // Only the Swap and Location variants carry a description. A null description and any other
      // variant both become an empty string.
      val description = when(val otherState = bottomSheetState.otherState) {
        is SealedLocationClass.Swap -> otherState.description ?: ""
        is SealedLocationClass.Location -> otherState.description ?: ""
        else -> ""
      }
      // The empty-string fallback is what hides the bordered box, so a null description and a
      // blank one look the same.
      if(description.isNotEmpty()) {
        // The outer padding keeps the border 16dp away from the sheet edges. The padding after the
        // border insets the text 20dp horizontally inside it.
        Row(
          modifier = Modifier
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
            .fillMaxWidth()
            .border(1.dp, colorResource(R.color.Line_Primary), RoundedCornerShape(16.dp))
            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
        ) {
          Text(
            text = description,
            modifier = Modifier.fillMaxSize(),
            style = TextStyle(
              fontSize = 13.dp.dpToSp(),
              lineHeight = 18.dp.dpToSp(),
              fontWeight = FontWeight(400),
              color = colorResource(R.color.Text_Primary)
            )
          )
        }
      }

      Text(
        text = stringResource(R.string.choose_tariff),
        modifier = Modifier.padding(
          start = 16.dp,
          top = 24.dp,
          end = 16.dp,
          bottom = 24.dp
        ),
        color = colorResource(R.color.Text_Primary),
        textAlign = TextAlign.Center,
        style = TextStyle(
          fontSize = 22.dp.dpToSp(),
          lineHeight = 28.dp.dpToSp(),
          fontWeight = FontWeight(600)
        ),
      )

      // The pager appears only when stationRates is non-null. It shares swappingRate and
      // tariffItem with this function, and the price shown in the swap button is read from that
      // shared tariffItem.
      itemStation.value?.stationRates?.also {
        TariffCardPager(swappingRate, it, tariffItem)
      }

      Text(
        text = stringResource(R.string.barrier),
        modifier = Modifier.padding(
          start = 16.dp,
          top = 20.dp,
          end = 16.dp,
          bottom = 20.dp
        ),
        color = colorResource(R.color.Text_Primary),
        textAlign = TextAlign.Center,
        style = TextStyle(
          fontSize = 22.dp.dpToSp(),
          lineHeight = 28.dp.dpToSp(),
          fontWeight = FontWeight(600)
        ),
      )

      // The clip comes before the background, so the fill gets rounded corners. The final 10dp
      // padding insets the icons inside the filled area.
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
          .clip(RoundedCornerShape(10.dp))
          .background(colorResource(id = R.color.Fill_Primary))
          .padding(10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
      ) {
        // The 12dp start padding is applied before the clip, so it becomes a gap outside the
        // circle. The circle is 28dp across, and the last 4dp padding shrinks the drawn icon to
        // 20dp inside it.
        Icon(
          painter = painterResource(R.drawable.like_location),
          contentDescription = "", modifier = Modifier
            .padding(
              start = 12.dp,
              top = 0.dp,
              end = 0.dp,
              bottom = 0.dp
            )
            .clip(CircleShape)
            .background(colorResource(id = R.color.pinkConnector))
            .size(28.dp)
            .padding(4.dp),
          tint = colorResource(R.color.Icon_Complimentary)
        )
        // Uses the same circle layout as the icon above, with a different drawable and background
        // colour.
        Icon(
          painter = painterResource(R.drawable.barrier_location),
          contentDescription = "", modifier = Modifier
            .padding(
              start = 12.dp,
              top = 0.dp,
              end = 0.dp,
              bottom = 0.dp
            )
            .clip(CircleShape)
            .background(colorResource(id = R.color.greenConnector))
            .size(28.dp)
            .padding(4.dp),
          tint = colorResource(R.color.Icon_Complimentary)
        )
        // This is the third circle of the same layout, on the accent blue background.
        Icon(
          painter = painterResource(R.drawable.route_location),
          contentDescription = "", modifier = Modifier
            .padding(
              start = 12.dp,
              top = 0.dp,
              end = 0.dp,
              bottom = 0.dp
            )
            .clip(CircleShape)
            .background(colorResource(id = R.color.Icon_AccentBlue))
            .size(28.dp)
            .padding(4.dp),
          tint = colorResource(R.color.Icon_Complimentary)
        )
      }
      Text(
        text = stringResource(R.string.alien_info),
        modifier = Modifier
          .padding(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 16.dp
          ).weight(1f),
        color = colorResource(R.color.Text_Primary),
        textAlign = TextAlign.Start,
        style = TextStyle(
          fontSize = 13.dp.dpToSp(),
          fontWeight = FontWeight(400)
        ),
      )

      // Photos exist only for the Swap variant. A Location or any other state yields null, and the
      // section below is skipped.
      val images = ((bottomSheetState.otherState as? SealedLocationClass.Swap)?.images)
      // The comparison with true treats a null list and an empty list alike, so neither the
      // heading nor the row is shown.
      if(images?.isNotEmpty() == true) {
        Text(
          text = stringResource(R.string.photo_location),
          modifier = Modifier.padding(
            start = 16.dp,
            top = 20.dp,
            end = 16.dp,
            bottom = 20.dp
          ),
          color = colorResource(R.color.Text_Primary),
          textAlign = TextAlign.Center,
          style = TextStyle(
            fontSize = 22.dp.dpToSp(),
            lineHeight = 28.dp.dpToSp(),
            fontWeight = FontWeight(600)
          ),
        )
        // This horizontal scroll state is separate from the outer vertical one. Because it is
        // remembered inside the if block, it exists only while photos are shown.
        val scrollState = rememberScrollState()
        Row(
          modifier = Modifier.horizontalScroll(scrollState),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
        ) {
          // This 8dp spacer plus each image's 8dp start padding gives a 16dp margin before the
          // first photo.
          Spacer(modifier = Modifier.size(8.dp))
          // Each image loads asynchronously from its url and is cropped to a fixed 160 by 120dp
          // card with rounded corners.
          images.forEach {
            Image(
              painter = rememberAsyncImagePainter(model = it.url),
              contentDescription = null,
              modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                .size(width = 160.dp, height = 120.dp)
                .clip(
                  RoundedCornerShape(8.dp)
                ),
              contentScale = ContentScale.Crop
            )
          }
        }
      }
      // This leaves at least 200dp of empty space at the end of the Column. The button Row is
      // drawn later in the same Box, aligned to its bottom edge, so it lies over this space rather
      // than over the text above.
      Spacer(modifier = Modifier.defaultMinSize(minHeight = 200.dp).fillMaxSize().weight(1f))
    }

    // Because this Row is declared after the Column, it is drawn on top of it and is aligned to
    // the bottom centre of the Box.
    Row(
      modifier = Modifier
        .padding(16.dp)
        .align(Alignment.BottomCenter),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
    ) {
      // Both buttons take weight 1f, so after the 12dp spacer they split the row width equally.
      Button(
        onClick = {
          if(itemStation.value?.reservationAllowed == true) {
            // The booking listener is reached only when reservationAllowed is exactly true. A null
            // station or a false or null flag makes the tap do nothing.
            listenerBooking.invoke()
          }
        },
        modifier = Modifier
          .border(
            2.dp,
            colorResource(id = R.color.Line_Primary),
            RoundedCornerShape(10.dp)
          )
          .weight(1f)
          .height(62.dp)
          .fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        elevation = ButtonDefaults.elevation(
          defaultElevation = 0.dp,
          pressedElevation = 0.dp,
          disabledElevation = 0.dp
        ),
        colors = ButtonDefaults.buttonColors(
          backgroundColor = colorResource(id = R.color.Fill_Complimentary),
          contentColor = colorResource(id = R.color.Text_AccentPrimary),
          disabledBackgroundColor = colorResource(id = R.color.Fill_Complimentary).copy(alpha = 0.3f)
        ),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
      ) {
      }
      Spacer(modifier = Modifier.size(12.dp))
      // Unlike the booking button, this one calls listenerSwapping on every tap, with no check on
      // the station.
      Button(
        onClick = { listenerSwapping() },
        modifier = Modifier
          .fillMaxWidth()
          .height(62.dp)
          .weight(1f),
        shape = RoundedCornerShape(10.dp),
        elevation = ButtonDefaults.elevation(
          defaultElevation = 0.dp,
          pressedElevation = 0.dp,
          disabledElevation = 0.dp
        ),
        colors = ButtonDefaults.buttonColors(
          backgroundColor = colorResource(id = R.color.Fill_Tertiary),
          contentColor = colorResource(id = R.color.Text_Complimentary),
          disabledBackgroundColor = colorResource(id = R.color.Fill_Tertiary).copy(alpha = 0.3f)
        ),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
      ) {
        // The button title and the current price are stacked and centred horizontally.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
          Text(
            text = stringResource(R.string.start_swapping),
            modifier = Modifier.padding(
              start = 4.dp,
              top = 0.dp,
              end = 4.dp,
              bottom = 0.dp
            ),
            color = colorResource(R.color.Text_Complimentary),
            textAlign = TextAlign.Center,
            style = TextStyle(
              fontSize = 16.dp.dpToSp(),
              lineHeight = 21.dp.dpToSp(),
              fontWeight = FontWeight(600)
            ),
          )
          // Price of the schedule that covers the current minute of the day
          val currentTime = getMinutesPassedToday()
          // The dash is shown when tariffItem is null, when it has no rate or schedules, or when
          // no schedule covers the current minute.
          var price = "-"
          // The loop does not stop at the first match, so the last matching schedule wins. For
          // example, with schedules 0..600 at 5 and 600..1439 at 7, a currentTime of 600 matches
          // both and shows 7.
          tariffItem.value?.rate?.schedules?.forEach {
            // Both bounds are inclusive, so a schedule applies at its own startAt and finishAt
            // minutes.
            if(it.startAt <= currentTime && currentTime <= it.finishAt) {
              price = it.powerRate.toString()
            }
          }
          // The price string, a number or the dash, is passed as the format argument of the
          // kvt_price resource.
          Text(
            text = stringResource(R.string.kvt_price, price),
            modifier = Modifier.padding(
              start = 4.dp,
              top = 0.dp,
              end = 4.dp,
              bottom = 0.dp
            ),
            color = colorResource(R.color.Text_Complimentary),
            textAlign = TextAlign.Center,
            style = TextStyle(
              fontSize = 11.dp.dpToSp(),
              lineHeight = 13.dp.dpToSp(),
              fontWeight = FontWeight(400)
            ),
          )
        }
      }
    }
  }
}
