/*
 * Shows a car's climate controls and sends climate commands for the car whose id comes from the
 * launching intent. Three LiveData holders carry events: sensor readings polled every two seconds,
 * the car record fetched on each resume, and the results of sent commands. Success results appear
 * as toasts and errors go to showException. Compose wraps each holder's value as an Event, falling
 * back to Waiting before the first value. A lifecycle observer sets the polling flag on ON_RESUME
 * and clears it on ON_STOP, and the LaunchedEffect keyed on that flag starts or cancels the
 * polling loop.
 */
package com.cyrilix.superapp.screen.car

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.dialogLoader
import com.cyrilix.viewmodel.CommandViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class ClimateControlActivity : MvvmAppCompatActivity() {
    companion object {
        /**
         * Pause between sensor polls, in milliseconds; at 2000 the loop asks for sensors about 30
         * times a minute while polling is on.
         */
        private const val TIME_OUT = 2000L
    }

    /**
     * Car id passed to every request; 0 when the intent carries none.
     */
    var id = 0
    /**
     * Read by getTypeNameForCondition; while it or its commands are null, that lookup returns
     * null.
     */
    var carState: MutableState<Cars>? = null
    var sensorsState: MutableState<SensorsState?>? = null


    /**
     * Sink for command results: the click handlers pass it to setCommandCar, and the observer in
     * onCreate turns each event into a toast or a call to showException.
     */
    val commandData = Data.DataItem<Command>(MutableLiveData())
    /**
     * Filled by getCar on each ON_RESUME and read by the composed content.
     */
    private val carData = Data.DataItem<Cars>(MutableLiveData())
    /**
     * Filled by the polling loop; an error posted here closes the screen.
     */
    private val sensors = Data.DataItem<SensorsState>(MutableLiveData())
    val commandViewModel by viewModel<CommandViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            // The car id is the text after the last "/" of the data URI, so ".../cars/42" gives
            // 42; the id defaults to 0 if that tail is not a whole number.
            id = intent.dataString!!.substring(
                intent.dataString!!.lastIndexOf(
                    "/"
                ) + 1
            ).toIntOrNull() ?: 0
        } else {
            // Other launches read the id from the ID_CAR extra, which falls back to 0 when absent.
            id = intent?.getIntExtra("ID_CAR", 0)!!
        }
        commandData.data.observe(this) { event ->
            when (event) {
                is Event.Error -> {
                    showException(event.error)
                }

                is Event.Success -> {
                    // A Success still carries a status flag, so a false status shows the failure
                    // text rather than the success text.
                    ToastManager.showToast(
                        message = if (event.data.status) resources.getString(R.string.successfully) else resources.getString(
                            R.string.something_went_wrong
                        ),
                        background = R.color.background_light,
                        duration = 2600
                    )
                }
            }
        }
        sensors.data.observe(this) { event ->
            when (event) {
                is Event.Error -> {
                    // Sensor failures end the screen: finish runs from the callback handed to
                    // showException. The composed content handles non-error events.
                    showException(event.error) {
                        finish()
                    }
                }

                else -> {}
            }
        }
        setContent {
            val commandState = commandData.data.observeAsState()
            val sensorsLive = sensors.data.observeAsState()
            val carLive = carData.data.observeAsState()
            val scrollState = rememberScrollState()
            // The loader shows from the first frame until delayLoad clears this flag one second
            // later.
            var showLoader = remember { mutableStateOf(true) }
            // Используем remember для создания таймера
            val timer = remember { mutableStateOf(true) }
            val pending = remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()

            // Keyed on the flag, so setting it false cancels the running loop. Setting it true
            // again starts a fresh loop that polls at once and then after each TIME_OUT pause.
            LaunchedEffect(timer.value) {
                while (timer.value) {
                    commandViewModel.getSensors(sensors, id)
                    delay(TIME_OUT) // Ждем 2 секунды
                }
            }
            // Registers the observer that drives timer and the car fetch; without it, polling
            // would continue while the activity is stopped.
            LifecycleAwareComposable(timer)

            if (showLoader.value) {
                dialogLoader()
            }
            // Each state is wrapped in derivedStateOf, so a LiveData that has not emitted yet
            // reads as Event.Waiting instead of null.
            CustomScaffold(
                backgroundColor = colorResource(R.color.Fill_Primary),
                content = {
                    delayLoad(coroutineScope, showLoader)
                    ClimateLayoutContent(
                        this, coroutineScope, showLoader, scrollState,
                        remember { derivedStateOf { carLive.value ?: Event.Waiting } },
                        remember { derivedStateOf { commandState.value ?: Event.Waiting } },
                        remember { derivedStateOf { sensorsLive.value ?: Event.Waiting } }
                    )(it)
                },
                topBar = {
                    ClimateControlToolBar(scrollState, this)
                })

        }
    }


    /**
     * Picks typeReverse when condition is true, else type, and returns the typeName of the first
     * car command with that type. For example, condition true, type 5 and typeReverse 6 look up
     * type 6. No match, no car state or no commands give null.
     */
    fun getTypeNameForCondition(
        condition: Boolean,
        type: Int,
        typeReverse: Int
    ): String? {
        carState?.value?.commands?.let {
            var commandType = if (condition) typeReverse else type
            return it.find { it.type == commandType }?.typeName
        }
        return null
    }

    @Composable
    fun delayLoad(scope: CoroutineScope, state: MutableState<Boolean>) {
        // Runs during composition, so each recomposition of the scaffold content launches another
        // one-second timer. Every timer only sets the flag to false, so the loader stays hidden
        // once cleared.
        scope.launch(
            block = remember<suspend CoroutineScope.() -> Unit>(state) {
                {
                    delay(1000) // Задержите загрузку на 1 секунду
                    state.value = false // Скрываем диалог
                }
            }
        )
    }

    @Composable
    fun LifecycleAwareComposable(timer: MutableState<Boolean>) {
        val lifecycleOwner = LocalLifecycleOwner.current

        // Сохраняем последнюю версию чего-то, что можно наблюдать
        val currentOnStart by rememberUpdatedState(LifecycleEventObserver { _, event ->
            when (event) {
                // Resume fetches the car again and restarts polling. A Lifecycle replays events up
                // to its current state to a newly added observer, so this branch also runs when
                // the observer is added to an already resumed activity.
                Lifecycle.Event.ON_RESUME -> {
                    commandViewModel.getCar(carData, id, false)
                    timer.value = true
                }

                // Stopping only pauses polling; ON_PAUSE is ignored, so polling continues while
                // the activity is paused but still visible.
                Lifecycle.Event.ON_STOP -> {
                    timer.value = false
                }

                else -> {}
            }
        })

        // Если `lifecycleOwner` изменится, dispose и реасубскрибимся.
        DisposableEffect(lifecycleOwner) {
            val lifecycle = lifecycleOwner.lifecycle
            // Добавляем текущий колбэк к задаче входа на экран
            val observer = currentOnStart
            lifecycle.addObserver(observer)

            // Если `lifecycleOwner` изменится, dispose и реасубскрибимся.
            onDispose {
                // Removing the same observer instance that was added keeps one registration per
                // lifecycle owner.
                lifecycle.removeObserver(observer)
            }
        }
    }


    /**
     * Stacks an up button, the given content and a down button in a centred column; each button
     * only calls its callback.
     */
    @Composable
    fun verticalSwitch(item: @Composable () -> Unit, up: () -> Unit, down: () -> Unit) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = CenterHorizontally
        ) {
            IconButton(onClick = { up() }) {
                Image(
                    painter = painterResource(id = R.drawable.ic_climate_up),
                    contentDescription = "up"
                )
            }
            item()
            IconButton(onClick = { down() }) {
                Image(
                    painter = painterResource(id = R.drawable.IcArrowdown),
                    contentDescription = "down"
                )
            }

        }
    }


    /** The first vertical switch shows the desired temperature, the second the fan speed. */
    @Composable
    fun verticalSwitch(name: Int, action: () -> Unit, off: () -> Unit) = verticalSwitch(
        item = { if (name == Ref.CLIMATE_TYPE_CON_WINDSHIELD_THERMO) DesiredTempText(this) else ClimateControlRow(this) },
        up = action,
        down = off
    )

    // Temperature up and down, fan up and down.
    fun ClimateSwitchOnClick(): () -> Unit = SetClimateCommand16(this)
    fun ClimateSwitchOffClick(): () -> Unit = SetClimateCommand17(this)
    fun ClimateSwitchOnClick2(): () -> Unit = HeaterFlowAtMostSevenAction(this)
    fun ClimateSwitchOffClick2(): () -> Unit = HeaterFlowNonNegativeAction(this)

    // The air direction: back and forth through the directions, or one direction chosen.
    fun ClimateBackClick(): () -> Unit = SetCommand20Action(this)
    fun ClimateBackClick2(): () -> Unit = SetCommand21Action(this)
    /**
     * Sends a fixed command code for this car; the outcome arrives through commandData and is
     * shown by the observer in onCreate.
     */
    fun ClimateIconClick1(): () -> Unit = { commandViewModel.setCommandCar(commandData, id, 35) }
    fun ClimateIconClick2(): () -> Unit = { commandViewModel.setCommandCar(commandData, id, 36) }
    fun ClimateIconClick3(): () -> Unit = SetCommand37Action(this)
    fun ClimateIconClick4(): () -> Unit = { commandViewModel.setCommandCar(commandData, id, 38) }

    /** One switch per climate command of the car, once the sensors are known. */
    @Composable
    fun ClimateSensorItems(width: Dp, sensor: MutableState<SensorsState?>) {
        // Nothing is drawn until the first sensor snapshot arrives. remember(it) creates a new
        // state holder for each new snapshot, so the items receive the latest readings.
        sensor.value?.let { ClimateCommandItems(this, width, remember(it) { mutableStateOf(it) })() }
    }
}
