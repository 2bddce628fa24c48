/*
 * Shows one car's dashboard as a single Compose screen whose content is chosen by openViewState: 1
 * map, 2 traction battery, 3 climate, 4 seats, 5 12 V battery, 99 details, and any other value the
 * main view. onCreate parses the car id, ties each DataItem's LiveData to a MutableState or to an
 * error dialog, and then asks CommandViewModel to fill them. The composables read those states
 * together with the view model's sensors, intList and popupState flows. The commands sent here go
 * back to CommandViewModel along with id, so id must be parsed before any request. Each open view
 * keeps its period choice in remembered state, which starts over whenever the view is closed and
 * reopened.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.StateSettings
import com.cyrilix.coreviewmodel.data.TelemetryChart
import com.cyrilix.coreviewmodel.data.cars.Function
import com.cyrilix.coreviewmodel.data.cars.Functions
import com.cyrilix.coreviewmodel.data.cars.InfoCar
import com.cyrilix.coreviewmodel.data.cars.ModelsCar
import com.cyrilix.coreviewmodel.data.cars.Sensors
import com.cyrilix.coreviewmodel.data.cars.Widgets
import com.cyrilix.superapp.screen.car.ClimateControlActivity
import com.cyrilix.superapp.view.LineChart
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.CommandViewModel
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.rememberCameraPositionState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.delay
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

/**
 * The dashboard of one car (extras ID_CAR, MY_CAR; or a deep link ending in the id): its status
 * over the car's socket, the favourite functions, every function as a command, the widgets and,
 * from them, the views of the map, the traction battery, the climate, the seats, the 12 V battery
 * and the car's details.
 */
class CarActivity : MvvmAppCompatActivity() {
    /**
     * The car's id from the deep link or the ID_CAR extra, 0 when neither yields a number. Every
     * request this class makes passes it unchanged.
     */
    var id = 0
    /**
     * True only when the MY_CAR extra says so; it alone decides whether the maintenance entry
     * appears in the menu.
     */
    var myCar = false

    /**
     * Resolved through Koin on first use, which happens in onCreate after super.onCreate.
     */
    val commandViewModel: CommandViewModel by viewModel()

    // Chart data of the battery, battery temperature and 12 V battery views.
    val batteryChartData = Data.DataItem<List<TelemetryChart>>(MutableLiveData())
    /**
     * Temperature chart of the traction battery, loaded for a month or a year from batteryView's
     * chips.
     */
    val batteryTempChartData = Data.DataItem<List<TelemetryChart>>(MutableLiveData())
    /**
     * Voltage chart of the 12 V battery, loaded by akbView for a month or a year.
     */
    val AKBChartData = Data.DataItem<List<TelemetryChart>>(MutableLiveData())

    /**
     * Each DataItem wraps a LiveData of Event. onCreate observes them and copies successes into
     * the MutableStates below, so the composables read plain values, except for infoCarData's
     * loading state and the chart events.
     */
    private val infoCarData = Data.DataItem<InfoCar>(MutableLiveData())
    private val modesData = Data.DataItem<ModelsCar>(MutableLiveData())
    private val functionsData = Data.DataItem<Functions>(MutableLiveData())
    private val widgetsData = Data.DataItem<Widgets>(MutableLiveData())
    private val sensorsData = Data.DataItem<Sensors>(MutableLiveData())
    /**
     * Receives the answer to the automatic 12 V charging toggle sent from the widget grid.
     */
    private val autoChargeData = Data.DataItem<StateSettings>(MutableLiveData())

    /**
     * Compose states fed by the observers. They are null until the first success, and meanwhile
     * the views fall back to empty lists or blank strings.
     */
    val infoCar: MutableState<InfoCar?> = mutableStateOf(null)
    val modesCar: MutableState<ModelsCar?> = mutableStateOf(null)
    private val functionsCar: MutableState<Functions?> = mutableStateOf(null)
    private val widgetsCar: MutableState<Widgets?> = mutableStateOf(null)

    // Whether the widgets and the commands show their titles (saved in the preferences).
    var widgetTitle = false
    /**
     * Both flags are read once in onCreate and only seed the remembered switch states; the screen
     * then works from those states.
     */
    var commandTitle = false

    /**
     * The id is parsed first because every request below, and every later command, sends it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A deep link's id is the text after the last slash: a data string ending in "/42" gives
        // 42, one ending in "/abc" gives 0 through toIntOrNull. Without a slash, lastIndexOf is
        // -1, so the whole string is parsed.
        id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else {
            intent.getIntExtra("ID_CAR", 0)
        }
        myCar = intent.getBooleanExtra("MY_CAR", false)
        // Read before setContent so the first frame already uses the saved choice.
        widgetTitle = commandViewModel.getSwitchWidgetTitle()
        commandTitle = commandViewModel.getSwitchCommandTitle()

        // These observers live as long as this activity's lifecycle. A success replaces the
        // matching state, so a later reload simply redraws; an error hands the exception to
        // showException with a finish callback object.
        infoCarData.data.observe(this) { event ->
            when (event) {
                is Event.Success -> infoCar.value = event.data
                is Event.Error -> showException(event.error, FinishActivity28(this))
            }
        }
        modesData.data.observe(this) { event ->
            when (event) {
                is Event.Success -> modesCar.value = event.data
                is Event.Error -> showException(event.error, FinishActivity29(this))
            }
        }
        functionsData.data.observe(this) { event ->
            when (event) {
                is Event.Success -> functionsCar.value = event.data
                is Event.Error -> showException(event.error, FinishActivity30(this))
            }
        }
        widgetsData.data.observe(this) { event ->
            when (event) {
                is Event.Success -> widgetsCar.value = event.data
                is Event.Error -> showException(event.error, FinishActivity31(this))
            }
        }
        // The first reading; the socket's updates are merged onto it.
        sensorsData.data.observe(this) { event ->
            when (event) {
                is Event.Success -> commandViewModel.saveSensorImpression(event.data)
                is Event.Error -> showException(event.error, FinishActivity32(this))
            }
        }
        // The views read chart values through observeAsState; these observers only react to
        // errors.
        batteryChartData.data.observe(this) { if (it is Event.Error) showException(it.error, FinishActivity33(this)) }
        batteryTempChartData.data.observe(this) { if (it is Event.Error) showException(it.error, FinishActivity34(this)) }
        AKBChartData.data.observe(this) { if (it is Event.Error) showException(it.error, FinishActivity35(this)) }
        // The automatic charging's answer: on success the modes are read again so the button shows
        // the car's state; a failure is shown.
        autoChargeData.data.observe(this) { event ->
            when (event) {
                is Event.Success -> commandViewModel.getModes(modesData, id)
                is Event.Error -> showException(event.error) { }
            }
        }

        // Info, modes and the first sensor reading are requested once here. Functions and widgets
        // are requested on every resume instead.
        commandViewModel.getCarInfo(infoCarData, id)
        commandViewModel.getModes(modesData, id)
        commandViewModel.getSensors(sensorsData, id)

        // Everything below recomposes from the view-model flows and the remembered states.
        setContent {
            val sensors by commandViewModel.sensors.collectAsState()
            val intList by commandViewModel.intList.collectAsState()
            val popupState by commandViewModel.popupState.collectAsState()
            // openViewState starts at 0, which selects the main view. The open views and the back
            // callback receive it so they can change it.
            val openViewState = remember { mutableStateOf(0) }
            val stateWidget = remember { mutableStateOf(widgetTitle) }
            val stateCommand = remember { mutableStateOf(commandTitle) }
            // observeAsState gives null before the first event, and the loader below treats null
            // like Loading.
            val infoCarLoaded = infoCarData.data.observeAsState()

            // Keyed on Unit, so the socket start runs once while this content stays composed, not
            // on each recomposition.
            LaunchedEffect(Unit, CarActivityStartWebSocket(this@CarActivity))
            // The functions and widgets are read again on every return, so a favourite marked in
            // SelectedTeamsActivity shows here.
            LifecycleResumeEffect {
                commandViewModel.getFunctions(functionsData, id)
                commandViewModel.getWidgets(widgetsData, id)
            }
            // The callback is added when the content first composes and removed on dispose. The
            // dispatcher asks the most recently added enabled callback first, so this one runs
            // before callbacks added earlier.
            DisposableEffect(Unit) {
                val callback = OpenViewBackCallback(openViewState, this@CarActivity)
                onBackPressedDispatcher.addCallback(callback)
                onDispose { callback.remove() }
            }
            // A command's confirmation (or failure) from the socket shows for three seconds.
            LaunchedEffect(popupState) {
                // The effect restarts whenever popupState changes, so a new message cancels the
                // pending delay and gets a full three seconds of its own. An empty state starts no
                // timer.
                if (popupState.isNotEmpty()) {
                    delay(3000)
                    commandViewModel.clearPopupState()
                }
            }

            CustomScaffold(
                backgroundColor = colorResource(R.color.Fill_Primary),
                topBar = { InfoCarTopBar(onBackPressed = BackPressedLambda(this@CarActivity)) },
            ) { padding ->
                Box(Modifier.padding(padding).fillMaxSize()) {
                    // Values other than 1 to 5 and 99 fall through to the main view, 0 included.
                    when (openViewState.value) {
                        1 -> mapView(sensors, openViewState)
                        2 -> batteryView(sensors, openViewState)
                        3 -> climateView(sensors, intList, openViewState)
                        4 -> seatView(sensors, openViewState)
                        5 -> akbView(sensors, openViewState)
                        99 -> infoCarView(openViewState)
                        else -> mainView(sensors, intList, openViewState, stateWidget, stateCommand)
                    }
                    // Only null and Loading show the loader, so an Error hides it as well.
                    if (infoCarLoaded.value == null || infoCarLoaded.value is Event.Loading) loader()
                    if (popupState.isNotEmpty()) {
                        Card(
                            modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                            shape = RoundedCornerShape(12.dp),
                            backgroundColor = colorResource(R.color.background_light),
                            content = { PopupTextLambda(popupState)() }
                        )
                    }
                }
            }
        }
    }

    /** Runs block on every ON_RESUME of this screen. */
    @Composable
    private fun LifecycleResumeEffect(block: () -> Unit) {
        // Keyed on Unit, so a single observer lives as long as the content stays composed. An
        // observer added to a lifecycle that is already resumed receives ON_RESUME at once, so
        // block also runs on the first composition.
        DisposableEffect(Unit) {
            val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
                if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) block()
            }
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }
    }

    //region main view
    @Composable
    private fun mainView(
        sensors: Sensors?,
        intList: List<Int>,
        openViewState: MutableState<Int>,
        stateWidget: MutableState<Boolean>,
        stateCommand: MutableState<Boolean>,
    ) {
        // Missing functions give an empty list. The favourites, the grid and the engine-lock row
        // then draw nothing, while the menu entries still appear.
        val functions = functionsCar.value?.items ?: emptyList()
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            LazyRow(
                modifier = Modifier.padding(vertical = 8.dp),
                content = MainCarViewRowLambda(sensors)
            )
            // The moving chip appears only when sensors report moving as true; null sensors hide
            // it.
            if (sensors?.moving == true) LazyRow { item(content = OnMoveChip) }
            // The favourite functions, up to five.
            MainCarViewRowContent(functions.filter { it.favorite }, sensors, this@CarActivity, intList).invoke()

            titleSwitch(
                stringResource(R.string.enable_widget_headers),
                stateWidget,
                Modifier.composedBy(CarActivityWidgetClickable(stateWidget, this@CarActivity, CarActivityToggleWidgetTitle(this@CarActivity))),
                CarActivityWidgetTitleSwitch(stateWidget, this@CarActivity, CarActivityToggleWidgetTitle(this@CarActivity))
            )
            val widgets = widgetsCar.value?.items ?: emptyList()
            // Widgets are laid out two to a row by index: five widgets give the rows [0,1], [2,3]
            // and [4].
            widgets.indices.chunked(2).forEach { row ->
                Row(Modifier.padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    row.forEach { index ->
                        Card(
                            modifier = Modifier.weight(1f).height(150.dp).padding(vertical = 4.dp),
                            shape = RoundedCornerShape(16.dp),
                            backgroundColor = colorResource(R.color.background_light),
                            elevation = 0.dp
                        ) {
                            Box(Modifier.padding(12.dp)) {
                                // clickButtonAKBCar sends the opposite of the current
                                // auto_board_battery mode and treats null as off, so null or false
                                // sends true. The answer lands in autoChargeData, whose observer
                                // then reads the modes again.
                                CarActivityItemWitgetContent(
                                    widgets, index, this@CarActivity, sensors,
                                    clickButtonAKBCar = { commandViewModel.setAutoChargeAKBState(autoChargeData, id, modesCar.value?.auto_board_battery != true) },
                                    clickAKBCar = OpenAkbView(openViewState),
                                    clickSeatCar = OpenSeatView(openViewState),
                                    clickMapCar = OpenMapView(openViewState),
                                    clickBatteryCar = OpenBatteryView(openViewState),
                                    clickClimateCar = OpenClimateView(openViewState)
                                )()
                            }
                        }
                    }
                    // A lone last card is paired with an empty weighted spacer, so it keeps half
                    // the row instead of stretching.
                    if (row.size == 1) Spacer(Modifier.weight(1f))
                }
            }

            titleSwitch(
                stringResource(R.string.enable_command_headers),
                stateCommand,
                Modifier.composedBy(CarActivityCommandClickable(stateCommand, this@CarActivity, CarActivityToggleCommandTitle(this@CarActivity))),
                CarActivityCommandTitleSwitch(stateCommand, this@CarActivity, CarActivityToggleCommandTitle(this@CarActivity))
            )
            // Function names are shown only while the command switch state is on.
            commandGrid(functions, sensors, intList, stateCommand.value)

            // Shown only when some function carries command 22 in either slot. Its switch reflects
            // sensors.engine_lock, with null counting as off.
            findFunctionCommandById(functions, 22)?.let { index ->
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(functions[index].name, Modifier.weight(1f).composedBy(CarActivityEngineLockClickable(this@CarActivity, sensors)), color = colorResource(R.color.text))
                    Switch(checked = sensors?.engine_lock == true, onCheckedChange = ToggleEngineLockAction(this@CarActivity, sensors))
                }
            }

            menuItem(stringResource(R.string.update), SendCommand33Action(this@CarActivity))
            menuItem(stringResource(R.string.selected_teams), OpenSelectedTeamsAction(this@CarActivity))
            menuItem(stringResource(R.string.travel_history), OpenTravelHistoryAction(this@CarActivity))
            // Unlike the other entries, this one builds its intent right here and passes the car
            // id as ID_CAR.
            menuItem(stringResource(R.string.analytics_mileage)) { startActivity(Intent(this@CarActivity, AnalyticsMileageActivity::class.java).putExtra("ID_CAR", id)) }
            menuItem(stringResource(R.string.time_machine), OpenTimeMachineAction(this@CarActivity))
            if (myCar) menuItem(stringResource(R.string.maintenance), CarActivityOpenMaintenanceRequests(this@CarActivity))
            menuItem(stringResource(R.string.information), OpenInfoView(openViewState))
            Spacer(Modifier.height(24.dp))
        }
    }

    @Composable
    private fun titleSwitch(title: String, state: MutableState<Boolean>, modifier: Modifier, onChange: (Boolean) -> Unit) {
        // The passed modifier comes first, so its click area covers the whole padded row.
        Row(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = colorResource(R.color.mid_gray), fontSize = 14.dp.dpToSp())
            Switch(checked = state.value, onCheckedChange = onChange)
        }
    }

    @Composable
    private fun menuItem(title: String, onClick: () -> Unit) {
        // noRippleClickable is applied before the padding, so the padded area is tappable too.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth().noRippleClickable(onClick).padding(horizontal = 16.dp, vertical = 14.dp),
            color = colorResource(R.color.text),
            fontSize = 16.dp.dpToSp()
        )
    }

    /** Every function of the car, three a row, with its name when titles; a tap sends its command. */
    @Composable
    private fun commandGrid(functions: List<Function>, sensors: Sensors?, intList: List<Int>, titles: Boolean) {
        // Seven functions make rows of 3, 3 and 1. dividedArrays is also handed, together with i
        // and j, to the click and icon helpers.
        val dividedArrays = functions.chunked(3)
        dividedArrays.forEachIndexed { i, row ->
            Row(Modifier.padding(horizontal = 8.dp)) {
                row.forEachIndexed { j, function ->
                    val sensorValue = sensors?.let { getSensorValue(it, function.sensor_name ?: "") }
                    // The cell is highlighted when sensorValue equals (command0.id != 4). For
                    // command 4 a false sensor highlights it, for any other command a true one
                    // does. A null sensorValue matches neither, so the cell stays
                    // background_light.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(4.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(colorResource(if (sensorValue == (function.command0.id != 4)) R.color.root else R.color.background_light))
                            .then(CommandClickModifier(dividedArrays, i, j, sensors, this@CarActivity, sensorValue)(Modifier)),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CarActivityCarIconLambda(intList, dividedArrays, i, j, sensorValue)()
                        if (titles) {
                            Text(function.name, Modifier.padding(bottom = 8.dp), color = colorResource(R.color.text), fontSize = 12.dp.dpToSp(), textAlign = TextAlign.Center)
                        }
                    }
                }
                // Pads a short last row: a single function leaves two spacers, so it keeps a third
                // of the width.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
    //endregion

    //region open views
    @Composable
    private fun openViewHeader(title: String, openViewState: MutableState<Int>) {
        // Shared by every open view: a close button with its icon, then the view's title.
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = CarActivityClearOpenView(openViewState), content = CarActivityLambda12)
            Text(title, color = colorResource(R.color.text), fontSize = 17.dp.dpToSp(), fontWeight = FontWeight.SemiBold)
        }
    }

    @Composable
    private fun mapView(sensors: Sensors?, openViewState: MutableState<Int>) {
        // Without sensors, the position falls back to 0.0, 0.0.
        val latLng = LatLng(sensors?.lat ?: 0.0, sensors?.lng ?: 0.0)
        Box(Modifier.fillMaxSize()) {
            // rememberCameraPositionState runs its initializer only when the state is first
            // remembered, so the camera centres on the position the car had when the view opened.
            // Later sensor updates reach the marker through latLng, not the camera.
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = rememberCameraPositionState { position = CameraPosition.fromLatLngZoom(latLng, 15f) },
                content = { MapCarMarker(latLng, this@CarActivity)() }
            )
            IconButton(onClick = CarActivityClearOpenViewSecond(openViewState), content = CarActivityLambda16)
            Box(
                Modifier.align(Alignment.BottomEnd).padding(16.dp).clip(RoundedCornerShape(16.dp))
                    .background(colorResource(R.color.background_light)).then(OpenNavigationModifier(latLng, this@CarActivity)(Modifier))
            ) { RouteIcon() }
        }
    }

    @Composable
    private fun batteryView(sensors: Sensors?, openViewState: MutableState<Int>) {
        // Period states are 0 day, 1 month and 2 year, the values chart uses to choose its label
        // format. The battery chart starts on day and the temperature chart on month, matching the
        // two loads in the effect below.
        val timeBatteryState = remember { mutableStateOf(0) }
        val timeTempState = remember { mutableStateOf(1) }
        val battery = batteryChartData.data.observeAsState()
        val batteryTemp = batteryTempChartData.data.observeAsState()
        // Keyed on Unit, so both loads run once each time this view enters composition.
        LaunchedEffect(Unit) {
            CarActivityLoadBatteryChartDay(this@CarActivity)()
            CarActivityLoadBatteryTempChartMonth(this@CarActivity)()
        }
        val functions = functionsCar.value?.items
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            openViewHeader(stringResource(R.string.battery_charge), openViewState)
            // Without sensors, the battery shows 0 % and not charging.
            viewBattery(Modifier, sensors?.battery?.toFloat() ?: 0f, sensors?.power_reserve, sensors?.charging == true, 0, "")
            Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                periodChip(R.string.D, timeBatteryState.value == 0, Modifier.batteryNoRippleBDayClickable(CarActivityLoadBatteryChartDay(this@CarActivity), timeBatteryState))
                periodChip(R.string.M, timeBatteryState.value == 1, Modifier.batteryNoRippleBMonseClickable(CarActivityLoadBatteryChartMonth(this@CarActivity), timeBatteryState))
                periodChip(R.string.G, timeBatteryState.value == 2, Modifier.composedBy(BatteryBYersClickable(CarActivityLoadBatteryChartYear(this@CarActivity), timeBatteryState)))
            }
            // Recomposes on each new event; chart draws nothing until there are two points.
            chart(battery.value, timeBatteryState.value)
            Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                periodChip(R.string.M, timeTempState.value == 1, Modifier.composedBy(BatteryTMonseClickable(CarActivityLoadBatteryTempChartMonth(this@CarActivity), timeTempState)))
                periodChip(R.string.G, timeTempState.value == 2, Modifier.composedBy(BatteryTYersClickable(CarActivityLoadBatteryTempChartYear(this@CarActivity), timeTempState)))
            }
            chart(batteryTemp.value, timeTempState.value)
            // The battery's heater and cooling, when the car offers them.
            Row(Modifier.padding(16.dp)) {
                // Shown only when the car has the heater function. A tap sends 69 while
                // battery_heater_state is true and 68 otherwise, so the same icon toggles the
                // heater.
                findFunctionCommandById(functions, 68)?.let { index ->
                    Box(Modifier.noRippleClickable(BatteryTapAction { commandViewModel.sendCommand(if (sensors?.battery_heater_state == true) 69 else 68, id) })) {
                        // functions is non-null here, because findFunctionCommandById returns null
                        // for a null list.
                        BatteryHeaterIcon(functions!![index], sensors?.battery_heater_state == true)
                    }
                }
                // The same toggle for cooling: 67 while battery_cooling_state is true, 66
                // otherwise.
                findFunctionCommandById(functions, 66)?.let { index ->
                    Box(Modifier.noRippleClickable(BatteryTapAction { commandViewModel.sendCommand(if (sensors?.battery_cooling_state == true) 67 else 66, id) })) {
                        BatteryCoolingIcon(functions!![index], sensors?.battery_cooling_state == true)
                    }
                }
            }
        }
    }

    @Composable
    private fun climateView(sensors: Sensors?, intList: List<Int>, openViewState: MutableState<Int>) {
        val functions = functionsCar.value?.items ?: emptyList()
        // The climate functions: those of the climate commands 9 to 21 and 34 to 38.
        val climate = functions.filter { it.command0.id in 9..21 || it.command0.id in 34..38 }.toMutableList()
        // Three functions to a row, as in commandGrid. The rows are made mutable before they go to
        // the slot and click helpers.
        val dividedArrays = climate.chunked(3).map { it.toMutableList() }.toMutableList()
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            openViewHeader(stringResource(R.string.climate_control), openViewState)
            // Missing sensors pass null direction, air flow and temperature to viewClimate.
            viewClimate(ClimateNoRippleClickable6(this@CarActivity, functionsCar)(Modifier), sensors?.heater_direction, sensors?.heater_air_flow, sensors?.heater_desired_temp)
            dividedArrays.forEachIndexed { i, row ->
                Row(Modifier.padding(horizontal = 8.dp)) {
                    row.forEachIndexed { j, function ->
                        val sensorValue = sensors?.let { getSensorValue(it, function.sensor_name ?: "") }
                        Box(Modifier.weight(1f).then(ClimateCommandClickable(sensorValue, this@CarActivity, dividedArrays, i, j)(Modifier))) {
                            ClimateFunctionSlot(intList, dividedArrays, i, j, sensorValue, sensors)()
                        }
                    }
                    repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
            // The air directions.
            Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each of the four direction boxes binds its own clickable with the functions
                // state, and each draws the heater icon from the same sensors.
                Box(Modifier.composed { with(ClimateClickable35(this@CarActivity, functionsCar)) { composedModifier() } }) { ClimateHeaterIcon(sensors)() }
                Box(Modifier.composed { with(ClimateClickable36(this@CarActivity, functionsCar)) { composedModifier() } }) { ClimateHeaterIcon(sensors)() }
                Box(Modifier.composed { with(ClimateClickable37(this@CarActivity, functionsCar)) { composedModifier() } }) { ClimateHeaterIcon(sensors)() }
                Box(Modifier.composed { with(ClimateClickable38(this@CarActivity, functionsCar)) { composedModifier() } }) { ClimateHeaterIcon(sensors)() }
            }
        }
    }

    @Composable
    private fun seatView(sensors: Sensors?, openViewState: MutableState<Int>) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            openViewHeader(stringResource(R.string.select_seat_adjust_heating_ventilation), openViewState)
            Box(Modifier.height(200.dp).padding(16.dp)) {
                // A seat counts as marked when its counter is 1 or more: seat_heater_fl for the
                // left seat and seat_ventilation_fl for the right. Null counts as 0.
                viewSeat(
                    removeSeatLeft = (sensors?.seat_heater_fl ?: 0) >= 1,
                    removeSeatRight = (sensors?.seat_ventilation_fl ?: 0) >= 1,
                    onChangePositionOneLeft = { changeCarSettings(sensors) },
                    onChangePositionOneRight = { changeCarSettings(sensors) },
                    clickSeatCar = {},
                    bodyCarLeft1 = { bodyCar(1) },
                    bodyCarLeft2 = { bodyCar(2) },
                    bodyCarLeft3 = { bodyCar(3) },
                    bodyCarRight1 = { bodyCar(4) },
                    bodyCarRight2 = { bodyCar(5) },
                    bodyCarRight3 = { bodyCar(6) }
                )
            }
        }
    }

    @Composable
    private fun akbView(sensors: Sensors?, openViewState: MutableState<Int>) {
        // Starts on month (1), matching the month load in the effect. This view has no day chip.
        val timeAKBState = remember { mutableStateOf(1) }
        val akb = AKBChartData.data.observeAsState()
        LaunchedEffect(Unit) { CarActivityLoadAkbVoltageChartMonth(this@CarActivity)() }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            // Without sensors, the voltage placeholder is filled with an empty string.
            openViewHeader(stringResource(R.string.voltage, sensors?.board_network_voltage?.toString() ?: ""), openViewState)
            Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                periodChip(R.string.M, timeAKBState.value == 1, Modifier.akbNoRippleMonseClickable(CarActivityLoadAkbVoltageChartMonth(this@CarActivity), timeAKBState))
                periodChip(R.string.G, timeAKBState.value == 2, Modifier.akbNoRippleYersClickable(CarActivityLoadAkbVoltageChartYear(this@CarActivity), timeAKBState))
            }
            chart(akb.value, timeAKBState.value)
        }
    }

    @Composable
    private fun infoCarView(openViewState: MutableState<Int>) {
        // Six labels with brand and model first; when info is missing, those two are blank.
        val labels = arrayOf(
            infoCar.value?.brand ?: "", infoCar.value?.model ?: "",
            stringResource(R.string.battery_charge), stringResource(R.string.charge_level),
            stringResource(R.string.fuel), stringResource(R.string.temperature_interior)
        )
        // The pager's page count is derived from labels, so each label gets one page.
        val pagerState = rememberPagerState(pageCount = CarActivityInfoCarViewPageCount(labels))
        val openState = remember { mutableStateOf("") }
        // offset is shared by the graphicsLayer blocks of the row and the pager.
        val offset = remember { mutableStateOf(0) }
        Column(Modifier.fillMaxSize()) {
            openViewHeader(stringResource(R.string.type_size, infoCar.value?.brand ?: "", infoCar.value?.model ?: ""), openViewState)
            // The row's items get the pager state, openState and a coroutine scope remembered in
            // this composition.
            LazyRow(Modifier.graphicsLayer(CarActivityInfoCarViewOffsetLayer(offset)), content = CarActivityInfoCarViewItems(labels, pagerState, openState, rememberCoroutineScope()))
            HorizontalPager(state = pagerState, modifier = Modifier.graphicsLayer(CarActivityOffsetLambda(offset))) { page ->
                Text(labels[page], Modifier.fillMaxWidth().padding(24.dp), color = colorResource(R.color.text), textAlign = TextAlign.Center)
            }
        }
    }

    @Composable
    private fun periodChip(text: Int, selected: Boolean, modifier: Modifier) {
        // A selected chip is drawn in root with white text, the others in background_light with
        // text colour.
        Text(
            text = stringResource(text),
            modifier = modifier
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(if (selected) R.color.root else R.color.background_light))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = colorResource(if (selected) R.color.white else R.color.text)
        )
    }

    /** A chart of telemetry, labelled by hour, day or month after the period. */
    @Composable
    private fun chart(event: Event<List<TelemetryChart>>?, period: Int) {
        // Anything but Success (null, Loading or Error) counts as no data.
        val items = (event as? Event.Success<List<TelemetryChart>>)?.data ?: emptyList()
        // Fewer than two points draw nothing, which also keeps max() and min() away from an empty
        // list.
        if (items.size < 2) return
        // Period 0 gives hours such as 14:30, period 1 gives day.month such as 05.03, and anything
        // else a short month name. The format uses the default locale and time zone.
        val format = SimpleDateFormat(if (period == 0) "HH:mm" else if (period == 1) "dd.MM" else "MMM")
        val values = items.map { it.value }
        // The bounds are widened to whole numbers: the values 12.3 and 14.8 give max 15, min 12,
        // and a middle label of (15+12)/2 = 13 by integer division.
        val max = kotlin.math.ceil(values.max()).toInt()
        val min = kotlin.math.floor(values.min()).toInt()
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            // Times are seconds, hence the multiplication by 1000 for Date. When max equals min,
            // for example with two readings of 13.0, the top becomes 14, so the chart still gets
            // two distinct bounds.
            LineChart(
                data = values,
                xLabels = items.map { format.format(Date(it.time * 1000L)) },
                yLabels = listOf(max.toString(), ((max + min) / 2).toString(), min.toString()),
                minDataValue = min,
                maxDataValue = if (max == min) max + 1 else max,
                colorRoot = colorResource(R.color.root),
                colorChart = colorResource(R.color.root),
                colorChartTransparent = colorResource(R.color.transparent)
            )
        }
    }
    //endregion

    //region widgets
    /** The traction battery: its charge as a bar, the range and whether it charges. */
    @Composable
    fun viewBattery(painter: Modifier, percent: Float, reserve: Int?, isCharge: Boolean, speed: Int, timeElectric: String) {
        // Green while charging and root otherwise; the colour is used for both the percent and the
        // bar.
        val color = colorResource(if (isCharge) R.color.green else R.color.root)
        val thickness = colorResource(R.color.background_light)
        Column(painter.fillMaxWidth()) {
            // percent is truncated, not rounded, so 79.9 shows 79.
            Text(
                text = stringResource(R.string.percent_now, percent.toInt().toString()),
                color = color,
                fontSize = 28.dp.dpToSp(),
                fontWeight = FontWeight.Bold
            )
            // percent and both colours go to the draw action that paints the bar.
            Canvas(Modifier.fillMaxWidth().height(20.dp).padding(vertical = 4.dp), onDraw = ViewBatteryDrawAction(thickness, percent, color))
            // The range line appears only when reserve is known.
            reserve?.let { Text(stringResource(R.string.remains, it.toString()), color = colorResource(R.color.mid_gray), fontSize = 13.dp.dpToSp()) }
            if (isCharge) Text(stringResource(R.string.charging), color = color, fontSize = 13.dp.dpToSp())
        }
    }

    /** The climate: air direction, fan speed and desired temperature. */
    @Composable
    fun viewClimate(painter: Modifier, direction: Int?, airFlow: Int?, desiredTemp: Int?) {
        Column(painter.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.climate_control), color = colorResource(R.color.purple), fontSize = 13.dp.dpToSp())
            Box(Modifier.fillMaxWidth().padding(vertical = 4.dp)) { ViewClimateHeaterIcon(direction)() }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null airFlow shows as 0.
                Text(text = (airFlow ?: 0).toString(), color = colorResource(R.color.purple), fontSize = 24.dp.dpToSp())
                ViewClimateAirFlowContent(airFlow)()
            }
            // A known temperature is written out; a null one is passed on as null to
            // ViewClimateDesiredTempContent.
            if (desiredTemp != null) {
                Text(stringResource(R.string.degrees, desiredTemp.toString()), Modifier.fillMaxWidth(), color = colorResource(R.color.purple), fontSize = 24.dp.dpToSp(), textAlign = TextAlign.Center)
            } else {
                ViewClimateDesiredTempContent(desiredTemp)()
            }
        }
    }

    /** The fuel level and the distance it gives. */
    @Composable
    fun viewFuel(percent: Int, distance: String) {
        Column(Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.fuel), color = colorResource(R.color.fuel), fontSize = 13.dp.dpToSp())
            Text(stringResource(R.string.amount_filter, percent.toString()), color = colorResource(R.color.fuel), fontSize = 28.dp.dpToSp(), fontWeight = FontWeight.Bold)
            if (distance.isNotEmpty()) Text(distance, color = colorResource(R.color.mid_gray), fontSize = 13.dp.dpToSp())
        }
    }

    /**
     * The 12 V battery: its voltage coloured by connection ("regular", "attention", "critical"),
     * tapping opens its chart; the button switches its automatic charging (on when modesCar).
     */
    @Composable
    fun viewAKB(painter: Modifier, connection: String, percentCount: Float, modesCar: Boolean, clickButton: () -> Unit, clickAKB: () -> Unit) {
        // Any other connection value falls back to mid_gray.
        val color = colorResource(
            when (connection) {
                "regular" -> R.color.green
                "attention" -> R.color.yellow
                "critical" -> R.color.ruddy
                else -> R.color.mid_gray
            }
        )
        Column(painter.fillMaxWidth().composedBy(ViewAkbNoRippleClickable1(clickAKB))) {
            // String.format uses the default locale: 12.46 shows 12.5, with a comma in locales
            // that write decimals that way.
            Text(stringResource(R.string.voltage, String.format("%.1f", percentCount)), color = color, fontSize = 24.dp.dpToSp(), fontWeight = FontWeight.Bold)
            // The button is filled with root and white text while the mode is on, and with
            // transparent_gray and text colour otherwise. Its clickable sits inside the column's
            // and comes before the padding.
            Text(
                text = stringResource(R.string.automatic_battery_charging),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorResource(if (modesCar) R.color.root else R.color.transparent_gray))
                    .composedBy(ViewAkbButtonNoRippleClickable1(clickButton))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = colorResource(if (modesCar) R.color.white else R.color.text),
                fontSize = 11.dp.dpToSp()
            )
        }
    }

    /**
     * The front seats: left and right, each with its three saved positions; removeSeatLeft and
     * removeSeatRight mark the heated and the ventilated seat.
     */
    @Composable
    fun viewSeat(
        removeSeatLeft: Boolean,
        removeSeatRight: Boolean,
        onChangePositionOneLeft: () -> Unit,
        onChangePositionOneRight: () -> Unit,
        clickSeatCar: () -> Unit,
        bodyCarLeft1: () -> Unit,
        bodyCarLeft2: () -> Unit,
        bodyCarLeft3: () -> Unit,
        bodyCarRight1: () -> Unit,
        bodyCarRight2: () -> Unit,
        bodyCarRight3: () -> Unit,
    ) {
        // A tap anywhere in the row runs clickSeatCar through the action wrapper.
        Row(Modifier.fillMaxSize().noRippleClickable(TabSeatsCarSeatAction(clickSeatCar))) {
            // Left seat first, then right, each given its three position actions in order.
            seatColumn(removeSeatLeft, onChangePositionOneLeft, listOf(bodyCarLeft1, bodyCarLeft2, bodyCarLeft3))
            seatColumn(removeSeatRight, onChangePositionOneRight, listOf(bodyCarRight1, bodyCarRight2, bodyCarRight3))
        }
    }

    @Composable
    private fun androidx.compose.foundation.layout.RowScope.seatColumn(active: Boolean, onChange: () -> Unit, positions: List<() -> Unit>) {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            // The heater icon is tinted root while active, and tapping it runs onChange.
            Icon(
                painter = painterResource(R.drawable.heating_traced_off),
                contentDescription = stringResource(R.string.on_heater),
                modifier = Modifier.size(48.dp).then(SeatHeatingNoRippleModifier(onChange)(Modifier)),
                tint = colorResource(if (active) R.color.root else R.color.text)
            )
            Row {
                // Indices 0 to 2 are labelled 1 to 3, each running its own position action.
                positions.forEachIndexed { index, position ->
                    Text(
                        text = (index + 1).toString(),
                        modifier = Modifier.padding(4.dp).then(SeatSettingNoRippleModifier(position)(Modifier)).padding(6.dp),
                        color = colorResource(R.color.text)
                    )
                }
            }
        }
    }

    /** The temperatures inside and outside; a tap runs onCommand. */
    @Composable
    fun viewTemp(tempInside: Int, tempOutside: Int, onCommand: () -> Unit) {
        // density lets the size listener convert the measured pixels into the width state.
        val density = LocalDensity.current
        val width = remember { mutableStateOf(0.dp) }
        // The tap modifier wraps the full-width base before the size listener is added.
        Row(
            TempNoRippleModifier(onCommand)(Modifier.fillMaxWidth()).onGloballyPositioned(TempSizeViewWidthListener(density, width)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.temperature_interior), color = colorResource(R.color.mid_gray), fontSize = 11.dp.dpToSp())
                Text(stringResource(R.string.degrees, tempInside.toString()), color = colorResource(R.color.text), fontSize = 24.dp.dpToSp())
            }
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.degrees, tempOutside.toString()), color = colorResource(R.color.text), fontSize = 24.dp.dpToSp())
            }
        }
    }

    /** A function's icon from its url, white while its sensor is on. */
    @Composable
    fun LoadableIcon(modifier: Modifier, url: String, isSensorEnabled: Boolean?, isBlock: Boolean) {
        // Tint order: a blocked function always shows icon_gray. Otherwise a true sensor gives
        // root, and false or null gives text. A failed load shows ic_exception.
        Icon(
            painter = rememberAsyncImagePainter(model = url, error = painterResource(R.drawable.ic_exception)),
            contentDescription = "",
            modifier = modifier,
            tint = colorResource(if (isBlock) R.color.icon_gray else if (isSensorEnabled == true) R.color.root else R.color.text)
        )
    }
    //endregion

    //region commands
    /** The seat heater of the driver: off when it is on, on otherwise. */
    fun changeCarSettings(sensors: Sensors?) {
        // The driver's heater counter decides: 1 or more sends the off command, while 0 or unknown
        // sends the on command.
        if ((sensors?.seat_heater_fl ?: 0) >= 1) DriverSeatHeaterOff(this)() else DriverSeatHeaterOn(this)()
    }

    /** Moves a front seat to a saved position: 1 to 3 the left seat, 4 to 6 the right one. */
    fun bodyCar(position: Int) {
        // Positions outside 1 to 6 send nothing.
        when (position) {
            1 -> SendSeatCommand1(this)()
            2 -> SendSeatCommand2(this)()
            3 -> SendSeatCommand3(this)()
            4 -> SendSeatCommand4(this)()
            5 -> SendSeatCommand5(this)()
            6 -> SendSeatCommand6(this)()
        }
    }

    /** The index of the function with the command id (either of its two), or null. */
    fun findFunctionCommandById(functions: List<Function>?, id: Int): Int? =
        functions?.indexOfFirst { it.command0.id == id || it.command1?.id == id }?.takeIf { it >= 0 }

    /** The value of the sensor of that (snake_case) name when it is a Boolean, else null. */
    fun getSensorValue(sensors: Sensors, name: String): Boolean? =
        Gson().toJsonTree(sensors).asJsonObject.get(name)
            ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean

    /**
     * Delegates to the shared helper, with this activity as the context.
     */
    fun bitmapDescriptorFromVector(vectorResId: Int): BitmapDescriptor? =
        com.cyrilix.view.bitmapDescriptorFromVector(this, vectorResId)

    /** Seconds since the epoch, a month and a year back from now. */
    fun oneMonthAgoInSeconds(): Long = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.timeInMillis / 1000

    /**
     * Calendar moves the year back from the current moment, so 29 February becomes 28 February.
     * The integer division cuts the milliseconds down to whole seconds.
     */
    fun oneYearAgoInSeconds(): Long = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis / 1000
    //endregion
}

/** Applies a modifier factory in its compiled form (modifier, composer, changed), as the pieces hold them. */
private fun Modifier.composedBy(factory: (Modifier, Composer, Int) -> Modifier): Modifier =
    composed { factory(this, currentComposer, 0) }
