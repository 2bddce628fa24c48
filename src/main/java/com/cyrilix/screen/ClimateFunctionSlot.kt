/*
 * Draws one climate function cell: its icon, or a looping loading animation while either of its
 * command ids is in intList. The icon is loaded asynchronously from the function's icon path. Its
 * tint depends on whether the sensor value is true and on two lock flags in sensorsCar.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.Function
import com.cyrilix.coreviewmodel.data.cars.Sensors
import com.cyrilix.viewmodel.URL

class ClimateFunctionSlot(
    private val intList: List<Int>,
    private val dividedArrays: List<List<Function>>,
    private val i: Int,
    private val j: Int,
    private val sensorValue: Any?,
    private val sensorsCar: Sensors?
) {
    @Composable
    operator fun invoke(){

        val command0 = dividedArrays[i][j].command0
        // command0 is used without null checks below, while command1 may be null, so its id falls
        // back to 0 in the membership test.
        val command1 = dividedArrays[i][j].command1
        // Function icon, or a loading animation while one of its commands is listed in intList
        if(!intList.contains(command0.id) && !intList.contains(command1?.id?:0)){
            // The ic_exception drawable is painted when the remote image fails to load.
            val iWheel = rememberAsyncImagePainter(model = URL(dividedArrays[i][j].icon_path ?: ""), error = painterResource(
                id = R.drawable.ic_exception
            )
            )
            Icon(
                painter = iWheel,
                "",
                modifier = Modifier
                    .padding(24.dp)
                    .size(42.dp)
                ,
                tint = colorResource(
                    if (sensorValue == true) {
                        // The lock flags are compared with true, so a null sensorsCar or null flag
                        // counts as unlocked.
                        if ((dividedArrays[i][j].command0.id == 39) && (sensorsCar?.heater_regular_locked == true)) {
                            R.color.icon_gray
                        } else {
                            // Id 28 is gated by heater_click_locked instead of
                            // heater_regular_locked.
                            if ((dividedArrays[i][j].command0.id == 28)) {
                                if(sensorsCar?.heater_click_locked == true) {
                                    R.color.icon_gray
                                } else {
                                    R.color.white
                                }
                            } else {
                                R.color.white
                            }
                        }
                    }else{
                        // Same lock checks as the true branch, mapped to the inactive colour set.
                        if ((dividedArrays[i][j].command0.id == 39) && (sensorsCar?.heater_regular_locked == true)) {
                            R.color.pale_root
                        }else {
                            if ((dividedArrays[i][j].command0.id == 28)){
                                if(sensorsCar?.heater_click_locked == true){
                                    R.color.pale_root
                                }else {
                                    R.color.text
                                }
                            }else {
                                R.color.text
                            }
                        }
                    }
                )
            )
        }else{
            // The delegated composition stays null until the raw resource has been parsed, so
            // nothing animates before that.
            val composition by rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(R.raw.load_command)
            )
            // Uses the same padding and size as the icon, so the slot keeps its footprint when it
            // switches between icon and animation.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .padding(24.dp)
                    .size(42.dp),
                iterations = LottieConstants.IterateForever,
                contentScale = ContentScale.Crop
            )
        }
    }
}
