/*
 * Draws the edit screen for a car timeline from an Event state. An error shows the exception with
 * a retry action, loading shows a loader dialog, and a non-empty success list is reversed and
 * drawn as a map under a bottom sheet. The slider range is state shared with BottomSheetContent.
 * When the range changes, a LaunchedEffect rebuilds routePoints, which MapContent draws and from
 * which the map bounds are recomputed. The marker states and their course states are created once
 * and passed to both the sheet and the map, so both read and write the same objects.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.view.dialogLoader
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

internal class EditTimeMachineScaffoldContent(
    private val activity: EditTimeMachineActivity,
    private val peekHeightPx: MutableState<Int>,
    private val scaffoldState: BottomSheetScaffoldState,
    private val carTimeline: State<Event<List<CarTimeline>>>,
    private val zoomMap: MutableState<Float>,
    private val sliderPosition: MutableState<Float>,
    private val sliderColorState: MutableState<Int>,
    private val delTimeText: MutableState<Pair<Long, Long>>,
    private val delTimeView: MutableState<Pair<Long, Long>>,
    private val mapWidth: MutableState<Dp>,
    private val mapHeight: MutableState<Dp>,
    private val mapProperties: MutableState<MapProperties>
) {
    /**
     * Called with the scaffold's padding, but `it` is never read. Each branch reads
     * carTimeline.value, so a new Event value switches what is shown on the next recomposition.
     */
    @Composable
    internal operator fun invoke(it: PaddingValues) {
        when (carTimeline.value) {
            is Event.Error -> {
                val ex = (carTimeline.value as Event.Error<List<CarTimeline>>).error
                // Keyed on the Event value, so the exception is shown once per distinct error
                // value rather than on every recomposition.
                LaunchedEffect(carTimeline.value) { activity.showException(ex, ErrorRetryAction(activity)) }
            }

            is Event.Loading -> dialogLoader(activity)

            is Event.SuccessList -> {
                // The list is reversed before use, so index 0 here is the last element of the data
                // as received.
                val result = (carTimeline.value as Event.SuccessList<CarTimeline>).data.reversed()
                // An empty list would make result[0] and LatLngBounds.Builder.build() throw, so
                // nothing is drawn in that case.
                if (result.isEmpty()) return
                // Longer tracks get a wider initial zoom
                zoomMap.value = when {
                    // For example, 300 points give 14, 1000 give 10 and 2000 give 8. Exactly 500
                    // or 1500 points fall to the else branch, 10.
                    result.size < 500 -> 14F
                    result.size > 1500 -> 8F
                    else -> 10F
                }
                // The range starts by covering every point, so 1000 points give 0f..999f. Being
                // remembered without a key, it keeps the slider's value across recompositions.
                val range = remember {
                    mutableStateOf<ClosedFloatingPointRange<Float>>(0f..((result.size - 1).toFloat()))
                }

                // subList's end is exclusive, hence the +1, so 0f..999f becomes subList(0, 1000).
                // The Boolean in each pair is true when the point is not marked as a loss.
                val routePoints = remember {
                    mutableStateOf(
                        result.subList(
                            range.value.start.toInt(),
                            range.value.endInclusive.toInt() + 1
                        ).map { Pair(!it.loss, LatLng(it.lat, it.lng)) }
                    )
                }
                // Rebuild the route for the selected slider range
                LaunchedEffect(key1 = range.value) {
                    // toInt truncates fractional slider values, so 2.7f..9.9f selects indices 2
                    // through 9.
                    val routePoint =
                        result.subList(
                            range.value.start.toInt(),
                            range.value.endInclusive.toInt() + 1
                        ).map {
                            Pair(!it.loss, LatLng(it.lat, it.lng))
                        }
                    routePoints.value = routePoint
                }

                // Bounds are recomputed only when routePoints gets a new list.
                val entities = remember(routePoints.value) {
                    val builder = LatLngBounds.Builder()
                    for (coordinate in routePoints.value) {
                        builder.include(coordinate.second)
                    }
                    builder.build()
                }
                // The camera target is the midpoint of the bounds box, found by plain averaging of
                // the corner coordinates.
                val latitude =
                    (entities.northeast.latitude + entities.southwest.latitude) / 2
                val longitude =
                    (entities.northeast.longitude + entities.southwest.longitude) / 2

                // This initializer only sets the starting camera, so a later zoomMap or route
                // change does not move the map through this block.
                val cameraPositionState = rememberCameraPositionState {
                    position = CameraPosition.fromLatLngZoom(LatLng(latitude, longitude), zoomMap.value)
                }

                // The markers start on the first and last points of the reversed list. The sheet
                // can later replace these MarkerState values.
                val pointDefault = LatLng(result[0].lat, result[0].lng)
                val startMarker = remember {
                    mutableStateOf(MarkerState(position = pointDefault))
                }
                val pointEnd = LatLng(result[result.lastIndex].lat, result[result.lastIndex].lng)
                val endMarker = remember {
                    mutableStateOf(MarkerState(position = pointEnd))
                }

                // A point with a null course falls back to 0f.
                val courseForMarker1 = remember {
                    mutableStateOf(if (result.isNotEmpty()) result[0].course ?: 0f else 0f)
                }
                val courseForMarker2 = remember {
                    mutableStateOf(
                        if (result.isNotEmpty()) result[result.lastIndex].course ?: 0f else 0f
                    )
                }

                // The peek height stays at the default while peekHeightPx is 0. Once it is
                // measured, the px value is turned into dp and 24 dp is added, so 480 px at
                // density 2 gives 264 dp.
                BottomSheetScaffold(
                    sheetContent = {
                        BottomSheetContent(
                            peekHeightPx,
                            result,
                            activity,
                            sliderPosition,
                            range,
                            sliderColorState,
                            courseForMarker1,
                            startMarker,
                            courseForMarker2,
                            endMarker,
                            delTimeText,
                            delTimeView
                        )
                    },

                    modifier = Modifier.fillMaxSize(),
                    scaffoldState = scaffoldState,
                    floatingActionButton = { },

                    sheetBackgroundColor = colorResource(id = R.color.transparent),
                    sheetElevation = 0.dp,
                    floatingActionButtonPosition = FabPosition.Center,
                    // Measured peek height is in px; convert to dp and add a margin
                    sheetPeekHeight = if (peekHeightPx.value == 0) BottomSheetScaffoldDefaults.SheetPeekHeight else (peekHeightPx.value.toFloat() / LocalDensity.current.density + 24).dp,
                ) {
                    // The map gets the same routePoints, marker and course states as the sheet, so
                    // a range or marker change made in the sheet shows up here.
                    MapContent(
                        mapWidth,
                        mapHeight,
                        cameraPositionState,
                        mapProperties,
                        result,
                        startMarker,
                        courseForMarker1,
                        activity,
                        endMarker,
                        courseForMarker2,
                        routePoints
                    )
                }


            }

            else -> {}
        }

    }

}
