/*
 * Builds the Compose card for one private plug, showing its label, address and status. A circular
 * charge gauge appears while the plug is charging. The gauges are Android views hosted through
 * AndroidView: each factory inflates the view, and the update block refills its text and progress
 * on every recomposition. Tapping the card calls the shared onClickPrivateCharging handler, which
 * does nothing while it is null. intToMin turns an epoch-second finish time into the minutes shown
 * under the gauge.
 */
package com.cyrilix.view

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * Global mutable handler shared by every card. It receives the tapped plug's table and label;
 * while it stays null, the safe call in the click lambda skips it.
 */
var onClickPrivateCharging: ((table: PrivatePlugsTable, label: String) -> Unit)? = null

@Composable
fun determinateProgressOCPI(battery: String){
    AndroidView(
        factory = determinateProgressOCPIFactory,
        update = { view ->
            val mainCont = view.findViewById<TextView>(R.id.textValue)!!
            val mBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
            try {
                // dropLast(2) strips the last two characters before both display and parsing. If
                // the rest is not an integer, toInt throws, and the catch below replaces the text
                // that was just set.
                mainCont.text = battery.dropLast(2)  + "%"
                mBar.progress = battery.dropLast(2).toInt()
                // Only a value of exactly 100 switches to the circle_done drawable; every other
                // value uses circle.
                mBar.progressDrawable = if (battery.dropLast(2).toInt() == 100) view.resources
                    .getDrawable(R.drawable.circle_done) else view.resources.getDrawable(R.drawable.circle)
            }
            catch (e: NumberFormatException){
                Log.e("EEE",e.stackTrace.contentDeepToString() )
                // On a parse failure the label shows is_unknown, while the progress bar keeps
                // whatever value and drawable it already had.
                mainCont.text = view.resources.getString(R.string.is_unknown)
            }

        }
    )
}

// Minutes left until the given epoch-second time, rounded up; 1 if the time has already passed.
fun intToMin(time: Long): Long{

    // Stays 1 when the target time is now or in the past, so the result is never below 1.
    var timeAt = 1L
    // The target is in epoch seconds, so the current millisecond clock is divided by 1000 before
    // subtracting.
    val left = time - System.currentTimeMillis()/1000

    if (left > 0){

        // Rounds any partial minute up. For example, 125 s left gives 125 / 60 = 2 with remainder
        // 5, so 3 is returned; 120 s left gives exactly 2.
        if ((left % 60).toInt() != 0){
            timeAt = (left / 60) + 1
        }
        else{
            timeAt = left / 60
        }
    }


    return timeAt
}

@Composable
fun determinateProgress(battery: Int, estimatedAt: Long?){

    AndroidView(
        factory = determinateProgressFactory,
        update = { view ->
            val mainCont = view.findViewById<TextView>(R.id.textValue)!!
            val extraCont = view.findViewById<TextView>(R.id.textInfo)!!
            val mBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
            try {
                // textInfo is written only when a finish time exists. With null it keeps the text
                // from the inflated layout or from an earlier update.
                if (estimatedAt != null){
                    extraCont.text = view.resources.getString(R.string.estimated_at, intToMin(estimatedAt))
                }
                mainCont.text = "$battery%"
                // battery is used directly as progress, so it is expected to fall within the bar's
                // range.
                mBar.progress = battery
                mBar.progressDrawable = if (battery == 100) view.resources
                    .getDrawable(R.drawable.circle_done) else view.resources.getDrawable(R.drawable.circle)
            }
            catch (e: NumberFormatException){
                mainCont.text = view.resources.getString(R.string.is_unknown)
            }

        }
    )
}

@Composable
fun dividingLine(){

    // A full-width, 1 dp high spacer painted in transparent_gray serves as a separator line.
    Spacer(modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(colorResource(R.color.transparent_gray)))

}

@Composable
fun itemProperty(title: String, body: String){

    androidx.compose.foundation.layout.Row(
        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
        // weight(1f) lets the title take all leftover width, which pushes the body text to the
        // row's end.
        Text(text = title, modifier = Modifier
            .weight(1.0f)
            .padding(start = 16.dp),
            color = colorResource(R.color.Text_Primary), fontSize = dpToSp(dp = 13.dp))
        Text(text = body,
            modifier = Modifier.padding(start = 8.dp, end = 16.dp),
            color = colorResource(R.color.Text_Primary), fontSize = dpToSp(dp = 13.dp)
        )

    }

}

@ExperimentalMaterialApi
@Composable
fun PrivateChargingCard(plug: PrivatePlug){

    Column(modifier = Modifier.padding(top = 2.dp)) {
        // The fixed 190 dp height follows fillMaxHeight in the modifier chain. The click modifier
        // wraps the shared handler and passes this plug's table and label.
        Card(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .height(190.dp)
            .padding(start = 20.dp,
                end = 20.dp
            ).clribOnclick ( {onClickPrivateCharging?.invoke(plug.privatePlugsTable, plug.label)},false, RoundedCornerShape(20.dp), "#ffffff", 10.dp),
            shape = RoundedCornerShape(20.dp),
            backgroundColor = colorResource(R.color.BG_Surface), elevation = 10.dp) {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {


                if (plug.tag == "charging") {
                    // The smart cast on alat exposes estimatedAt only for
                    // PrivatePlugInWithAddress. Any other kind shows the gauge without a time
                    // estimate.
                    if (plug.alat is PrivatePlugInWithAddress) {
                        determinateProgress(
                            battery = plug.battery,
                            estimatedAt = plug.alat.estimatedAt
                        )
                    } else {
                        determinateProgress(
                            battery = plug.battery,
                            estimatedAt = null
                        )
                    }
                }

                androidx.compose.material.Text(
                    text = plug.label,
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp,
                    color = colorResource(R.color.Text_Primary)
                )
                Spacer(modifier = Modifier.height(10.dp))

                androidx.compose.material.Text(
                    text = plug.address,
                    fontWeight = FontWeight.Normal,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(R.color.Text_Primary)
                )


                Spacer(modifier = Modifier.height(10.dp))

                // For "busy" or "charging" an orange spinner replaces the status text. Any other
                // tag is shown as its raw string.
                if (plug.tag == "busy" || plug.tag == "charging") {
                    LoadingIndicator(
                        modifier = Modifier
                            .size(50.dp),
                        color = colorResource(id = R.color.Orange)
                    )
                } else {
                    androidx.compose.material.Text(
                        text = plug.tag,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.Text_Primary)
                    )
                }

            }
        }
    }
}
