/*
 * Connects the time machine screen's state holders to the composables and listeners that do the
 * work. Most functions here only forward their arguments, sometimes wrapping one first: a Ref
 * around startAnimate, a cast of the timeline state, a mutable copy of the timeline, or a State
 * around the lifecycle observer. The same MutableState objects (play or startAnimate,
 * sliderPosition, rotateState, markerState) and the camera state go to the sheet, the playback and
 * the slider listener, so a change made through one is seen by the others. TimeMachineOnDispose
 * removes the observer it holds from the owner's lifecycle when its effect is disposed.
 */
package com.cyrilix.screen

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Text
import androidx.compose.material3.SliderPositions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.superapp.view.Track
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ToolBar
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MarkerState
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// The pieces TimeMachineActivity and its viewTimeMachine call: the screen's content (the day's map
// and sheet from OnCreateScaffoldContent, under a bar with back, the day and the edit button), the
// day picker (OnCreateCard), the playback (timeMachineAnimation), the sheet
// (TimelineSheetContent), the slider's thumb and track.

/** Used where nothing is known of the car's position yet. */
private val DEFAULT_POSITION = LatLng(55.7539, 37.6208)

/**
 * Later children of a Box draw on top. The map and sheet go in first, and the bar and day label
 * are placed over them. The day label formats dataView as epoch milliseconds, using a pattern from
 * a string resource with the default locale and time zone.
 */
internal fun scaffoldContent(
    timeView: MutableState<Boolean>,
    activity: TimeMachineActivity,
    startAnimate: MutableState<Boolean>,
    sliderPosition: MutableState<Float>,
    peekHeightPx: MutableState<Int>,
    coroutineScope: CoroutineScope,
    scaffoldState: BottomSheetScaffoldState,
    dataView: MutableState<Long>,
    resultLauncher: ActivityResultLauncher<Intent>,
    carTimeline: State<Event<List<CarTimeline>>?>,
    zoomMap: MutableState<Float>,
    mapProperties: MutableState<MapProperties>,
): @Composable (androidx.compose.foundation.layout.PaddingValues) -> Unit = { paddingValues ->
    Box {
        // The unchecked cast changes only the declared type, and no check runs. The Ref is created
        // anew on each call but holds the same startAnimate object, so writes through it reach
        // that state.
        @Suppress("UNCHECKED_CAST")
        OnCreateScaffoldContent(
            timeView, activity, Ref.ObjectRef<MutableState<Boolean>>().apply { element = startAnimate },
            sliderPosition, peekHeightPx, coroutineScope, scaffoldState, dataView, resultLauncher,
            carTimeline as State<Event<List<CarTimeline>>>, zoomMap, mapProperties
        )(paddingValues)
        // systemBarsPadding keeps the bar and the day label clear of the system bars while the map
        // behind them fills the whole Box.
        Column(Modifier.systemBarsPadding()) {
            // Only an owned car's timeline can be edited
            ToolBar(
                title = stringResource(R.string.time_machine),
                back = { activity.onBackPressed() },
                backgroundColor = colorResource(R.color.transparent_white),
                elevation = 0.dp,
                rightIcon = if (activity.owned) R.drawable.edit else null,
                rightButton = if (activity.owned) OpenEditAction(activity, resultLauncher, activity, dataView.value) else null,
            )
            // The day shown; a tap opens the calendar
            Text(
                text = SimpleDateFormat(activity.getString(R.string.dd_mm_yyyy)).format(Date(dataView.value)),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clip(RoundedCornerShape(13.dp))
                    .background(colorResource(R.color.Fill_Complimentary))
                    .clickable { timeView.value = true }
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                color = colorResource(R.color.Text_Primary),
                fontSize = dpToSp(14.dp)
            )
        }
    }
}

/**
 * Invokes the composable that OnCreateCard returns straight away, so the card is emitted into the
 * caller's composition with the same dataView, timeView and sliderPosition states.
 */
@Composable
internal fun dialogContent(
    dataView: MutableState<Long>,
    timeView: MutableState<Boolean>,
    activity: TimeMachineActivity,
    sliderPosition: MutableState<Float>,
) = OnCreateCard(dataView, timeView, activity, sliderPosition)()

/** The camera on the day's first point (the car's place before it moved). */
internal fun cameraStartPosition(timeline: List<CarTimeline>, zoom: Float) = CameraPositionState(
    CameraPosition.fromLatLngZoom(timeline.firstOrNull()?.let { LatLng(it.lat, it.lng) } ?: DEFAULT_POSITION, zoom)
)

/**
 * Forwards to timeMachineAnimation and suspends for as long as it does, so it has to run inside a
 * coroutine.
 */
internal suspend fun viewTimeMachineEffect(
    play: MutableState<Boolean>,
    sliderPosition: MutableState<Float>,
    timeline: List<CarTimeline>,
    rotateState: MutableState<Float>,
    markerState: MutableState<MarkerState>,
    activity: TimeMachineActivity,
    cameraPositionState: CameraPositionState,
    coroutineScope: CoroutineScope,
) = timeMachineAnimation(play, sliderPosition, timeline, rotateState, markerState, activity, cameraPositionState, coroutineScope)

/**
 * Passes 0 as dirty. Two activity parameters are accepted: TimelineSheetContent uses the first for
 * the navigation bar padding, and the second for its strings and the slider.
 */
internal fun viewTimeMachineSheet(
    peekHeightPx: MutableState<Int>,
    timeline: List<CarTimeline>,
    sliderPosition: MutableState<Float>,
    activity: TimeMachineActivity,
    play: MutableState<Boolean>,
    viewTimeMachineActivity: TimeMachineActivity,
    isAnyFuelNotNull: Boolean,
    coroutineScope: CoroutineScope,
    rotateState: MutableState<Float>,
    markerState: MutableState<MarkerState>,
    cameraPositionState: CameraPositionState,
): @Composable ColumnScope.() -> Unit = {
    TimelineSheetContent(
        peekHeightPx, 0, timeline, sliderPosition, activity, play, viewTimeMachineActivity, isAnyFuelNotNull,
        coroutineScope, rotateState, markerState, cameraPositionState
    )(this)
}

/** Playback stops when the screen leaves the foreground. */
@Suppress("UNUSED_PARAMETER")
internal fun viewTimeMachineObserver(
    timeline: List<CarTimeline>,
    play: MutableState<Boolean>,
    sliderPosition: MutableState<Float>,
    rotateState: MutableState<Float>,
    markerState: MutableState<MarkerState>,
    cameraPositionState: CameraPositionState,
) = LifecycleEventObserver { _, event ->
    if (event == Lifecycle.Event.ON_PAUSE) play.value = false
}

/**
 * A new mutableStateOf wraps the observer on each call, so the effect gets a State that holds
 * exactly this observer.
 */
internal fun DisposableEffectScope.viewTimeMachineDisposable(
    lifecycleOwner: LifecycleOwner,
    observer: LifecycleEventObserver,
): DisposableEffectResult = TimeMachineLifecycleEffect(lifecycleOwner, mutableStateOf(observer))(this)

/**
 * dispose reads lifecycleObserver.value at the moment it runs, not when this object is built, so
 * it removes whichever observer the State holds at that time.
 */
internal class TimeMachineOnDispose(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: State<LifecycleEventObserver>,
) : DisposableEffectResult {
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(lifecycleObserver.value)
}

/**
 * toMutableList always makes a new list, so SliderValueChange gets its own copy of the timeline,
 * and changes it makes to that list never reach the sheet's data. A new listener and a new copy
 * are made each time the sheet recomposes and calls this.
 */
internal fun sliderChangeListener(
    startAnimate: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    sliderPosition: MutableState<Float>,
    rotateState: MutableState<Float>,
    data: List<CarTimeline>,
    markerState: MutableState<MarkerState>,
    cameraPositionState: CameraPositionState,
) = SliderValueChange(startAnimate, coroutineScope, sliderPosition, rotateState, data.toMutableList(), markerState, cameraPositionState)

@Composable
fun ThumbIcon() {
    // Modifier order sets the look. The shadow comes before the first clip, so it falls outside
    // the 20dp circle. The 5dp padding then insets the second clip and background, which leaves a
    // 10dp Line_Primary dot (20 − 2 × 5) inside the white ring.
    Box(
        Modifier
            .size(20.dp)
            .shadow(2.dp, CircleShape)
            .clip(CircleShape)
            .background(colorResource(R.color.white))
            .padding(5.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.Line_Primary))
    )
}

/** The track, with the start icon at its beginning and the stop and end icons at its end. */
@Composable
fun SliderTrack(
    startIcon: @Composable () -> Unit,
    endIcon: @Composable () -> Unit,
    stopIcon: @Composable () -> Unit,
    sliderState: SliderPositions,
) {
    Column {
        Track(sliderState)
        // The icon row sits 4dp below the track, and its children are centered vertically on each
        // other.
        Row(Modifier.fillMaxWidth().padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            startIcon()
            // The empty Box with weight 1f takes up all the leftover width. This pushes the stop
            // and end icons together against the right edge, with the stop icon first.
            Box(Modifier.weight(1f))
            stopIcon()
            endIcon()
        }
    }
}
