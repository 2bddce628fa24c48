/*
 * Shows live sensor readings and remote-control buttons for one car, chosen by an id taken from
 * the launching intent. onCreate first fills id, the wake-up flag and the list of available
 * command codes. It then hooks commandData to toasts and builds the Compose tree, so the helper
 * composables below can read those fields. Readings flow from sensorsViewModel.getSensors into the
 * sensors LiveData as Event values; a Success is copied into sensorsState, whose value the content
 * reads to draw tiles. The buttons drawn in this file call sendCommand with commandData, whose
 * results come back as toasts and, while in flight, a grey loading overlay; a lifecycle observer
 * requests fresh readings on each resume.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.Sensors
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.loader
import com.cyrilix.view.noRippleClickable
import com.cyrilix.viewmodel.SensorsViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import java.util.Arrays
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold
import com.cyrilix.R

/**
 * Activity that owns the sensor screen; the private composables are members, so they share id,
 * commandData and sensorsViewModel with onCreate instead of taking them as parameters.
 */
class SensorsActivity : MvvmAppCompatActivity() {

    /**
     * Car id used in every getSensors and sendCommand call from this screen; it is set once in
     * onCreate before setContent, so all composables see the final value.
     */
    var id = 0
    /**
     * Read from the "WAKEUP_CAR" extra and handed to LifecycleAwareComposable.
     */
    private var isWakeupCar = false
    /**
     * Stays null until the first Success from the sensors LiveData has been composed; while it is
     * null the scaffold content draws no tiles and a Loading event shows the full overlay.
     */
    var sensorsState: MutableState<SensorsState>? = null

    /**
     * Holds the latest Event for the sensor readings; it is filled by sensorsViewModel.getSensors
     * and read both through observeAsState and through a plain LiveData observer.
     */
    val sensors = Data.DataItem<SensorsState>(MutableLiveData())
    /**
     * Receives the Event produced by each sendCommand call; onCreate turns its Error and Success
     * values into messages, and the composition shows an overlay on Loading.
     */
    val commandData = Data.DataItem<Command>(MutableLiveData())

    /**
     * Command codes from the "COMMANDS" extra that gate the climate and light toggles; an empty
     * array hides every one of them.
     */
    var commands:IntArray= intArrayOf()

    /**
     * Koin resolves the view model lazily on first access, which happens inside setContent and the
     * lifecycle observer, after super.onCreate.
     */
    val sensorsViewModel: SensorsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // For a VIEW intent with data, the car id is the text after the last '/': "app/car/42"
        // gives "42" and so 42, and a string with no '/' is parsed whole because lastIndexOf
        // returns -1 and +1 makes it 0. If that text is not a number, the ID_CAR extra is used,
        // and then 3465.
        if (Intent.ACTION_VIEW==intent.action&& intent.dataString != null) {
            id= intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/")+1).toIntOrNull() ?: intent.getIntExtra(KEY_ID_CAR,3465)
        }else{
            // Without a usable deep link the id comes only from the ID_CAR extra, again with 3465
            // when the extra is missing.
            id = intent?.getIntExtra(KEY_ID_CAR,3465)!!
        }

        // A missing extra or a null intent both give false.
        isWakeupCar = intent?.getBooleanExtra("WAKEUP_CAR",false)?:false
        // A missing array becomes empty, so none of the gated controls appear.
        commands = intent?.getIntArrayExtra("COMMANDS")?:intArrayOf()

        // The observer is tied to this activity's lifecycle, so it gets results only while the
        // activity is at least started. Loading events fall through the when here, because the
        // composition shows the overlay for them.
        commandData.data.observe(this){
            when (it) {
                is Event.Error -> {

                    // Errors are logged and shown through showException with an empty callback, so
                    // no retry follows.
                    Log.d("Event.Error", "${it.error}")
                    showException(it.error) {}
                }

                is Event.Success -> {
                    // The status flag of the command reply picks the message: true shows the
                    // success string and false the failure string, each with the light background
                    // colour and 3000 as the display time.
                    ToastManager.showToast(when (it.data.status) {
                            true -> resources.getString(R.string.successfully)

                            false -> resources.getString(R.string.something_went_wrong)

                        },R.color.background_light,3000)
                }
            }
        }

        setContent {

            // observeAsState turns each LiveData Event into Compose state, so every new Loading or
            // Success recomposes the overlays at the end of this block.
            val sensorObserve = sensors.data.observeAsState()
            val commandObserve = commandData.data.observeAsState()

            // Acts only as a key for the reload effect below; LifecycleAwareComposable flips it on
            // stop and resume.
            val isSensors = remember {
                mutableStateOf(true)
            }
            // Starts as null; the content checks for == true, so null and false both leave the
            // loader and the extra bottom spacer hidden.
            val timerModal = remember {
                mutableStateOf<Boolean?>(null)
            }

            val scrollState = rememberScrollState()

            // The navigation bar colour is set on each composition of this block; the trailing
            // lambda returns the colour unchanged, so no transform is applied.
            val systemUiController = rememberSystemUiController()

            val isSystemInDarkTheme = isSystemInDarkTheme()
            systemUiController.setNavigationBarColor(
                color = colorResource(id = R.color.Back_Primary),
                darkIcons = false
            ) {
                it
            }

            // Keyed on isSensors, this runs on first composition and again on each change of the
            // flag. A stop sets it false and reruns the request, and the next resume sets it true
            // and reruns it again, while the resume handler also calls getSensors itself.
            LaunchedEffect(isSensors.value) {
                sensorsViewModel.getSensors(sensors,id)
            }

            // Registers the resume/stop observer that drives isSensors and reloads the readings.
            LifecycleAwareComposable(isSensors,isWakeupCar)

            // Runs once when this composition starts and adds a second LiveData observer bound to
            // the activity. Each Success replaces the value inside the existing sensorsState, so
            // later readings redraw the tiles. Loading and Error return from the lambda and keep
            // the previous readings on screen. Before sensorsState exists the safe call skips the
            // write.
            LaunchedEffect(Unit) {
            sensors.data.observe(this@SensorsActivity){
                sensorsState?.value = when (it) {

                    is Event.Success -> {
                        it.data
                    }
                    else -> {
                        return@observe
                    }
                }
            }
            }
            // The top bar slot is empty; the content is a vertical scroll with 75.dp bottom
            // padding so the last controls can scroll clear of the screen edge.
            CustomScaffold(topBar = {

                }
                , backgroundColor = colorResource(id = R.color.Fill_Primary)
                ,content = {
                    Column(
                        modifier = Modifier
                            .verticalScroll(scrollState)
                            .padding(bottom = 75.dp)
                    ) {
                        // Inside run the SensorsState is the receiver, so names such as range and
                        // batteryLevel below are its properties; nothing is drawn while
                        // sensorsState or its value is null.
                        sensorsState?.value?.run {
                            Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                                // Two equal-weight columns of reading cards; weight(1f) on each
                                // splits the row width evenly after the spacing.
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(top = 12.dp, start = 16.dp, end = 16.dp),
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                    verticalAlignment = Alignment.Top
                                ) {

                                    Column(
                                        Modifier
                                            .weight(1f)
                                            .clip(RoundedCornerShape(10.dp))

                                            .padding(8.dp),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {

                                        twoItemSensors((8 + 12 + 16).dp, R.drawable.ic_speed_24,R.drawable.resistance_speed_24,
                                            "${interiorTemperature?:"--"}\u00B0C","${exteriorTemperature?:"--"}\u00B0C")
                                        // Range is shown as stored, with a unit suffix, or "--"
                                        // when null.
                                        itemSensors((8).dp, R.drawable.ic_round_electric_drive_24 ,"${range?:"--"} км")
                                        // toInt drops any fraction, so a level of 87.9 shows as
                                        // "87%"; a null level shows "--%".
                                        twoItemSensors((8 ).dp, R.drawable.ic_round_electric_drive_24,R.drawable.battery_23_24,
                                            "${(batteryLevel?.toInt())?:"--"}%","${powerBatteryCharge?:"--"} kW/h")
                                    }

                                    // This spacer adds 12.dp on top of the 12.dp that spacedBy
                                    // already puts between the two columns.
                                    Spacer(modifier = Modifier.size(12.dp))

                                    Column(
                                        Modifier
                                            .weight(1f)
                                            .clip(RoundedCornerShape(10.dp))

                                            .padding(8.dp),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // The right column repeats the same card pattern; each
                                        // value falls back to "--" when null.
                                        itemSensors((8 ).dp, R.drawable.water_plus_24, "${telematicsSmok?:"--"}")
                                        // Trip meter and satellite count also go through toInt, so
                                        // fractional values lose their decimals.
                                        itemSensors((8).dp, R.drawable.path_24 ,"${(tripMeter?.toInt())?:"--"} км")
                                        itemSensors((8).dp, R.drawable.ic_satellite ,"${(countSatellite?.toInt())?:"--"}")
                                        // The tire pressure string is parsed and scaled by 0.01,
                                        // so "250" becomes 2.5; a null or non-numeric string shows
                                        // "--".
                                        twoItemSensors((8 ).dp, R.drawable.ic_battery_twelve_volt,R.drawable.ic_pressed_in_down,
                                            "${voltageOnBoardNetworkPower?:"--"} В","${(tirePressureRR?.toDoubleOrNull()?.times(0.01))?:"--"} Бар")

                                    }
                                }

                                // Row of mode toggles; each toggle appears only when its command
                                // code is in the intent's commands array.
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp),
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                    verticalAlignment = Alignment.Top
                                ) {

                                    // The ventilation toggle needs both the front and the
                                    // all-windows codes. Its content slot holds a dropdown whose
                                    // array lists command and label pairs in turn, with the
                                    // all-windows command as the default choice.
                                    if (commands.contains(Commands.CMD_ON_CLIMATE_IN_MODE_WIDOW_FRONT)&&commands.contains(Commands.CMD_ON_CLIMATE_IN_MODE_WIDOW_ALL)) {
                                        FilledTonalToggle(
                                            model = sensorsViewModel,
                                            modifier = Modifier
                                                .weight(1f),
                                            textOff = stringResource(R.string.ventilation),
                                            textOn = stringResource(R.string.ventilation), path = "59",
                                            onCommands = Commands.CMD_ON_CLIMATE_IN_MODE_WIDOW_ALL,
                                        ) {
                                            DropdownMenuPackage(model = sensorsViewModel,
                                                Modifier
                                                    .height(48.dp)
                                                    .fillMaxWidth().border(1.dp,colorResource(
                                                        id = R.color.grey
                                                    ), RoundedCornerShape(10.dp)),
                                                arrayOf(Commands.CMD_ON_CLIMATE_IN_MODE_WIDOW_ALL,R.string.window_all,
                                                    Commands.CMD_ON_CLIMATE_IN_MODE_WIDOW_FRONT,R.string.window_front,
                                                    Commands.CMD_ON_CLIMATE_IN_MODE_WINDOW_RIGHT,R.string.window_right,
                                                    Commands.CMD_ON_CLIMATE_IN_MODE_WINDOW_LEFT,R.string.window_left), Commands.CMD_ON_CLIMATE_IN_MODE_WIDOW_ALL,0)
                                        }
                                    }

                                    // Comfort mode toggle; it passes the same "59" path as the
                                    // other climate toggles.
                                    if (commands.contains(Commands.CMD_ON_CLIMATE_IN_MODE_COMFORT)) {
                                        FilledTonalToggle(
                                            model = sensorsViewModel,
                                            modifier = Modifier
                                                .weight(1f),
                                            textOff = stringResource(R.string.confort),
                                            textOn = stringResource(R.string.confort), path = "59",
                                            onCommands = Commands.CMD_ON_CLIMATE_IN_MODE_COMFORT
                                        )
                                    }
                                    // Sport mode toggle, built the same way as comfort.
                                    if (commands.contains(Commands.CMD_ON_CLIMATE_IN_MODE_SPORT)) {
                                        FilledTonalToggle(
                                            model = sensorsViewModel,
                                            modifier = Modifier
                                                .weight(1f),
                                            textOff = stringResource(R.string.sport),
                                            textOn = stringResource(R.string.sport), path = "59",
                                            onCommands = Commands.CMD_ON_CLIMATE_IN_MODE_SPORT
                                        )
                                    }

                                    // Light toggle; it has no weight modifier, unlike the climate
                                    // toggles, and passes "63" as its path.
                                    if (commands.contains(Commands.CMD_ON_PLAFON)) {

                                        FilledTonalToggle(
                                            model = sensorsViewModel,
                                            textOn = stringResource(R.string.lights),
                                            textOff = stringResource(R.string.lights),
                                            onCommands = Commands.CMD_ON_PLAFON,
                                            path = "63"
                                        )

                                    }
                                }

                                    // The door, hatch and seat controls depend on the view model's
                                    // own state rather than on sensorsState. Command.Read.read
                                    // turns that state into an array of codes, empty when it
                                    // yields null, and this array becomes the commands parameter
                                    // of both helpers, shadowing the intent's list.
                                    sensorsViewModel.takeState()?.run {
                                        val intArray = Command.Read.read(this) ?: intArrayOf()
                                        // Door and hatch icons read their open flags from
                                        // getSensorState().stateSensors and toggle between the
                                        // paired on and off commands listed here.
                                        itemCarState(
                                            viewModel = sensorsViewModel,
                                            sensors = sensorsViewModel.getSensorState().stateSensors,
                                            intArray,
                                            Commands.CMD_ON_CAR_OPEN_LEFT_FRONT_DOOR,
                                            Commands.CMD_ON_CAR_OPEN_RIGHT_FRONT_DOOR,
                                            Commands.CMD_ON_CAR_OPEN_LEFT_BACK_DOOR,
                                            Commands.CMD_ON_CAR_OPEN_RIGHT_BACK_DOOR,
                                            Commands.CMD_ON_CAR_OPEN_SUN_ROOF,
                                            Commands.CMD_OFF_CAR_OPEN_LEFT_FRONT_DOOR,
                                            Commands.CMD_OFF_CAR_OPEN_RIGHT_FRONT_DOOR,
                                            Commands.CMD_OFF_CAR_OPEN_LEFT_BACK_DOOR,
                                            Commands.CMD_OFF_CAR_OPEN_RIGHT_BACK_DOOR,
                                            Commands.CMD_OFF_CAR_OPEN_SUN_ROOF,
                                            Commands.CMD_ON_CAR_HATCH,
                                            Commands.CMD_OFF_CAR_HATCH,
                                            Commands.CMD_ON_CAR_HATCH_FUEL_TANK,
                                            Commands.CMD_OFF_CAR_HATCH_FUEL_TANK)

                                        // The seat section gets heater and ventilation levels from
                                        // the enclosing receivers. Positions 0, 1 and 2 are passed
                                        // as the new-position commands, and -1 fills both fourth
                                        // level slots, so the "3" heater and ventilation buttons
                                        // show only if the decoded array contains -1.
                                        itemState(
                                            viewModel = sensorsViewModel, intArray, sensorHeater, sensorBlow,
                                            Commands.CMD_ON_CAR_SEAT_0, Commands.CMD_ON_CAR_SEAT_1, Commands.CMD_ON_CAR_SEAT_2,
                                            0, 1, 2,
                                            Commands.CMD_ON_HEATER_SEAT_ROW1_DRIVER,
                                            Commands.CMD_ON_HEATER_SEAT_ROW1_DRIVER_MEDIUM,
                                            Commands.CMD_ON_HEATER_SEAT_ROW1_DRIVER_LARGE,
                                            -1,
                                            Commands.CMD_ON_HEATER_SEAT_ROW1_PASSENGER,
                                            Commands.CMD_ON_HEATER_SEAT_ROW1_PASSENGER_MEDIUM,
                                            Commands.CMD_ON_HEATER_SEAT_ROW1_PASSENGER_LARGE,
                                            -1)
                                    }
                                }

                            // The loader shows only when timerModal is exactly true.
                            if (timerModal.value == true){
                                loader()
                            }

                            // Under the same condition a 8 + 12 + 16 + 24 = 60.dp spacer adds room
                            // below the loader.
                            if (timerModal.value == true){
                            Spacer(modifier = Modifier.size(8.dp+12.dp+16.dp+24.dp))
                        }
                    }
                    }
                }
            )
            // On Loading, the grey overlay covers the screen only while sensorsState is still
            // null, so later reloads keep the old readings visible without the overlay.
            sensorObserve.value.run {
                when (this) {
                    is Event.Loading -> {
                        if (sensorsState == null){
                            Box(modifier = Modifier.background(colorResource(id = R.color.transparent_gray)), contentAlignment = Alignment.TopStart){
                                loader()
                            }
                        }

                    }
                    is Event.Success -> {

                        // remember keeps one MutableState for as long as this Success branch stays
                        // in the composition, so later Success values do not pass through here;
                        // the observer started at the top of setContent updates its value instead.
                        sensorsState = remember {
                            mutableStateOf((sensorObserve.value as Event.Success<SensorsState>).data)
                        }
                    }
                }
            }
            // Every command in flight shows the grey overlay with a loader, with no check on
            // sensorsState.
            commandObserve.value.run {
                when (this) {

                    is Event.Loading -> {
                        Box(modifier = Modifier.background(colorResource(id = R.color.transparent_gray)), contentAlignment = Alignment.TopStart){
                            loader()
                        }
                    }
                }
            }

        }

    }


    /**
     * Draws the seat position, heater and ventilation sections. Each section appears only if at
     * least one of its command codes is in commands. Within a section a button is highlighted in
     * the root colour when the reported level equals its index, 0 to 3, and a null level
     * highlights none. A tap sends that button's command through sendCommand with the activity's
     * commandData and id.
     */
    @Composable
    private fun itemState(
        viewModel: SensorsViewModel,
        commands: IntArray,
        heater: Int?,
        ventilation: Int?,
        commandPosition1: Int,
        commandPosition2: Int,
        commandPosition3: Int,
        commandNewPosition1: Int,
        commandNewPosition2: Int,
        commandNewPosition3: Int,
        commandHeater0: Int,
        commandHeater1: Int,
        commandHeater2: Int,
        commandHeater3: Int,
        commandVentilation0: Int,
        commandVentilation1: Int,
        commandVentilation2: Int,
        commandVentilation3: Int)
    {
        Column(Modifier,verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Logs the full array of decoded codes on every composition of this section.
            Log.d("sdsdsds", Arrays.toString(commands))

            // The position header, button row and hint text appear together when any of the three
            // position codes is present.
            if (commands.contains(commandPosition1)||commands.contains(commandPosition2)||commands.contains(commandPosition3)) {
                Text(text = stringResource(R.string.setting_position),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    color = colorResource(id = R.color.grey), fontSize = 15.dp.dpToSp(), fontWeight = FontWeight.SemiBold
                )

                // Each present position button takes weight 1f, so one button fills the row and
                // three share it in thirds.
                Row(
                    Modifier.padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {

                    if (commands.contains(commandPosition1)) {
                        // Pairs a go-to-position command with its save-position command;
                        // buttonLongTap decides between them by how long the button is held.
                        buttonLongTap(Modifier.weight(1f),commands, commandNewPosition1,viewModel,commandPosition1,"1")
                    }

                    if (commands.contains(commandPosition2)) {

                        buttonLongTap(Modifier.weight(1f),commands,commandNewPosition2,viewModel,commandPosition2,"2")
                    }

                    if (commands.contains(commandPosition3)) {

                        buttonLongTap(Modifier.weight(1f),commands,commandNewPosition3,viewModel,commandPosition3,"3")
                    }
                }


                // The small hint under the position buttons is shown whenever the position section
                // is shown.
                Text(text = stringResource(R.string.new_setting_position),
                        modifier = Modifier.padding(top = 6.dp, start =  16.dp, end =  16.dp),
                        color = colorResource(id = R.color.grey), fontSize = 11.dp.dpToSp(), fontWeight = FontWeight.Normal
                )
            }
            // The heater section appears if any of the four heater codes is present; a code of -1
            // counts only if -1 is in the array.
            if (commands.contains(commandHeater0)||commands.contains(commandHeater1)||commands.contains(commandHeater2)||commands.contains(commandHeater3)) {
                Text(text = stringResource(R.string.on_heater),
                    modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 12.dp),
                    color = colorResource(id = R.color.grey), fontSize = 15.dp.dpToSp(), fontWeight = FontWeight.SemiBold
                )

                // Heater buttons are spaced 10.dp apart, while the ventilation row uses 12.dp.
                Row(
                    Modifier.padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {

                    // The off button has no weight, so it wraps its text, while the buttons for
                    // levels 1 to 3 split the remaining width.
                    if (commands.contains(commandHeater0)) {
                        Text(
                            text = stringResource(R.string.text_off_big),
                            modifier = Modifier
                                    .border(
                                            1.dp,
                                            colorResource(id = if (heater != null && heater == 0) R.color.root else R.color.grey),
                                            RoundedCornerShape(10.dp)
                                    )
                                    .padding(16.dp)
                                .noRippleClickable { viewModel.sendCommand(commandData, id, commandHeater0) },
                            color = colorResource(id = if (heater != null && heater == 0) R.color.root else R.color.grey),
                            fontSize = 20.dp.dpToSp(),
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Level 1 is highlighted when heater == 1; for example a reported level of 2
                    // leaves this button grey and colours the next one.
                    if (commands.contains(commandHeater1)) {
                        Text(
                            text = "1",
                            modifier = Modifier
                                    .weight(1f)
                                    .border(
                                            1.dp,
                                            colorResource(id = if (heater != null && heater == 1) R.color.root else R.color.grey),
                                            RoundedCornerShape(10.dp)
                                    )
                                    .padding(16.dp)
                                .noRippleClickable { viewModel.sendCommand(commandData, id, commandHeater1) },
                            color = colorResource(id = if (heater != null && heater == 1) R.color.root else R.color.grey),
                            fontSize = 20.dp.dpToSp(),
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Level 2 follows the same pattern, sending commandHeater2 on tap.
                    if (commands.contains(commandHeater2)) {

                        Text(
                            text = "2",
                            modifier = Modifier
                                    .weight(1f)
                                    .border(
                                            1.dp,
                                            colorResource(id = if (heater != null && heater == 2) R.color.root else R.color.grey),
                                            RoundedCornerShape(10.dp)
                                    )
                                    .padding(16.dp)
                                .noRippleClickable { viewModel.sendCommand(commandData, id, commandHeater2) },
                            color = colorResource(id = if (heater != null && heater == 2) R.color.root else R.color.grey),
                            fontSize = 20.dp.dpToSp(),
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Level 3 is drawn only if commandHeater3 is in commands, which for the -1
                    // passed by onCreate means -1 must be present.
                    if (commands.contains(commandHeater3)) {
                        Text(
                            text = "3",
                            modifier = Modifier
                                    .weight(1f)
                                    .border(
                                            1.dp,
                                            colorResource(id = if (heater != null && heater == 3) R.color.root else R.color.grey),
                                            RoundedCornerShape(10.dp)
                                    )
                                    .padding(16.dp)
                                .noRippleClickable { viewModel.sendCommand(commandData, id, commandHeater3) },
                            color = colorResource(id = if (heater != null && heater == 3) R.color.root else R.color.grey),
                            fontSize = 20.dp.dpToSp(),
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
            // The ventilation section mirrors the heater one but compares against the ventilation
            // level.
            if (commands.contains(commandVentilation0)||commands.contains(commandVentilation1)||commands.contains(commandVentilation2)||commands.contains(commandVentilation3)) {
                Text(text = stringResource(R.string.on_ventilation),
                        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 12.dp),
                    color = colorResource(id = R.color.grey), fontSize = 15.dp.dpToSp(), fontWeight = FontWeight.SemiBold
                )

                Row(
                    Modifier.padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {

                    // The off button for ventilation also has no weight and is highlighted when
                    // the level is 0.
                    if (commands.contains(commandVentilation0)) {
                        Text(
                            text = stringResource(R.string.text_off_big),
                            modifier = Modifier
                                    .border(
                                            1.dp,
                                            colorResource(id = if (ventilation != null && ventilation == 0) R.color.root else R.color.grey),
                                            RoundedCornerShape(10.dp)
                                    ).padding(16.dp)
                                .noRippleClickable { viewModel.sendCommand(commandData, id, commandVentilation0) },
                            color = colorResource(id = if (ventilation != null && ventilation == 0) R.color.root else R.color.grey),
                            fontSize = 20.dp.dpToSp(),
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Ventilation level 1 is highlighted when ventilation == 1 and sends
                    // commandVentilation1 on tap.
                    if (commands.contains(commandVentilation1)) {
                        Text(
                            text = "1",
                            modifier = Modifier
                                    .weight(1f)
                                    .border(
                                            1.dp,
                                            colorResource(id = if (ventilation != null && ventilation == 1) R.color.root else R.color.grey),
                                            RoundedCornerShape(10.dp)
                                    )
                                    .padding(16.dp)
                                .noRippleClickable { viewModel.sendCommand(commandData, id, commandVentilation1) },
                            color = colorResource(id = if (ventilation != null && ventilation == 1) R.color.root else R.color.grey),
                            fontSize = 20.dp.dpToSp(),
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Ventilation level 2 follows the same comparison and command pattern.
                    if (commands.contains(commandVentilation2)) {
                        Text(
                            text = "2",
                            modifier = Modifier
                                    .weight(1f)
                                    .border(
                                            1.dp,
                                            colorResource(id = if (ventilation != null && ventilation == 2) R.color.root else R.color.grey),
                                            RoundedCornerShape(10.dp)
                                    )
                                    .padding(16.dp)
                                .noRippleClickable { viewModel.sendCommand(commandData, id, commandVentilation2) },
                            color = colorResource(id = if (ventilation != null && ventilation == 2) R.color.root else R.color.grey),
                            fontSize = 20.dp.dpToSp(),
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Ventilation level 3 is drawn only if commandVentilation3 is in commands.
                    if (commands.contains(commandVentilation3)) {
                        Text(
                            text = "3",
                            modifier = Modifier
                                    .weight(1f)
                                    .border(
                                            1.dp,
                                            colorResource(id = if (ventilation != null && ventilation == 3) R.color.root else R.color.grey),
                                            RoundedCornerShape(10.dp)
                                    )
                                    .padding(16.dp)
                                .noRippleClickable { viewModel.sendCommand(commandData, id, commandVentilation3) },
                            color = colorResource(id = if (ventilation != null && ventilation == 3) R.color.root else R.color.grey),
                            fontSize = 20.dp.dpToSp(),
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }

        }
        // This 24.dp spacer sits after the column and is drawn even when every section is hidden.
        Spacer(modifier = Modifier.size(24.dp))
    }
    /**
     * Draws door and hatch icons that act as toggles. Each icon is shown when its on command is
     * present, and the off commands are never checked. A tap sends the off command when the sensor
     * flag is true and the on command otherwise: with doorFl true a tap sends commandOffCar1. A
     * null sensors object reads every flag as not true, so icons are grey and taps send the on
     * commands.
     */
    @Composable
    private fun itemCarState(
        viewModel: SensorsViewModel,
        sensors: Sensors?,
        commands: IntArray,
        commandOnCar1: Int,
        commandOnCar2: Int,
        commandOnCar3: Int,
        commandOnCar4: Int,
        commandOnCar5: Int,
        commandOffCar1: Int,
        commandOffCar2: Int,
        commandOffCar3: Int,
        commandOffCar4: Int,
        commandOffCar5: Int,
        commandOnHatch1: Int,
        commandOffHatch1: Int,
        commandOnHatch2: Int,
        commandOffHatch2: Int)
    {
        Column(Modifier,verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Logs the decoded command array on every composition of this section.
            Log.d("sdsdsds", Arrays.toString(commands))
            // The door header and row appear if any of the five door or sunroof on codes is
            // present.
            if (commands.contains(commandOnCar1)||commands.contains(commandOnCar2)||commands.contains(commandOnCar3)||commands.contains(commandOnCar4)||commands.contains(commandOnCar5)) {
                Text(text = stringResource(R.string.doors),
                    modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 12.dp),
                    color = colorResource(id = R.color.grey), fontSize = 15.dp.dpToSp(), fontWeight = FontWeight.SemiBold
                )

                // Five icons with 16.dp gaps may not fit the width, so the door row scrolls
                // sideways.
                val scrollState = rememberScrollState()
                Row(
                    Modifier
                        .horizontalScroll(scrollState)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {

                    // Front-left door icon; its background and tint switch to the root colour and
                    // white while doorFl is true.
                    if (commands.contains(commandOnCar1)) {
                        Icon(
                            painter = painterResource(id = R.drawable.doors_3),
                            contentDescription = "",
                            modifier = Modifier
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(
                                            colorResource(id = if (sensors?.doorFl == true) R.color.root else R.color.transparent_gray)
                                    )
                                    .padding(8.dp)
                                    .noRippleClickable {
                                        // The flag is read again at tap time, so the command sent
                                        // follows the state in the latest composition.
                                        viewModel.sendCommand(commandData, id, if (sensors?.doorFl == true) commandOffCar1 else commandOnCar1)
                                    },
                            tint = colorResource(id = if (sensors?.doorFl == true) R.color.white else R.color.grey)
                        )
                    }

                    // Front-right door uses doorFr with the second pair of commands.
                    if (commands.contains(commandOnCar2)) {
                        Icon(
                            painter = painterResource(id = R.drawable.doors_1),
                            contentDescription = "",
                            modifier = Modifier
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(
                                            colorResource(id = if (sensors?.doorFr == true) R.color.root else R.color.transparent_gray)
                                    )
                                    .padding(8.dp)
                                    .noRippleClickable {
                                        viewModel.sendCommand(commandData, id, if (sensors?.doorFr == true) commandOffCar2 else commandOnCar2)
                                    },
                            tint = colorResource(id = if (sensors?.doorFr == true) R.color.white else R.color.grey)
                        )
                    }

                    // Rear-left door uses doorRl with the third pair.
                    if (commands.contains(commandOnCar3)) {
                        Icon(
                            painter = painterResource(id = R.drawable.doors_2),
                            contentDescription = "",
                            modifier = Modifier
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(
                                            colorResource(id = if (sensors?.doorRl == true) R.color.root else R.color.transparent_gray)
                                    )
                                    .padding(8.dp)
                                    .noRippleClickable {
                                        viewModel.sendCommand(commandData, id, if (sensors?.doorRl == true) commandOffCar3 else commandOnCar3)
                                    },
                            tint = colorResource(id = if (sensors?.doorRl == true) R.color.white else R.color.grey)
                        )
                    }
                    // Rear-right door uses doorRr with the fourth pair.
                    if (commands.contains(commandOnCar4)) {
                        Icon(
                            painter = painterResource(id = R.drawable.doors),
                            contentDescription = "",
                            modifier = Modifier
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(
                                            colorResource(id = if (sensors?.doorRr == true) R.color.root else R.color.transparent_gray)
                                    )
                                    .padding(8.dp)
                                    .noRippleClickable {
                                        viewModel.sendCommand(commandData, id, if (sensors?.doorRr == true) commandOffCar4 else commandOnCar4)
                                    },
                            tint = colorResource(id = if (sensors?.doorRr == true) R.color.white else R.color.grey)
                        )
                    }
                    // The fifth icon uses the sunroof flag with the fifth pair of commands.
                    if (commands.contains(commandOnCar5)) {

                        Icon(
                            painter = painterResource(id = R.drawable.doors_4),
                            contentDescription = "",
                            modifier = Modifier
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(
                                            colorResource(id = if (sensors?.sunroof == true) R.color.root else R.color.transparent_gray)
                                    )
                                    .padding(8.dp)
                                    .noRippleClickable {
                                        viewModel.sendCommand(commandData, id, if (sensors?.sunroof == true) commandOffCar5 else commandOnCar5)
                                    },
                            tint = colorResource(id = if (sensors?.sunroof == true) R.color.white else R.color.grey)
                        )
                    }
                }
            }
            // The hatch section appears when either hatch on code is present.
            if (commands.contains(commandOnHatch1)||commands.contains(commandOnHatch2)) {
                Text(text = stringResource(R.string.hatch),
                    modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 12.dp),
                    color = colorResource(id = R.color.grey), fontSize = 15.dp.dpToSp(), fontWeight = FontWeight.SemiBold
                )
                Row(
                    Modifier.padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top) {
                    // The first hatch icon reads chargingHatch and sends the first hatch pair,
                    // which onCreate fills with CMD_ON_CAR_HATCH and CMD_OFF_CAR_HATCH.
                    if (commands.contains(commandOnHatch1)) {
                        Icon(
                            painter = painterResource(id = R.drawable.material_symbols_light_gas_meter_outline_1),
                            contentDescription = "",
                            modifier = Modifier
                                    .clip(RoundedCornerShape(12.dp))

                                    .background(
                                            colorResource(id = if (sensors?.chargingHatch == true) R.color.root else R.color.transparent_gray)
                                    )
                                    .padding(8.dp)
                                    .noRippleClickable {
                                        viewModel.sendCommand(commandData, id, if (sensors?.chargingHatch == true) commandOffHatch1 else commandOnHatch1)
                                    },
                            tint = colorResource(id = if (sensors?.chargingHatch == true) R.color.white else R.color.grey)
                        )
                    }
                    // The second hatch icon reads fuelHatch and sends the fuel tank hatch pair.
                    if (commands.contains(commandOnHatch2)) {

                        Icon(
                            painter = painterResource(id = R.drawable.material_symbols_light_gas_meter_outline),
                            contentDescription = "",
                            modifier = Modifier
                                    .clip(RoundedCornerShape(12.dp))

                                    .background(
                                            colorResource(id = if (sensors?.fuelHatch == true) R.color.root else R.color.transparent_gray)
                                    )
                                    .padding(8.dp)
                                    .noRippleClickable {
                                        viewModel.sendCommand(commandData, id, if (sensors?.fuelHatch == true) commandOffHatch2 else commandOnHatch2)
                                    },
                            tint = colorResource(id = if (sensors?.fuelHatch == true) R.color.white else R.color.grey)
                        )
                    }
                }
            }

        }
        // This 24.dp spacer follows the column whether or not any section was drawn.
        Spacer(modifier = Modifier.size(24.dp))
    }

    // Holding the button fills the progress bar; a completed hold saves the new position, a short tap moves to the saved one
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun buttonLongTap(modifier: Modifier, commands: IntArray, commandNewPosition: Int,viewModel: SensorsViewModel,commandPosition:Int, text: String) {
        // True while a press is in progress; it keys the effect below, so each change restarts or
        // cancels the progress animation.
        val timer = remember {
            mutableStateOf(false)
        }
        // Progress from 0f to 1f, drawn by the indicator over the button.
        val progressBar = remember { Animatable(0f) }

        // Holds the measured height of the box so the progress overlay covers the whole button.
        var height by remember {
            mutableStateOf(0.dp)
        }

        // The cast requires this composable to run inside a ComponentActivity, as it does here.
        val context = LocalContext.current as ComponentActivity
        val localDensity = LocalDensity.current
        // When timer turns true the bar animates to 1f over TIME_OUT, 2000 ms. Releasing early
        // sets timer false, which cancels this coroutine inside animateTo, and the restarted
        // effect snaps the bar back to 0. A press released after 800 ms leaves the bar near 0.4.
        LaunchedEffect(timer.value) {
            if (timer.value) {
                progressBar.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                            durationMillis = TIME_OUT.toInt()
                    )
                )
                // After a full hold: if commandNewPosition is among the codes, the bar resets and
                // a message is shown instead of a command. onCreate passes 0, 1 and 2 here, so
                // this branch runs whenever those values appear in the decoded array.
                if (commands.contains(commandNewPosition)) {
                    progressBar.snapTo(0f)
                    timer.value = false
                    ToastManager.showToast("Данный функционал недоступен", R.color.background_light, 3000)

                } else {
                    // A completed hold resets the bar, clears timer before the finger lifts and
                    // sends the save-position command. Because timer is already false, the later
                    // ACTION_UP does not also send the go-to command.
                    if (progressBar.value == 1f) {
                        progressBar.snapTo(0f)
                        timer.value = false
                        viewModel.sendCommand(commandData, id, commandNewPosition)
                        ToastManager.showToast("Установлена новая позиция", R.color.background_light, 3000)
                    }
                }
            } else {
                // This branch also runs on first composition and after the effect itself sets
                // timer to false; snapping an already-zero bar has no visible effect.
                progressBar.snapTo(0f)
            }
        }
        Box(modifier = modifier
                .onSizeChanged { size: IntSize ->
                    height = with(localDensity) { size.height.toDp() }
                }
                .pointerInteropFilter {
                    // Returning true for down, up and cancel consumes them, which also keeps later
                    // events of the gesture coming here; other actions such as moves return false.
                    when (it.action) {
                        // A press starts the hold timer and the progress animation.
                        MotionEvent.ACTION_DOWN -> {
                            timer.value = true
                            true
                        }
                        MotionEvent.ACTION_UP -> {
                            // Only a release before the bar reaches 1f counts as a tap and sends
                            // the go-to-position command; after a completed hold, timer is already
                            // false and nothing is sent.
                            if (timer.value && progressBar.value < 1f) {
                                viewModel.sendCommand(commandData, id, commandPosition)
                            }
                            timer.value = false
                            true
                        }
                        // A cancelled gesture resets the hold without sending any command.
                        MotionEvent.ACTION_CANCEL -> {
                            timer.value = false
                            true
                        }
                        else -> false
                    }
                }, contentAlignment = Alignment.TopStart) {

            // The label is drawn first, and the indicator after it lies on top, both aligned to
            // the top start of the box.
            Text(
                    text = text,
                    modifier = Modifier
                            .border(1.dp, colorResource(id = R.color.grey), shape = RoundedCornerShape(10.dp))
                            .padding(16.dp)
                            .fillMaxWidth(), color = colorResource(id = R.color.grey), fontSize = 20.dp.dpToSp(), fontWeight = FontWeight.Medium, textAlign = TextAlign.Center
            )

            // The fill uses grey at 20% alpha over a transparent track, with the height taken from
            // onSizeChanged, so the hold progress appears as a tint sweeping across the button.
            LinearProgressIndicator(
                    progressBar.value,
                    modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .fillMaxWidth()
                            .height(height),
                    colorResource(id = R.color.grey).copy(alpha = 0.2f),
                    colorResource(id = R.color.transparent))
        }
    }

    /**
     * A card with two equal-weight halves, each an icon in a circle-clipped badge beside a text;
     * padding sets only the card's top gap so callers control vertical spacing.
     */
    @Composable
    private fun twoItemSensors(
            padding: Dp,
            iconOne: Int,
            iconTwo: Int,
            titleOne: String,
            titleTwo: String
    ) {
        // Only the top padding comes from the caller; the card has no width modifier, so it takes
        // the width its row needs.
        Card(modifier = Modifier.padding(top = padding),
            backgroundColor = colorResource(id = R.color.background_light)
        ) {

            Row(
                    Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // Each half gets weight 1f, so the two readings split the card width evenly
                // whatever their text lengths.
                Row(
                        Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .padding(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 24.dp badge is clipped with a 12.dp corner radius, which makes it round,
                    // and the 8.dp padding shrinks the icon inside it.
                    Icon(
                            painter = painterResource(id = iconOne),
                            contentDescription = "",
                            modifier = Modifier
                                    .size(24.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(colorResource(id = R.color.FillSecondary))
                                    .padding(8.dp),
                            tint = colorResource(id = R.color.white)
                    )

                    // The first reading's text is drawn in grey at 13.dp converted to sp.
                    Text(
                            text = titleOne,
                            color = colorResource(id = R.color.grey),
                            fontSize = 13.dp.dpToSp(),
                            fontWeight = FontWeight.Normal
                    )
                }
                // The second half repeats the first with iconTwo and titleTwo.
                Row(
                        Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .padding(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                            painter = painterResource(id = iconTwo),
                            contentDescription = "",
                            modifier = Modifier
                                    .size(24.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(colorResource(id = R.color.FillSecondary))
                                    .padding(8.dp),
                            tint = colorResource(id = R.color.white)
                    )

                    Text(
                            text = titleTwo,
                            color = colorResource(id = R.color.grey),
                            fontSize = 13.dp.dpToSp(),
                            fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }

    /**
     * A full-width card with one icon badge and one text, used for single readings; padding again
     * sets only the top gap.
     */
    @Composable
    private fun itemSensors(
            padding: Dp,
            icon: Int,
            title: String
    ) {
        // fillMaxWidth makes single-reading cards span their column, unlike the two-reading card.
        Card(modifier = Modifier
                .padding(top = padding)
                .fillMaxWidth(),
            backgroundColor = colorResource(id = R.color.background_light)
        ) {
            // Icon and text sit 6.dp apart and are centred vertically in the card.
            Row(
                    Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // Same round 24.dp badge as in twoItemSensors.
                Icon(
                        painter = painterResource(id = icon),
                        contentDescription = "",
                        modifier = Modifier
                                .size(24.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(colorResource(id = R.color.FillSecondary))
                                .padding(8.dp),
                        tint = colorResource(id = R.color.white)
                )

                // The reading text uses the same grey 13.dp size as the two-reading cards.
                Text(
                        text = title,
                        color = colorResource(id = R.color.grey),
                        fontSize = 13.dp.dpToSp(),
                        fontWeight = FontWeight.Normal
                )
            }
        }
    }

    /**
     * Bridges lifecycle events into the screen: on resume it requests new readings and sets the
     * flag true, on stop it sets the flag false, and that flag keys the reload effect in onCreate.
     */
    @Composable
    fun LifecycleAwareComposable(timer: MutableState<Boolean>, wakeupCarState:Boolean) {
        // The owner here is this activity, since the composable runs inside its setContent.
        val lifecycleOwner = LocalLifecycleOwner.current
        // rememberUpdatedState stores a fresh observer on every recomposition, but the effect
        // below registers only the one it read when it first ran.
        val statementMvc = rememberUpdatedState(LifecycleEventObserver { _, event ->
            when(event) {
                // addObserver replays the events up to the current state, so the first resume
                // after onCreate also reaches this branch and loads the readings.
                Lifecycle.Event.ON_RESUME -> {
                    sensorsViewModel.getSensors(sensors,id)
                        timer.value = true
                }
                // Only stop is handled besides resume; pause and the other events fall into the
                // empty else branch.
                Lifecycle.Event.ON_STOP -> {
                    timer.value = false
                }
                else -> {}
            }
        })

        // Keyed on the lifecycle owner, the observer is registered once and removed when this
        // composable leaves the composition or the owner changes, so no observer is left attached
        // to a destroyed activity.
        DisposableEffect(lifecycleOwner) {
            val observer = statementMvc.value
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }

    /**
     * Constants shared by callers that start this activity and by the hold button.
     */
    companion object {
        /**
         * Intent extra key for the car id, read in onCreate with 3465 as the fallback.
         */
        const val KEY_ID_CAR = "ID_CAR"

        /**
         * Hold duration in milliseconds for saving a seat position; it is passed to tween as
         * durationMillis.
         */
        private const val TIME_OUT = 2000L

    }

    /**
     * super finishes the activity first, then overridePendingTransition sets the slide animations
     * used for that closing transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
