/*
 * Renders one car as a list entry and turns a tap on it into navigation. The CarItem function lays
 * out the top part of an entry: the name, plate and VIN column beside a preview image, then a row
 * of battery and fuel readings and a demo badge. The CarItem class holds the whole item list, the
 * hosting activity and a dialog flag owned by the caller. For a given position it draws a
 * borderless white Card whose click picks one of three outcomes: open the tracking screen, open
 * the car screen, or set the error flag.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.superapp.view.NetworkImage
import com.cyrilix.superapp.view.dpToSp
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.composed
import com.cyrilix.screen.CarActivity
import com.cyrilix.screen.TrackingCarActivity

/**
 * Null text fields show as empty strings, so a partly filled Cars still lays out fully.
 * Sensor-dependent parts appear only when their values are present.
 */
@Composable
fun CarItem(cars: Cars) {
    // Built anew on each composition and applied only to the plate and VIN lines, which gives them
    // a monospaced look.
    val fontFamily = FontFamily(
        Font(R.font.roboto_mono_regular),
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(10f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A dictionaryId of -1 shows the being-processed string instead of the name. Any
                // other value formats brand, model and modification into name_car_auto, with each
                // null replaced by an empty string.
                Text(
                    if (cars.dictionaryId != -1) {
                        stringResource(
                            id = R.string.name_car_auto,
                            cars.brand ?: "",
                            cars.model ?: "",
                            cars.modification ?: ""
                        )
                    } else {
                        stringResource(id = R.string.car_being_processed)
                    },
                    modifier = Modifier
                        .padding(start = 16.dp, end = 0.dp, top = 16.dp, bottom = 6.dp),
                    color = colorResource(id = R.color.text),
                    fontSize = 15.dp.dpToSp()
                )

                // A null plate still renders an empty Text, so its bottom padding keeps the
                // spacing below the name.
                Text(
                    cars.numberplate ?: "",
                    modifier = Modifier
                        .padding(start = 16.dp, end = 0.dp, top = 0.dp, bottom = 6.dp),
                    color = colorResource(id = R.color.grey),
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontFamily
                )
                Text(
                    stringResource(id = R.string.vin_item, cars.vin ?: ""),
                    modifier = Modifier
                        .padding(start = 16.dp, end = 0.dp, top = 0.dp, bottom = 6.dp),
                    color = colorResource(id = R.color.grey),
                    fontSize = 13.dp.dpToSp(),
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontFamily
                )
            }
            // The weights 10, 1 and 8 split the row width between the text column, this gap and
            // the image box.
            Spacer(modifier = Modifier.weight(1f))
            // The sizeIn bounds here are applied together with the weight, so the image area stays
            // bounded on any screen width.
            Box(
                modifier = Modifier
                    .sizeIn(minWidth = 180.dp, minHeight = 60.dp, maxWidth = 200.dp, maxHeight = 120.dp)
                    .weight(8f)
                    .padding(start = 6.dp, end = 16.dp, top = 16.dp, bottom = 6.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // First media entry is the car's preview image
                NetworkImage(cars.media?.run { if (isNotEmpty()) this[0] else "" } ?: "")
            }
        }
        // Battery, fuel and the badge sit in one row, vertically centered, with the spacer below
        // pushing the badge to the end.
        Row(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shown only when a battery value exists. For a floating value, toInt truncates, so
            // 87.9 is displayed as 87.
            cars.sensors?.battery?.let {
                // A null charging flag counts as not charging, which selects the battery icon and
                // root colour.
                val charging = cars.sensors?.charging == true
                // The icon and the following text share the same charging test, so their colours
                // always match.
                Icon(
                    painterResource(
                        if (charging) {
                            R.drawable.ic_car_charging
                        } else {
                            R.drawable.ic_car_battery
                        }
                    ),
                    "",
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .size(20.dp),
                    tint = colorResource(id = if (charging) R.color.green else R.color.root)
                )
                Text(
                    stringResource(id = R.string.amount_filter, it.toInt().toString()),
                    modifier = Modifier.padding(end = 16.dp),
                    color = colorResource(id = if (charging) R.color.green else R.color.root),
                    fontSize = 20.dp.dpToSp(),
                    fontWeight = FontWeight.Bold
                )
            }
            // Independent of the battery block, so a car with both readings shows both, battery
            // first.
            cars.sensors?.fuel?.let {
                Icon(
                    painterResource(R.drawable.ic_fuel),
                    "",
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .size(20.dp),
                    tint = colorResource(id = R.color.fuel)
                )
                Text(
                    stringResource(id = R.string.amount_filter, it.toInt().toString()),
                    modifier = Modifier.padding(end = 16.dp),
                    color = colorResource(id = R.color.fuel),
                    fontSize = 20.dp.dpToSp(),
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.weight(1.0f).fillMaxWidth())
            // Only an explicit true shows the badge; null and false hide it.
            if (cars.demo == true) {
                // The first padding sits outside the clip and gives a 2dp gap above the pill. The
                // last padding sits inside the coloured background and sets the pill's inner
                // margins.
                Text(
                    stringResource(id = R.string.demonstration),
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .clip(CircleShape)
                        .background(color = colorResource(id = R.color.demonstration))
                        .padding(start = 12.dp, end = 12.dp, top = 0.dp, bottom = 2.dp),
                    color = colorResource(id = R.color.white),
                    fontSize = 11.dp.dpToSp(),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Renders entries by index from a list shared with the caller. The activity is used both as the
 * Intent context and to start screens. The dialog state is written here but read elsewhere.
 */
class CarItem(
    private val items: List<Any?>,
    private val activity: AutoActivity,
    private val showCarErrorDialogState: MutableState<Boolean>
) {

    /**
     * Being a LazyItemScope extension, it can only be called inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.Content(position: Int) {
        // The element at position must be a non-null Cars; anything else makes the cast throw.
        val it = items[position] as Cars
        // A flat white card with a 10dp corner radius. Its inner content comes from
        // CarItemDetails.
        Card(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                .composed {
                    // Clickable without a ripple indication
                    val interactionSource = remember { MutableInteractionSource() }
                    // The interaction source is remembered inside composed so that it persists
                    // across recompositions. Passing a null indication removes the ripple.
                    clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Checked first, so a car whose status group id is 2 always goes to
                        // tracking, even when it has sensors.
                        if (it.manualStatus?.group?.id == 2) {
                            val intent = Intent(activity, TrackingCarActivity::class.java)
                            // getOrElse returns an empty string for an empty media list. A null
                            // media list puts a null extra.
                            intent.putExtra("ID_TRACKING_IMAGE", it.media?.getOrElse(0) { "" })
                            intent.putExtra("ID_TRACKING", it.id)
                            activity.startActivity(intent)
                            // Called right after startActivity so that the fade animations apply
                            // to this transition.
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        } else if (it.sensors != null) {
                            // Cars that are not being tracked but have sensor data open the car
                            // screen, marked as the user's own car.
                            val intent = Intent(activity, CarActivity::class.java)
                            intent.putExtra("ID_CAR", it.id)
                            intent.putExtra("MY_CAR", true)
                            activity.startActivity(intent)
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        } else {
                            // Cars with neither condition only flip the shared flag to true;
                            // nothing in this code sets it back.
                            showCarErrorDialogState.value = true
                        }
                    }
                },
            backgroundColor = colorResource(R.color.white),
            border = null,
            elevation = 0.dp,
            content = { CarItemDetails(it) })
    }
}
