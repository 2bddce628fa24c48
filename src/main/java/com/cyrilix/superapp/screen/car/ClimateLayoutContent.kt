/*
 * Draws the climate control screen body and keeps the activity's car and sensor state in step with
 * three incoming event streams. Each composition first reads `activity.carState` to choose a
 * heater layout and renders the scrolling column only while `activity.sensorsState` is non-null.
 * Then three `when` blocks inspect the car, command and sensors delegates: Loading events raise
 * `stateLoad` or show a loader, and Success events call `activity.delayLoad` and store the new
 * data in the activity's state holders. Because the column reads those holders before the later
 * blocks assign them, a pass draws the holders left by an earlier pass.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.superapp.view.noRippleClickable
import com.cyrilix.view.dividingLine
import com.cyrilix.view.loader
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the activity, coroutine scope, shared loading flag, scroll state and three event
 * delegates, so one instance can be composed repeatedly with the same wiring.
 */
internal class ClimateLayoutContent(
    private val activity: ClimateControlActivity,
    private val scope: CoroutineScope,
    private val stateLoad: MutableState<Boolean>,
    private val scrollState: ScrollState,
    private val carDelegate: State<Event<Cars>>,
    private val commandDelegate: State<Event<Command>>,
    private val sensorsDelegate: State<Event<SensorsState>>,
) {
    /**
     * Declared as `operator fun invoke`, so an instance is called like a composable function with
     * the scaffold's padding values.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {

        // 1: heater direction row with buttons, 2: clickable direction icons, 0: neither
        val heatersType = when {
            // This branch is tested first, so type 20 wins when both types are present: commands
            // with types [35, 20] give 1, not 2.
            activity.carState?.value?.commands?.find { command -> command.type == 20 } != null -> 1
            // If carState, its value or its command list is null, `any` is skipped, `== true` is
            // false and the result falls through to 0.
            activity.carState?.value?.commands?.any { command -> command.type == 35 } == true -> 2
            else -> 0
        }

        // The whole column is skipped while no sensor holder has been stored; `sensors` is that
        // holder and is passed on to the sensor grid below.
        activity.sensorsState?.let { sensors ->
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // Top row of thermo switches; weight-1 spacers split the free width equally
                // between the gaps around whichever switches are shown.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The windshield switch and its leading spacer appear only when both command
                    // types 16 and 17 exist.
                    if (activity.carState?.value?.commands?.any { command -> command.type == 16 } == true) {
                        if (activity.carState?.value?.commands?.any { command -> command.type == 17 } == true) {
                            // This leading spacer is inside the condition, so without the
                            // windshield switch only the always-present spacer below pushes the
                            // heater switch.
                            Spacer(modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth())
                            activity.verticalSwitch(
                                name = Ref.CLIMATE_TYPE_CON_WINDSHIELD_THERMO,
                                action = activity.ClimateSwitchOnClick(),
                                off = activity.ClimateSwitchOffClick(),
                            )
                        }
                    }
                    // Always emitted: with both switches present there are three weight-1 spacers,
                    // each taking a third of the leftover width.
                    Spacer(modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth())
                    // The heater switch and its trailing spacer appear only when both command
                    // types 18 and 19 exist.
                    if (activity.carState?.value?.commands?.any { command -> command.type == 18 } == true) {
                        if (activity.carState?.value?.commands?.any { command -> command.type == 19 } == true) {
                            activity.verticalSwitch(
                                name = Ref.CLIMATE_TYPE_CON_HEATER_THERMO,
                                action = activity.ClimateSwitchOnClick2(),
                                off = activity.ClimateSwitchOffClick2(),
                            )
                            Spacer(modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth())
                        }
                    }
                }

                // Case 0 emits nothing, so no heater direction row is drawn.
                when (heatersType) {
                    // Layout 1 puts icon buttons at both ends and four non-clickable direction
                    // icons between them, separated by equal weight-1 spacers.
                    1 -> Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // `ClimateBackClick()` is called during composition and its result is used
                        // as the click handler.
                        IconButton(
                            onClick = activity.ClimateBackClick(),
                            content = ClimateControlIcons.lambda1
                        )
                        Spacer(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth())
                        // Each icon takes the `root` color only when heaterDirection equals its
                        // value (2, 4, 6, 8 from left to right); a null direction becomes 0, so no
                        // icon is highlighted. For example, direction 6 tints only the third icon.
                        Icon(
                            painter = painterResource(R.drawable.climate10),
                            contentDescription = "",
                            modifier = Modifier.size(48.dp),
                            tint = when (activity.sensorsState?.value?.sensors?.heaterDirection
                                ?: 0) {
                                2 -> colorResource(id = R.color.root)
                                else -> colorResource(R.color.Text_Primary)
                            }
                        )
                        Spacer(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth())
                        Icon(
                            painter = painterResource(R.drawable.climate15),
                            contentDescription = "",
                            modifier = Modifier.size(48.dp),
                            tint = when (activity.sensorsState?.value?.sensors?.heaterDirection
                                ?: 0) {
                                4 -> colorResource(id = R.color.root)
                                else -> colorResource(R.color.Text_Primary)
                            }
                        )
                        Spacer(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth())
                        Icon(
                            painter = painterResource(R.drawable.climate07),
                            contentDescription = "",
                            modifier = Modifier.size(48.dp),
                            tint = when (activity.sensorsState?.value?.sensors?.heaterDirection
                                ?: 0) {
                                6 -> colorResource(id = R.color.root)
                                else -> colorResource(R.color.Text_Primary)
                            }
                        )
                        Spacer(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth())
                        Icon(
                            painter = painterResource(R.drawable.climate17),
                            contentDescription = "",
                            modifier = Modifier.size(48.dp),
                            tint = when (activity.sensorsState?.value?.sensors?.heaterDirection
                                ?: 0) {
                                8 -> colorResource(id = R.color.root)
                                else -> colorResource(R.color.Text_Primary)
                            }
                        )
                        Spacer(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth())
                        IconButton(
                            onClick = activity.ClimateBackClick2(),
                            content = ClimateControlIcons.lambda2
                        )
                    }
                    // Layout 2 has no end buttons; each of the four icons is itself clickable
                    // without a ripple and uses the same tint rule as layout 1.
                    2 -> Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Outer spacers weigh 0.8 against 1 for inner ones. The weights total 4.6,
                        // so each edge gets 0.8/4.6 of the free width and each inner gap 1/4.6.
                        Spacer(modifier = Modifier
                            .weight(0.8f)
                            .fillMaxWidth())
                        // `ClimateIconClick1()` through `ClimateIconClick4()` are called during
                        // composition to supply each icon's click handler.
                        Icon(
                            painter = painterResource(R.drawable.group_625),
                            contentDescription = "",
                            modifier = Modifier
                                .size(52.dp)
                                .noRippleClickable(activity.ClimateIconClick1()),
                            tint = when (activity.sensorsState?.value?.sensors?.heaterDirection
                                ?: 0) {
                                2 -> colorResource(id = R.color.root)
                                else -> colorResource(R.color.Text_Primary)
                            }
                        )
                        Spacer(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth())
                        Icon(
                            painter = painterResource(R.drawable.group_627),
                            contentDescription = "",
                            modifier = Modifier
                                .size(52.dp)
                                .noRippleClickable(activity.ClimateIconClick2()),
                            tint = when (activity.sensorsState?.value?.sensors?.heaterDirection
                                ?: 0) {
                                4 -> colorResource(id = R.color.root)
                                else -> colorResource(R.color.Text_Primary)
                            }
                        )
                        Spacer(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth())
                        Icon(
                            painter = painterResource(R.drawable.group_624),
                            contentDescription = "",
                            modifier = Modifier
                                .size(52.dp)
                                .noRippleClickable(activity.ClimateIconClick3()),
                            tint = when (activity.sensorsState?.value?.sensors?.heaterDirection
                                ?: 0) {
                                6 -> colorResource(id = R.color.root)
                                else -> colorResource(R.color.Text_Primary)
                            }
                        )
                        Spacer(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth())
                        Icon(
                            painter = painterResource(R.drawable.group_626),
                            contentDescription = "",
                            modifier = Modifier
                                .size(52.dp)
                                .noRippleClickable(activity.ClimateIconClick4()),
                            tint = when (activity.sensorsState?.value?.sensors?.heaterDirection
                                ?: 0) {
                                8 -> colorResource(id = R.color.root)
                                else -> colorResource(R.color.Text_Primary)
                            }
                        )
                        Spacer(modifier = Modifier
                            .weight(0.8f)
                            .fillMaxWidth())
                    }
                }

                // Separates the heater controls from the sensor grid with a divider inset 28 dp on
                // every side.
                Box(modifier = Modifier.padding(horizontal = 28.dp, vertical = 28.dp)) {
                    dividingLine()
                }

                // Sizes items for three per line: on a 360 dp wide screen, 360 / 3 - 12 gives 108
                // dp, leaving 36 dp that SpaceEvenly spreads around the items.
                val itemWidth = LocalConfiguration.current.screenWidthDp.dp / 3 - 12.dp
                // FlowRow wraps items onto new lines when a line fills, and SizeMode.Expand makes
                // each line span the full width so the even spacing applies.
                FlowRow(
                    modifier = Modifier.padding(vertical = 24.dp),
                    mainAxisSize = SizeMode.Expand,
                    mainAxisAlignment = MainAxisAlignment.SpaceEvenly
                ) {
                    // The grid's content is produced by the activity from the sensor holder and
                    // the computed width.
                    activity.ClimateSensorItems(
                        width = itemWidth,
                        sensor = sensors
                    )
                }
            }
        }

        // Car events: Loading raises the shared loading flag, Success stores the cars data, and
        // any other event type leaves both untouched.
        when (carDelegate.value) {
            is Event.Loading -> {
                stateLoad.value = true
            }
            is Event.Success -> {
                // Receives this screen's scope and the same loading flag that Loading events set
                // to true.
                activity.delayLoad(scope, stateLoad)
                // The remember is keyed on the Success value, so the holder is created again
                // whenever a new Success value arrives.
                activity.carState = remember(carDelegate.value) {
                    mutableStateOf((carDelegate.value as Event.Success<Cars>).data)
                }
            }
            else -> Unit
        }

        // While a command is in flight, a loader is drawn in a box with a translucent gray
        // background; nothing is drawn for other command events.
        when (commandDelegate.value) {
            is Event.Loading -> {
                Box(
                    modifier = Modifier
                        .background(colorResource(R.color.transparent_gray))
                ) {
                    loader()
                }
            }
            else -> Unit
        }

        when (sensorsDelegate.value) {
            is Event.Loading -> {
                // The flag is raised only on the first sensor load; once a holder exists, later
                // Loading events leave the current sensor data on screen without the loading
                // state.
                if (activity.sensorsState == null) {
                    stateLoad.value = true
                }
            }
            is Event.Success -> {
                // Called on each composition that sees a sensor Success, with the same scope and
                // flag as the car branch.
                activity.delayLoad(scope, stateLoad)
                // The remember is keyed on the Success value, as with carState above, so the
                // holder follows each new sensor Success.
                activity.sensorsState = remember(sensorsDelegate.value) {
                    mutableStateOf((sensorsDelegate.value as Event.Success<SensorsState>).data)
                }
            }
            else -> Unit
        }

    }
}
