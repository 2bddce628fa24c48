/*
 * Fills a horizontal lazy list on the command screen with one rounded chip per sensor reading
 * present in the activity's sensor state, followed by a trailing spacer. CommandSensorItems is
 * called with a LazyListScope and decides which items to add by reading activity.sensorsState at
 * the time it runs. CarImage is a separate composable that shows the car's first media image.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.NetworkImage
import com.cyrilix.superapp.view.dpToSp

/**
 * Implementing (LazyListScope) -> Unit lets an instance be passed straight to a lazy row as its
 * content lambda.
 */
class CommandSensorItems(private val activity: CommandActivity): (LazyListScope) -> Unit {

    override fun invoke(lazyRow: LazyListScope) {
        // A null at any step of the safe-call chain, or a null voltage, leaves the battery chip
        // out entirely instead of showing an empty value.
        if(activity.sensorsState?.value?.sensors?.boardNetworkBattery?.voltage != null) {
            lazyRow.item {
                BatteryVoltageItem(activity)
            }
        }

        if(activity.sensorsState?.value?.sensors?.heaterFluidTemp != null) {
            lazyRow.item {
                // The item object is built and then invoked with the LazyItemScope receiver
                // (this), unlike BatteryVoltageItem, which is called directly as a composable.
                HeaterFluidTempItem(activity)(this)
            }
        }

        // The property name batterTemp is used exactly as the sensor model declares it.
        if(activity.sensorsState?.value?.sensors?.batterTemp != null) {
            lazyRow.item {
                BatteryTempItem(activity)(this)
            }
        }

        if(activity.sensorsState?.value?.sensors?.tempFromRemoteControl != null) {
            lazyRow.item {
                RemoteControlTempItem(activity)
            }
        }

        if(activity.sensorsState?.value?.sensors?.odometer != null) {
            lazyRow.item {
                OdometerItem(activity)
            }
        }

        // The outside temperature chip is built inline with the same pill styling as the other
        // chips.
        if(activity.sensorsState?.value?.sensors?.outsideTemp != null) {
            lazyRow.item {
                // Clipping comes before background, so the fill takes the 16dp rounded shape; the
                // later padding sits inside the coloured pill, while the 14dp start padding stays
                // outside it as the gap from the previous chip.
                Row(
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(colorResource(id = R.color.background_light))
                        .padding(horizontal = 10.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painterResource(id = R.drawable.ic_zondicons_globe),
                        "",
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(20.dp),
                        tint = colorResource(id = R.color.traced)
                    )
                    // The reading is read again at draw time and formatted into the degrees string
                    // resource through toString().
                    Text(
                        stringResource(
                            R.string.degrees,
                            activity.sensorsState?.value?.sensors?.outsideTemp.toString()
                        ),
                        color = colorResource(id = R.color.traced),
                        fontSize = 14.dp.dpToSp(),
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // This spacer is added on every call, even when no sensor chip qualifies, so the row
        // always ends with 14dp of space matching the chips' start gap.
        lazyRow.item {
            Spacer(modifier = Modifier.padding(end = 14.dp))
        }
    }

}

// Shows the first media image of the current car, or an empty url when there is none.
@Composable
fun CarImage(activity: CommandActivity) {
    NetworkImage(
        activity.carState?.value?.media?.getOrNull(0) ?: ""
    )
}
