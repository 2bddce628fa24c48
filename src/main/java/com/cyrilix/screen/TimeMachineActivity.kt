/*
 * Shows one car's movements for a single day on a map, driven by a timeline the view model loads.
 * onCreate takes the car id from a deep link or an extra and works out today's bounds in local
 * time. It asks the view model to fill carTimelineData for those bounds and registers a launcher
 * that repeats the same request when a started screen reports a change. The Compose content
 * observes that holder and passes remembered UI state (sheet state, peek height, slider values,
 * dialog flag, start day) into the scaffold. viewTimeMachine draws a bottom sheet over a map with
 * no gestures and moves a car marker from code.
 */
package com.cyrilix.screen

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderPositions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.WindowCompat
import androidx.lifecycle.MutableLiveData
import com.cyrilix.BuildConfig
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.TimeMachineViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate
import java.util.Calendar
import java.util.GregorianCalendar
import unnamed.CustomScaffold
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.rangeTo

class TimeMachineActivity : MvvmAppCompatActivity() {

    /**
     * Resolved through Koin's viewModel delegate, lazily on first access, which here is the first
     * load in onCreate.
     */
    val timeMachineViewModel: TimeMachineViewModel by viewModel()
    /**
     * The view model fills this holder, and setContent observes its LiveData with observeAsState,
     * so each new list recomposes the screen.
     */
    val carTimelineData = Data.DataList<CarTimeline>(MutableLiveData())
    /**
     * Car id sent to every timeline request; stays 0 when neither the deep link nor the ID_CAR
     * extra supplies one.
     */
    var id: Int = 0
    /**
     * Read from the OWNED extra, defaulting to false when the extra or the intent is absent.
     */
    var owned: Boolean = false

    /**
     * Midnight at the start of the current day in the device's default time zone, in milliseconds;
     * with saveEndOfDay it bounds the first load and every reload from the launcher.
     */
    var saveStartOfDay: Long = 0
    /**
     * Last millisecond of the same day (23:59:59.999).
     */
    var saveEndOfDay: Long = 0


    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A deep link carries the car id as its last path segment
        this.id = if (intent.action == Intent.ACTION_VIEW && intent.dataString != null) {
            // The id falls back to 0 when the last path segment is not a plain integer.
            val id = intent.data?.lastPathSegment?.toIntOrNull() ?: 0
            id
        } else {
            // Otherwise the id comes from the ID_CAR extra, 0 when that extra is missing.
            intent?.getIntExtra("ID_CAR", 0)!!
        }

        this.owned = intent?.getBooleanExtra("OWNED",false)?:false




        // Only the time fields are overwritten, so the date stays today's. At 14:37 this yields
        // 00:00:00.000 and 23:59:59.999 of that day. After division by 1000, the end is start/1000
        // + 86399 on a 24-hour day, because the .999 is truncated.
        val calendar = GregorianCalendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        saveStartOfDay = calendar.timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        saveEndOfDay = calendar.timeInMillis
        // The timeline is requested with bounds in seconds
        timeMachineViewModel.getTimelineCar(carTimelineData, id, saveStartOfDay / 1000, saveEndOfDay / 1000)
        // Reload the timeline when the opened screen reports a change
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                if (it.data?.getBooleanExtra("result_boolean",false)==true) {
                    timeMachineViewModel.getTimelineCar(carTimelineData, id, saveStartOfDay / 1000, saveEndOfDay / 1000)
                }
            }
        }

        // Each remember below survives recomposition but not recreation of the activity, so these
        // values restart from their seeds after a configuration change.
        setContent {
            val car = carTimelineData.data.observeAsState()
            val scaffoldState =
                rememberBottomSheetScaffoldState()
            val peekHeight = remember { mutableStateOf(0f) }
            val sliderLocationValue = remember { mutableStateOf(15f) }
            val showDialog = remember { mutableStateOf(false) }
            val ref = remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            val sliderLocation = remember { mutableStateOf(0) }
            // Seeded with today's midnight and shared by the dialog and the scaffold content, so a
            // day picked in one is seen by the other.
            val startDay = remember {
                mutableStateOf(saveStartOfDay)
            }


            val systemUiController = rememberSystemUiController()
            val darkTheme: Boolean = isSystemInDarkTheme()
            // The identity lambda passed as the transform keeps the resource colour exactly as
            // given, and darkIcons false asks for light bar icons.
            systemUiController.setSystemBarsColor(
                color = colorResource(id = R.color.transparent_white),
                darkIcons = false, isNavigationBarContrastEnforced = true,
                fun(color: androidx.compose.ui.graphics.Color): androidx.compose.ui.graphics.Color = color
            )
            systemUiController.setNavigationBarColor(
                color = colorResource(id = R.color.Back_Primary),
                darkIcons = false,
                transformColorForLightContent = fun(color: androidx.compose.ui.graphics.Color): androidx.compose.ui.graphics.Color = color
            )
            // Lets the content, including the map, draw behind the status and navigation bars.
            WindowCompat.setDecorFitsSystemWindows(window, false)


            // remember has no key, so the map style chosen from darkTheme at first composition is
            // kept for as long as this composition lasts. Zoom is clamped between 10 and 18.
            val mapProperties: MutableState<MapProperties> = remember {
                mutableStateOf(
                    MapProperties(
                        isBuildingEnabled = true,
                        mapStyleOptions = if (darkTheme) (MapStyleOptions.loadRawResourceStyle(
                            this,
                            R.raw.style_map_night
                        )) else (MapStyleOptions.loadRawResourceStyle(this, R.raw.style_map)),
                        maxZoomPreference = 18f,
                        minZoomPreference = 10f
                    )
                )
            }
            // Composed only while showDialog is true. A dismiss, including a tap outside, sets it
            // false, and the next recomposition removes the dialog.
            if (showDialog.value) {
                // Keyed on the state object itself, so the same dismiss lambda is reused across
                // recompositions.
                val dialogOnDismiss = remember(showDialog) {
                    {
                        showDialog.value = false
                    }
                }
                Dialog(
                    onDismissRequest = dialogOnDismiss,
                    properties = DialogProperties(
                        dismissOnClickOutside = true,
                        usePlatformDefaultWidth = false
                    )
                ) {
                    dialogContent(
                        startDay,
                        showDialog,
                        this,
                        peekHeight
                    )
                }
            }
            CustomScaffold(
                backgroundColor = colorResource(id = R.color.Fill_Complimentary),
                content = scaffoldContent(
                    showDialog,
                    this,
                    ref,
                    peekHeight,
                    sliderLocation,
                    scope,
                    scaffoldState,
                    startDay,
                    launcher,
                    car,
                    sliderLocationValue,
                    mapProperties
                )
            )


        }
    }

    /**
     * Lays a bottom sheet over a full-screen map with a car marker. The camera state restored by
     * rememberSaveable is shared with the playback effect, the sheet and the lifecycle observer,
     * so all of them move the same camera and marker.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun viewTimeMachine(
        activity: TimeMachineActivity,
        timeline: List<CarTimeline>,
        zoomModifier: Float,
        play: MutableState<Boolean>,
        ref: MutableState<Float>,
        peekHeight: MutableState<Int>,
        scope: CoroutineScope,
        scaffoldState: BottomSheetScaffoldState,
        mapProperties: MapProperties,
        loadTimeline: MutableState<Boolean>,
        startDay: Long,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // True as soon as one entry has a non-null fuel value; an empty timeline gives false.
        val isMetric = timeline.any { it.fuel != null }
        // The camera state is saved with CameraPositionState.Saver, so cameraStartPosition runs
        // only when no saved state is restored.
        val initialCameraPosition =
            rememberSaveable(saver = CameraPositionState.Saver) {
                cameraStartPosition(timeline, zoomModifier)
            }
        // The marker starts at the camera's initial target and is held in state, so assigning a
        // new MarkerState recomposes the Marker.
        val marker = remember { mutableStateOf(MarkerState(position = initialCameraPosition.position.target)) }
        // Course of the first entry, or 0f for an empty list; it becomes the marker's rotation.
        val startCourse = remember { mutableStateOf(timeline.firstOrNull()?.course ?: 0f) }
        // An empty timeline starts no playback. Keying on play.value cancels the running effect
        // and launches a new one each time play flips.
        if (timeline.isNotEmpty()) {
            LaunchedEffect(play.value) {
                viewTimeMachineEffect(play, ref, timeline, startCourse, marker, activity, initialCameraPosition,scope)
            }
        }

        // The sheet's peek height follows the measured height in pixels. For 300 px at density 2.0
        // it is 300 / 2 + 24 = 174 dp, and a value of 0 falls back to the default peek height.
        BottomSheetScaffold(
            sheetContent = viewTimeMachineSheet(peekHeight,
                timeline,
                ref,
                activity,
                play,
                this,
                isMetric,
                scope,
                startCourse,
                marker,
                initialCameraPosition),
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            floatingActionButton = {},
            floatingActionButtonPosition = FabPosition.Center,
            sheetElevation = 0.dp,
            sheetBackgroundColor = colorResource(id = R.color.transparent),
            // The measured peek height is in pixels
            sheetPeekHeight = if (peekHeight.value == 0) BottomSheetScaffoldDefaults.SheetPeekHeight else (peekHeight.value.toFloat() / LocalDensity.current.density + 24f).dp
        ) {
            // Every gesture is disabled, so the camera moves only through initialCameraPosition
            // from code.
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                properties = mapProperties,
                uiSettings = MapUiSettings(
                    compassEnabled = false,
                    indoorLevelPickerEnabled = false,
                    mapToolbarEnabled = false,
                    myLocationButtonEnabled = false,
                    rotationGesturesEnabled = false,
                    scrollGesturesEnabled = false,
                    scrollGesturesEnabledDuringRotateOrZoom = false,
                    tiltGesturesEnabled = false,
                    zoomControlsEnabled = false,
                    zoomGesturesEnabled = false
                ),
                cameraPositionState = initialCameraPosition
            ) {
                // A flat marker lies on the map plane, so rotation turns the car icon by
                // startCourse degrees.
                Marker(
                    state = marker.value,
                    flat = true,
                    rotation = startCourse.value,
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_car_marker)
                )
            }

        }
        val lifecycleOwner = LocalLifecycleOwner.current

        // rememberUpdatedState keeps the latest observer, so the effect below sees current values
        // without being restarted on each recomposition.
        val currentTimeline by rememberUpdatedState(
            newValue = viewTimeMachineObserver(
                timeline,
                play,
                ref,
                startCourse,
                marker,
                initialCameraPosition
            )
        )
        // The effect restarts only if the lifecycle owner changes, and its result is returned from
        // viewTimeMachineDisposable.
        DisposableEffect(key1 = lifecycleOwner) {
            viewTimeMachineDisposable(lifecycleOwner, currentTimeline)
        }

    }

    /**
     * distanceBetween writes the distance in metres to results[0]. One slot is enough because no
     * bearings are read, and identical points give 0f.
     */
    fun calculateDistance(startPosition: LatLng, targetPosition: LatLng): Float {
        val results = FloatArray(1)
        Location.distanceBetween(
            startPosition.latitude, startPosition.longitude,
            targetPosition.latitude, targetPosition.longitude, results
        )
        return results[0]
    }


    /**
     * A null date gives null. clear() zeroes every field first, so the result falls at midnight of
     * that date. The month is reduced by one because Calendar months start at 0, so monthValue 3
     * becomes field value 2.
     */
    fun convertToCalendar(localDate: LocalDate?): Calendar? {
        if (localDate == null) return null

        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(localDate.year, localDate.monthValue - 1, localDate.dayOfMonth)
        return calendar
    }

    /**
     * Wraps the Material3 Slider with a custom thumb and track. The same two colours also serve
     * the ticks and the disabled ticks, so disabling the slider leaves the ticks unchanged.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun CustomSlider(
        value: Float,
        onValueChange: (Float) -> Unit,
        modifier: Modifier = Modifier,
        range: ClosedFloatingPointRange<Float> = 0f..100f,
        activeTrackColor: Color = colorResource(id = R.color.Line_Primary),
        inactiveTrackColor: Color = colorResource(id = R.color.Line_Tertiary).copy(alpha = 0.3f)
    ) {
        Slider(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            valueRange = range,
            colors = SliderDefaults.colors(
                activeTrackColor = activeTrackColor,
                activeTickColor = activeTrackColor,
                inactiveTrackColor = inactiveTrackColor,
                inactiveTickColor = inactiveTrackColor,
                disabledActiveTickColor = activeTrackColor,
                disabledInactiveTickColor = inactiveTrackColor
            ),
            thumb = {
                ThumbIcon()
            },
            track = { sliderState: SliderPositions ->
                SliderTrack(startIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_placeholder),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint =
                        if (sliderState.activeRange.endInclusive == 0f) colorResource(id = R.color.Icon_Primary) else colorResource(
                            id = R.color.IconS_Accent_Electric
                        )
                    )
                }, endIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_flag),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint = colorResource(id = R.color.Icon_Primary)
                    )
                }, stopIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_stop),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint = if (sliderState.activeRange.endInclusive == 1f) colorResource(
                            id = R.color.IconS_Accent_Fuel
                        ) else colorResource(
                            id = if (!BuildConfig.ISORREPLACE) R.color.Icon_Primary else R.color.IconS_Accent_Electric
                        )
                    )
                },
                    sliderState = sliderState
                )
            }
        )
    }

    /**
     * super finishes the activity, and overridePendingTransition right after it replaces the exit
     * animation with the slide pair.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }


    companion object {
        const val KEY_DAY = "DAY"
    }
}
