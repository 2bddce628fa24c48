/*
 * Composables for the dealer's car details screen: the header with colour choice, size and battery
 * blocks, single detail rows and the application button. colorState is the index of the chosen
 * colour. The header sets it when a circle is tapped, and the footer reads it to send that
 * colour's hex. The images and the colours are both indexed by it, so the header's images are
 * expected in the same order as infoCar.colors.
 */
package com.cyrilix.screen.electricdealer

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.electrodealer.InfoCarDealer
import com.cyrilix.coreviewmodel.data.electrodealer.Items
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.itemProperty

/** The car's overall sizes, one row each. */
@Composable
fun CarDimensionsData(data: InfoCarDealer.SizeDimensions) {
    // Unlike the battery block, this column has no padding of its own, so the caller sets its
    // insets.
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.dimensions),
            color = colorResource(R.color.Text_Primary),
            fontSize = dpToSp(16.dp),
            fontWeight = FontWeight.Bold
        )
        // Any null size shows "-" in place of a value.
        itemProperty(stringResource(R.string.length), data.length ?: "-")
        itemProperty(stringResource(R.string.width), data.width ?: "-")
        itemProperty(stringResource(R.string.height), data.height ?: "-")
        itemProperty(stringResource(R.string.clearance), data.clearance ?: "-")
    }
}

/** The traction battery, one row per figure. */
@Composable
fun BatterySpecificationsData(data: InfoCarDealer.BatterySpecifications) {
    // The 16dp padding on every side is the battery block's own, unlike the dimensions block.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)) {
        Text(
            text = stringResource(R.string.battery),
            color = colorResource(R.color.Text_Primary),
            fontSize = dpToSp(16.dp),
            fontWeight = FontWeight.Bold
        )
        // Each null figure shows "-".
        itemProperty(stringResource(R.string.battery_capacity), data.capacity ?: "-")
        itemProperty(stringResource(R.string.range), data.range ?: "-")
        itemProperty(stringResource(R.string.charging_time), data.chargingTime ?: "-")
    }
}

/** Model, capacity and the colour circles; the chosen circle (colorState) is drawn larger. */
@Composable
fun carInfoHeader(infoCar: InfoCarDealer, listImageCar: List<AsyncImagePainter>, colorState: MutableState<Int>) {
    // Shows the model in large bold text, then the kWTH value with its unit added.
    Column(modifier = Modifier
        .padding(16.dp)
        .fillMaxWidth()) {
        Text(
            infoCar.model,
            fontSize = dpToSp(24.dp),
            fontWeight = FontWeight.Bold,
            color = colorResource(R.color.Text_Primary)
        )
        Text(
            text = "${infoCar.kWTH} kWTH",
            fontSize = dpToSp(14.dp),
            color = colorResource(R.color.Text_Secondary)
        )
        LazyRow(modifier = Modifier.padding(top = 16.dp)) {
            // The item index is the colour index. Tapping sets colorState to it, which recomposes
            // the row so that circle grows from 50dp to 60dp and the one chosen before shrinks
            // back.
            items(listImageCar.size) { id ->
                Image(
                    painter = listImageCar[id],
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .size(if (id == colorState.value) 60.dp else 50.dp)
                        .clip(CircleShape)
                        .clickable { colorState.value = id }
                )
            }
        }
    }
}

/** One detail of the car: its name and value. */
@Composable
fun carDetailContent(detail: InfoCarDealer.Detail) {
    // A null value shows "-", and the key is shown as given.
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        itemProperty(detail.key, detail.value ?: "-")
    }
}

/**
 * The application button: ApplicationElectroCarActivity with the extras it reads, the car's id and
 * name and the chosen colour's hex (colorState indexes the car's colours).
 */
@Composable
fun carInfoFooter(
    activity: ElectricDealerInfoActivity,
    listCars: Event<ResultList<Items>>,
    infoCar: InfoCarDealer,
    pagerState: PagerState,
    outerActivity: ElectricDealerInfoActivity,
    colorState: MutableState<Int>
) {
    // Opens ApplicationElectroCarActivity when tapped.
    ButtonColor(
        R.color.root,
        R.color.white,
        Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        text = stringResource(R.string.send_application)
    ) {
        // The intent is built with activity and started from outerActivity, so both must be live
        // activities.
        outerActivity.startActivity(Intent(activity, ApplicationElectroCarActivity::class.java).apply {
            putExtra(ElectricDealerInfoActivity.KEY_CAR_ID, infoCar.id)
            putExtra(ElectricDealerInfoActivity.KEY_CAR_NAME, infoCar.model)
            // If colorState lies outside colors, or the chosen colour's hex is null, an empty
            // string is sent.
            putExtra(ElectricDealerInfoActivity.KEY_CAR_COLOR, infoCar.colors.getOrNull(colorState.value)?.hex.orEmpty())
        })
    }
}
