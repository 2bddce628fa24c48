/*
 * Lays out up to five tappable function icons in a centered row, and each icon shows its on/off
 * state from the current sensors. For each function shown, one enabled state is worked out first.
 * That state then sets the icon given to activity.LoadableIcon, the colour of the underline bar,
 * and which command a tap sends. A tap sends command0 or command1 through
 * activity.commandViewModel.sendCommand with activity.id. While intList holds either of a
 * function's command ids, its icon is replaced by a looping load animation.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.Function
import com.cyrilix.coreviewmodel.data.cars.Sensors
import com.cyrilix.viewmodel.URL

/**
 * Holds data only; the drawing happens in invoke, which must run inside a composition.
 */
internal class MainCarViewRowContent(
    private val sortedFunctions: List<Function>,
    private val sensors: Sensors?,
    private val activity: CarActivity,
    private val intList: List<Int>
) {
    @Composable
    fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Caps the loop at five entries, so 7 functions give 5 and 3 give 3. The cap counts
            // list entries, so a function without icon_path among the first five still uses up a
            // slot.
            val range = if (sortedFunctions.size <= 5) sortedFunctions.size else 5

            for (i in 0 until range) {
                // Has three states: null when no sensors are known, otherwise true or false. It is
                // computed during composition, so the click handler below sees the value from the
                // last recomposition.
                val isSensorEnabled = when {
                    sensors == null -> null
                    // Functions whose command0 id is 60 count as enabled when any of the four
                    // window sensors is true; a null window value counts as not true.
                    sortedFunctions[i].command0?.id == 60 ->
                        sensors.window_fl == true ||
                                sensors.window_fr == true ||
                                sensors.window_rl == true ||
                                sensors.window_rr == true
                    sortedFunctions[i].sensor_name == "heater_air_flow_front" -> {
                        // A missing heater_direction falls back to 0; only values 5 through 10
                        // count as enabled, so 4 and 11 both give false.
                        val direction = sensors.heater_direction ?: 0
                        direction >= 5 && direction < 11
                    }
                    else -> activity.getSensorValue(sensors, sortedFunctions[i].sensor_name ?: "")
                }

                if (sortedFunctions[i].icon_path != null) {
                    // Equal-weight spacers on both sides of each item spread the icons evenly
                    // across the row.
                    Spacer(modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth())
                    Column(
                        modifier = Modifier.composed {
                            // Remembering the interaction source inside composed gives each item
                            // its own source that survives recomposition; indication null turns
                            // off the press feedback.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    val sensorLink0 = sortedFunctions[i].command0?.id ?: 0
                                    val sensorLink1 = sortedFunctions[i].command1?.id ?: sensorLink0

                                    // True when none of the window sensors reports true
                                    val windowIds = if (sensors != null)
                                        (sensors.window_fl != true &&
                                                sensors.window_fr != true &&
                                                sensors.window_rl != true &&
                                                sensors.window_rr != true)
                                    else true

                                    val commandId = when {
                                        // For id 60, command0 is sent when no window reports true
                                        // or sensors are null, and command1 otherwise. Other
                                        // functions send command1 when enabled and command0 when
                                        // disabled or unknown. When command1 is missing,
                                        // sensorLink1 falls back to command0, so both branches
                                        // send the same id; a missing command0 sends 0.
                                        sortedFunctions[i].command0?.id == 60 && windowIds -> sensorLink0
                                        sortedFunctions[i].command0?.id == 60 -> sensorLink1
                                        isSensorEnabled == true -> sensorLink1
                                        else -> sensorLink0
                                    }

                                    activity.commandViewModel.sendCommand(commandId, activity.id)
                                }
                            )
                        },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Weights of 1 above and 0.9 below put the icon slightly below the
                        // vertical centre of the column.
                        Spacer(modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight())
                        // Missing command ids become 0 here before the intList lookup.
                        val command0Id = sortedFunctions[i].command0?.id ?: 0
                        val command1Id = sortedFunctions[i].command1?.id ?: 0

                        // Loading animation while either command id is listed in intList
                        if (intList.contains(command0Id) || intList.contains(command1Id)) {
                            // The composition value is null until loading finishes, and
                            // LottieAnimation receives it as it is.
                            val composition = rememberLottieComposition(
                                LottieCompositionSpec.RawRes(R.raw.load_command)
                            ).value
                            LottieAnimation(
                                composition = composition,
                                modifier = Modifier.size(28.dp),
                                iterations = LottieConstants.IterateForever,
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // icon_path was already checked for null above; the elvis only keeps
                            // the type non-null.
                            val iconPath = sortedFunctions[i].icon_path ?: ""
                            activity.LoadableIcon(
                                modifier = Modifier.size(28.dp),
                                url = URL(iconPath),
                                isSensorEnabled = isSensorEnabled,
                                false
                            )
                        }
                        Spacer(modifier = Modifier
                            .weight(0.9f)
                            .fillMaxHeight())
                        // The bar is always laid out and turns transparent when the state is false
                        // or null, so the column's height is the same in every state.
                        Box(
                            modifier = Modifier
                                .height(1.dp)
                                .width(34.dp)
                                .background(
                                    colorResource(
                                        id = if (isSensorEnabled == true) R.color.root
                                        else R.color.transparent
                                    )
                                )
                        )
                    }
                    // The trailing spacer mirrors the leading one.
                    Spacer(modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth())
                }
            }
        }
    }
}
