/*
 * Shows one car's state and sends commands to it, built from a Compose screen inside an activity
 * and a few top-level drawing helpers. onCreate resolves the car id from an extra or a deep link,
 * wires LiveData-backed DataItems that CommandViewModel fills with Event results, and sets the
 * Compose content that reads them through observeAsState. A lifecycle observer fetches the car on
 * resume and flips a shared timer state, and that state starts and stops a loop polling sensors
 * every TIME_OUT. The top-level functions below the class draw a progress bar, an icon tile and a
 * lights tile, and map trunk, hood and door flags to drawables.
 */
package com.cyrilix.screen

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.compose.runtime.livedata.observeAsState
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.superapp.screen.car.AutoActivity
import com.cyrilix.superapp.screen.profile.presentation.profile.view.ProfileActivity
import com.cyrilix.superapp.view.PullToRefreshLayout
import com.cyrilix.superapp.view.PullToRefreshLayoutState
import com.cyrilix.superapp.view.rememberPullToRefreshState
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.loader
import com.cyrilix.view.setAutoNavigationIntent
import com.cyrilix.viewmodel.CommandViewModel
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.CustomScaffold
import unnamed.MenuState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.coreviewmodel.data.Sensors

class CommandActivity : MvvmAppCompatActivity() {
    /**
     * KEY_ID_CAR and KEY_MY_CAR are read in onCreate and written back into the auto-navigation
     * intent; TIME_OUT serves both as the sensor polling interval and as the delay before the
     * loading overlay is hidden.
     */
    companion object {
        const val KEY_MY_CAR = "MY_CAR"
        const val KEY_ID_CAR = "ID_CAR"
        const val KEY_COMMANDS = "COMMANDS"
        private const val TIME_OUT = 2000L
    }
    /**
     * Each DataItem wraps a MutableLiveData that is handed to the view model, which posts Event
     * results into it; this activity observes commandData and sensors directly, and all four
     * through observeAsState in the Compose content.
     */
    private val commandData = Data.DataItem<Command>(MutableLiveData())
    private val wakeupCarData = Data.DataItem<Command>(MutableLiveData())
    private val carData = Data.DataItem<Cars>(MutableLiveData())
    private val sensors = Data.DataItem<SensorsState>(MutableLiveData())

    var sensorsState : MutableState<SensorsState>? = null

    /**
     * Read by getTypeNameForCondition and passed to carView; while it or its value is null,
     * getTypeNameForCondition returns null.
     */
    var carState : MutableState<Cars?>? = null

    /**
     * Resolved on first access, which happens on the main thread in onCreate when it is added as a
     * lifecycle observer, so no synchronization is requested.
     */
    private val commandViewModel: CommandViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        getViewModel()
    }

    /**
     * Stays 0 when neither the extra nor the deep link yields a number; every view model call
     * below sends whatever value is here.
     */
    var id: Int = 0
    var myCar = false

    @SuppressLint("UnrememberedMutableState")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra wins; an extra of 0 is treated as missing so the deep-link branch can still
        // run.
        if (intent != null && intent.getIntExtra(KEY_ID_CAR, 0) != 0) {
            id = intent.getIntExtra(KEY_ID_CAR, 0)
        } else if (intent.action == Intent.ACTION_VIEW && intent.dataString != null) {
            // Deep link: the car id is the last path segment
            val id = intent.dataString!!
            // Takes everything after the last "/", so ".../cars/42" gives "42". With no slash the
            // whole string is used. A trailing slash leaves an empty segment, and that or any
            // non-numeric tail leaves the id at 0.
            val str: String = id.substring(id.lastIndexOf("/") + 1)
            this.id = str.toIntOrNull() ?: 0
        }
        // False unless the extra is present and true.
        myCar = intent?.getBooleanExtra(KEY_MY_CAR, false) == true
        // The registered intent carries the already resolved id and flag, not the raw deep link,
        // so whatever uses it gets the parsed values.
        setAutoNavigationIntent(Intent(this, CommandActivity::class.java).also {
            it.putExtra(KEY_ID_CAR, id)
            it.putExtra(KEY_MY_CAR, myCar)
        })
        lifecycle.addObserver(commandViewModel)
        // Command results: an error is logged and shown with finish as its callback, and a success
        // toasts one of two strings depending on the returned status, with 3000 passed as the
        // toast duration.
        commandData.data.observe(this) { data ->
            when (data) {
                is Event.Error -> {
                    Log.d("Event.Error", data.error.toString())
                    showException(data.error) { finish() }
                }

                is Event.Success -> {
                    val message = if (data.data.status) resources.getString(R.string.successfully) else resources.getString(R.string.something_went_wrong)
                    ToastManager.showToast(
                        message  ,
                        R.color.background_light, 3000
                    )
                }
            }
        }
        // Sensor poll results: only errors are handled here, and an error whose code is
        // "exception" is logged but does not show a dialog, so polling carries on without closing
        // the screen; successful values reach the UI only through observeAsState.
        sensors.data.observe(this) { data ->
            when (data) {
                is Event.Error -> {
                    Log.d("Event.Error", data.error.toString())
                    if(data.error.code != "exception")
                        showException(data.error) { finish() }
                }
            }
        }
        // loading and timer both start true, so the overlay is visible and polling begins on first
        // composition; wakeupCarState starts false, so pull-to-refresh is off at first.
        setContent {
            val commandStatus = commandData.data.observeAsState()
            val wakeupCarStatus = wakeupCarData.data.observeAsState()
            val sensorsStatus = sensors.data.observeAsState()
            val carStatus = carData.data.observeAsState()
            val scrollState = rememberScrollState()
            val loading = remember {
                mutableStateOf(true)
            }
            val timer = remember {
                mutableStateOf(true)
            }
            val wakeupCarState = remember {
                mutableStateOf(false)
            }

            val refreshScope = rememberCoroutineScope()
            val state = rememberPullToRefreshState()

            // Keyed on timer.value: when it changes, the running loop is cancelled and a new
            // effect starts, which loops only if the new value is true. With timer true, sensors
            // are requested at 0, 2000 and 4000 ms and so on.
            LaunchedEffect(key1 = timer.value) {
                while (timer.value) {
                    commandViewModel.getSensors(sensors, id)
                    delay(TIME_OUT)
                }
            }

            // Registers the observer that sets timer to true on resume and to false on stop, which
            // is what pauses and restarts the polling above.
            LifecycleAwareComposable(timer,wakeupCarState)
        if(loading.value){
            Box(
                modifier = Modifier
                    .background(colorResource(R.color.transparent_gray))) {
                loader()
            }
        }

            // delayLoad runs during composition of this content, so each recomposition launches
            // another coroutine in refreshScope, and each one clears loading after TIME_OUT. The
            // pull-to-refresh wrapper is active only while wakeupCarState is true.
            CustomScaffold(
                topBar = {

                },
                menuState = MenuState.AUTO,
                contentColor = colorResource(R.color.Fill_Primary),
                menuListener = ::menuListener,
                content = {

                    delayLoad(refreshScope, loading)

                    PullToRefreshWakeupCar(
                        state, wakeupAvailable = wakeupCarState.value
                    ) {
                        Column(
                            modifier = Modifier
                                .background(colorResource(R.color.Fill_Primary))
                                .verticalScroll(scrollState),
                            verticalArrangement = Arrangement.Top,
                        ) {
                            carView(
                                myCar,
                                this@CommandActivity,
                                state,
                                loading,
                                carState,
                                carStatus = carStatus,
                                commandStatus = commandStatus,
                                wakeupCarStatus = wakeupCarStatus,
                                sensorsStatus = sensorsStatus,
                            )
                        }
                    }

                }
            )

        }

    }

    /**
     * Looks up typeReverse when condition is true and type otherwise, and returns the typeName of
     * the first command in the car's list with that type. Example: condition true, type 1,
     * typeReverse 2 searches for type 2; with no match, or no car or command list loaded, the
     * result is null.
     */
    fun getTypeNameForCondition(condition: Boolean, type: Int, typeReverse: Int): String? {
        return carState?.value?.commands?.find { command ->
            command.type == (if (condition) typeReverse else type)
        }?.typeName
    }

    /**
     * typeName is passed as the format argument of the message string; the positive button runs
     * yesAction, and the negative button only dismisses the dialog.
     */
    fun showConfirmationDialog(typeName: String, yesAction: () -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(this@CommandActivity.resources.getString(R.string.are_you_sure))
            .setMessage(this.resources.getString(R.string.sure_you_want_execute_command, typeName))
            .setPositiveButton(this@CommandActivity.resources.getString(R.string.yes)) { _, _ ->
                yesAction.invoke()
            }
            .setNegativeButton(this@CommandActivity.resources.getString(R.string.not)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Example: condition false, commandIfTrue 5, commandIfFalse 6 sends 6. The result is posted to
     * commandData, so it reaches the observer in onCreate as a toast or an error dialog.
     */
    fun setCommandBasedOnCondition(condition: Boolean, commandIfTrue: Int, commandIfFalse: Int) {
        val command = if (condition) commandIfTrue else commandIfFalse
        commandViewModel.setCommandCar(
            commandData,
            id,
            command
        )
    }

    /**
     * Finishes this screen and then opens AutoActivity with VIEW_LIST_CAR set to true, using the
     * fade animations, instead of the default back behaviour.
     */
    override fun onBackPressed() {
        finish()
        val intent = Intent(this, AutoActivity::class.java).also {
            it.putExtra("VIEW_LIST_CAR", true)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * The input is seconds since the epoch, scaled to the milliseconds Date expects. Example: 60
     * becomes 60000 ms, one minute past the epoch. The pattern comes from resources, and
     * SimpleDateFormat formats in the default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatTime(seconds: Long): String {
        val dateFormat = SimpleDateFormat(resources.getString(R.string.dd_mm_yyyy_hh_mm))
        val date = Date(seconds * 1000)
        return dateFormat.format(date)
    }

    /**
     * Launches into the caller's scope rather than a composition-bound effect, so the job lives as
     * long as that scope and is not cancelled when this call leaves composition.
     */
    @Composable
    fun delayLoad(
        scope: CoroutineScope,
        loadVisible: MutableState<Boolean>,
    ) {
        scope.launch {
            delay(TIME_OUT)
            loadVisible.value = false
        }
    }

    /**
     * When wakeupAvailable is false, the content is shown in a plain Box with no refresh gesture.
     * When it is true, a pull sends command 33 for this car, and the result goes to wakeupCarData,
     * not commandData, so the toast observer in onCreate does not see it.
     */
    @Composable
    fun PullToRefreshWakeupCar(
        state: PullToRefreshLayoutState,
        wakeupAvailable: Boolean,
        content: @Composable () -> Unit
    ) {
        if (wakeupAvailable)
            PullToRefreshLayout(
                pullRefreshLayoutState = state,
                content = {
                    content.invoke()
                },
                onRefresh = {
                    commandViewModel.setCommandCar(
                        wakeupCarData,
                        id,
                        33
                    )
                },
                modifier = Modifier.fillMaxSize()
            )
        else Box { content() }
    }

    /**
     * MAP and AUTO open their screens with a fade. USER opens the profile when authorized and
     * otherwise opens login without a custom transition. Any other state does nothing. AUTO here
     * opens AutoActivity without the VIEW_LIST_CAR extra that onBackPressed adds.
     */
    fun menuListener(it: MenuState) {
        when (it) {
            MenuState.MAP -> {
                val intent = Intent(this, NavigationMenuActivity::class.java)
                startActivity(intent)
                overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            }
            MenuState.AUTO -> {
                val intent = Intent(this, AutoActivity::class.java)
                startActivity(intent)
                overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            }
            MenuState.USER -> {
                if (commandViewModel.isAuthorized()) {
                    val intent = Intent(
                        this,
                        ProfileActivity::class.java
                    )
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                } else {
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
            else -> {

            }
        }
    }

    /**
     * rememberUpdatedState keeps the newest observer instance, but DisposableEffect is keyed only
     * on lifecycleOwner, so the observer captured when the effect starts is the one that stays
     * registered until disposal or an owner change. Adding an observer to an already resumed
     * lifecycle replays events up to the current state, so ON_RESUME fires at once and the car is
     * fetched on first composition. ON_PAUSE is ignored; only ON_STOP stops polling.
     */
    @Composable
    fun LifecycleAwareComposable(
        timer: MutableState<Boolean>,
        wakeupCarState: MutableState<Boolean>
    ) {
        val lifecycleOwner = LocalLifecycleOwner.current

        val lifecycleObserver = rememberUpdatedState(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        commandViewModel.getCar(
                            carData,
                            id,
                            false
                        )
                        timer.value = true
                    }
                    Lifecycle.Event.ON_STOP -> {
                        timer.value = false
                    }
                    else -> {}
                }
            }
        )

        DisposableEffect(lifecycleOwner) {
            val observer = lifecycleObserver.value
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
}

/**
 * dataUsage is a percentage of the bar width. The canvas draws a rounded outline in the background
 * colour, and for non-zero values a gradient outline over it. The outer box gets a 12dp border and
 * padding of 4dp plus the thickness around the track.
 */
@Composable
fun HorizontalProgressBar(
    foregroundIndicatorColor: Color = colorResource(R.color.root),
    foregroundIndicatorColor2: Color = colorResource(R.color.grey_progress),
    backgroundIndicatorColor: Color = colorResource(R.color.background_light),
    backgroundView: Color = colorResource(R.color.Fill_Primary),
    indicatorThickness: Dp = 16.dp,
    dataUsage: Float = 99f,
) {


    val roundCornerRadius = indicatorThickness  // Get round corner radius for given tick thickness
    val angleProgress = dataUsage  // Filled share of the bar, in percent
    Box(
        Modifier
            .fillMaxWidth()
            .border(
                12.dp, backgroundView, RoundedCornerShape(roundCornerRadius * 2)
            )
            .padding(4.dp + indicatorThickness), contentAlignment = Alignment.CenterStart
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(indicatorThickness),
            contentAlignment = Alignment.TopStart,
        ) {
            // The foreground rect starts 20px left of the canvas and is 20px wider than its share,
            // so its rounded left end falls outside the visible area. Example: width 200px and
            // dataUsage 50 gives a rect from x=-20 with width 120, ending at x=100. Values above
            // 100 extend past the right edge, and 0 skips the foreground.
            Canvas(modifier = Modifier.fillMaxSize(),
                onDraw = {
                    drawRoundRect(
                        backgroundIndicatorColor,
                        size = size,
                        cornerRadius = CornerRadius(roundCornerRadius.toPx(), roundCornerRadius.toPx()),
                        style = Stroke(width = indicatorThickness.toPx())
                    )
                    if (angleProgress != 0f) drawRoundRect(
                        brush = Brush.linearGradient(
                            colorStops = arrayOf(
                                0f to foregroundIndicatorColor,
                                1f to foregroundIndicatorColor2
                            ), start = Offset(0f, 0f), end = Offset(size.width, size.height)
                        ),
                        topLeft = Offset(-20f, 0f),
                        size = Size((angleProgress / 100) * size.width + 20f, size.height),
                        cornerRadius = CornerRadius(roundCornerRadius.toPx(), roundCornerRadius.toPx()),
                        style = Stroke(width = indicatorThickness.toPx())
                    )
                })

        }
    }
}


/**
 * Draws a bordered row holding one 50dp icon, tinted with the primary text colour, that takes the
 * full row width through weight(1f).
 */
@Composable
fun renderSwitch(modifier: Modifier, title: String, icon: Int) {
    Row(
        modifier
            .border(1.dp, colorResource(R.color.grey), RoundedCornerShape(10.dp))
            .padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier
                .size(50.dp)
                .weight(1f),
            tint = colorResource(R.color.Text_Primary)
        )

    }
}


/**
 * The icon shows far lights only when highBeamLights is true and near lights otherwise. The tint
 * is the root colour if either beam flag is true and grey when both are false or null, since each
 * flag is compared with == true.
 */
@Composable
fun renderLights(modifier: Modifier, sensors: Sensors) {
    Row(
        modifier
            .border(1.dp, colorResource(R.color.grey), RoundedCornerShape(10.dp))
            .padding(start = 6.dp, top = 14.dp, end = 6.dp, bottom = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(
                if (sensors.highBeamLights == true) R.drawable.car_lights_further else R.drawable.car_lights_near
            ),
            contentDescription = "",
            modifier = Modifier
                .size(42.dp)
                .weight(1f),
            tint = if (sensors.highBeamLights == true) colorResource(R.color.root) else if (sensors.lowBeamLights == true) colorResource(
                R.color.root
            )
            else colorResource(
                R.color.grey
            )
        )

    }
}


// A null state counts as closed.
fun getStateTrunkHood(trunk: Boolean? = false, hood: Boolean? = false): Int {
    // The flags are packed into a list and matched by list equality. Example: trunk true and hood
    // null gives [true, false], which selects trunk_open.
    return when (listOf(trunk ?: false, hood ?: false)) {
        listOf(true, true) -> R.drawable.trunk_hood_open
        listOf(true, false) -> R.drawable.trunk_open
        listOf(false, true) -> R.drawable.hood_open
        else -> R.drawable.trunk_hood_close
    }
}

// Door order: front left, front right, rear left, rear right; a null state counts as closed.
fun getStateDoor(doorFl: Boolean? = false, doorFr: Boolean? = false, doorRl: Boolean? = false, doorRr: Boolean? = false): Int {
    // Door flags are packed into a four-element list in that order and matched by list equality.
    // The sixteen branches cover every true/false combination, so else is reached by no input.
    // Example: front left and rear right true, the others false, gives [true, false, false, true],
    // which selects right_back_left.
    return when (listOf(doorFl ?: false, doorFr ?: false, doorRl ?: false, doorRr ?: false)) {
        listOf(true, true, true, true) -> R.drawable.all_open
        listOf(false, false, false, false) -> R.drawable.all_close
        listOf(false, true, true, true) -> R.drawable.right_fron_left
        listOf(false, false, true, true) -> R.drawable.back_open
        listOf(false, false, false, true) -> R.drawable.back_right_open
        listOf(true, false, true, true) -> R.drawable.left_back_right
        listOf(true, false, false, true) -> R.drawable.right_back_left
        listOf(true, false, false, false) -> R.drawable.front_left_open
        listOf(true, true, false, true) -> R.drawable.right_front_left
        listOf(true, true, false, false) -> R.drawable.front_open
        listOf(true, true, true, false) -> R.drawable.left_front_right
        listOf(false, true, true, false) -> R.drawable.back_doors_black
        listOf(false, false, true, false) -> R.drawable.back_left_open
        listOf(false, true, false, false) -> R.drawable.front_right_open
        listOf(false, true, false, true) -> R.drawable.right_open
        listOf(true, false, true, false) -> R.drawable.left_open
        else -> R.drawable.all_close
    }
}
