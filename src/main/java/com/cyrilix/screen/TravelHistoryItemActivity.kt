/*
 * Shows one past ride: a map with the ride's track drawn as a line between two circle markers, and
 * a bottom sheet that lists the start and end addresses and times, distance, duration, charge or
 * fuel change and consumption. onCreate reads the car and ride ids from the launching intent and
 * sets Compose content that observes historyTripData. onResume asks the view model to fill that
 * holder, so the trip is requested again each time the screen comes back to the foreground. The
 * content shows a loader while the latest event is Loading and builds the map and sheet from the
 * Trip on Success. The sheet measures its own height and feeds it back as its collapsed peek
 * height.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.FabPosition
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.MutableLiveData

import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Trip
import com.cyrilix.coreviewmodel.data.rent.Coordinates
import com.cyrilix.superapp.utils.createCircleBitmap
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.formatFloat
import com.cyrilix.superapp.view.getAddress
import com.cyrilix.superapp.view.getNavigationBarHeightInDp
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.dialogLoader
import com.cyrilix.view.dividingLine
import com.cyrilix.viewmodel.TravelHistoryItemViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.CustomScaffold

@Suppress("deprecation", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class TravelHistoryItemActivity : MvvmAppCompatActivity() {

    /**
     * Car id: from the "ID_CAR" extra, or from the last path segment on a deep link. It stays 0
     * when neither supplies one, and it is passed with idRide to getTrip in onResume.
     */
    private var id: Int = 0
    /**
     * Ride id from the "ID_RIDE" extra; on a deep link it reads the same last path segment as id,
     * so both fields then hold the same number.
     */
    private var idRide: Int = 0

    private val travelHistoryItemViewModel: TravelHistoryItemViewModel by viewModel()

    /**
     * Holder whose LiveData receives the events from getTrip. It starts with no value, so until
     * the first event the content draws neither the trip nor the loader.
     */
    private val historyTripData = Data.DataItem<Trip>(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A deep link carries the id as the last path segment
        id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            // On a deep link the id is the last path segment, so ".../42" gives 42. A segment
            // that is not a plain integer gives 0, as for a launch without extras.
            intent.data?.lastPathSegment?.toIntOrNull() ?: 0
        } else {
            // getIntExtra returns its default 0 when the extra is absent, so a launch without
            // "ID_CAR" requests car 0.
            intent?.getIntExtra("ID_CAR", 0)!!
        }

        idRide = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            intent.data?.lastPathSegment?.toIntOrNull() ?: 0
        } else {
            intent?.getIntExtra("ID_RIDE", 0)!!
        }

        historyTripData.data.observe(this) {
            if (it is Event.Error) {
            }
        }

        setContent {
            // Turns the holder into Compose state, so every event posted by getTrip recomposes the
            // screen; the value is null before the first event.
            val historyTrip = historyTripData.data.observeAsState()
            val scaffoldState = rememberBottomSheetScaffoldState()
            // Sheet column height in pixels, written by onGloballyPositioned after layout. 0 means
            // not measured yet, and the peek height then falls back to the library default.
            val peekHeightPx = remember { mutableStateOf(0) }

            val systemUiController = rememberSystemUiController()
            val isDarkTheme = isSystemInDarkTheme()

            // Sets both bars first; the next call then overrides only the navigation bar colour,
            // so swapping these two calls would change what the navigation bar shows.
            systemUiController.setSystemBarsColor(
                color = colorResource(id = R.color.transparent_white),
                darkIcons = false,
                isNavigationBarContrastEnforced = true
            ) { it }

            systemUiController.setNavigationBarColor(
                color = colorResource(id = R.color.Back_Primary),
                darkIcons = false
            ) { it }

            // Content is drawn behind the system bars, which is why the tool bar applies
            // systemBarsPadding and the sheet ends with a spacer of the navigation bar height.
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // Remembered without a key, so the night or day map style is chosen from the theme at
            // first composition and is not re-read if the theme changes while this composition
            // lives.
            val mapProperties = remember {
                mutableStateOf(
                    MapProperties(
                        isBuildingEnabled = true,
                        mapStyleOptions = if (isDarkTheme) {
                            MapStyleOptions.loadRawResourceStyle(
                                this@TravelHistoryItemActivity,
                                R.raw.style_map_night
                            )
                        } else {
                            MapStyleOptions.loadRawResourceStyle(
                                this@TravelHistoryItemActivity,
                                R.raw.style_map
                            )
                        }
                    )
                )
            }

            CustomScaffold(
                backgroundColor = colorResource(id = R.color.Fill_Primary)
            ) {
                if (historyTrip.value is Event.Success) {
                    // Each track entry is read as [longitude, latitude]: index 1 goes to latitude
                    // and index 0 to longitude, here and for the polyline. The address rows and
                    // the camera position are skipped when the track is empty.
                    with((historyTrip.value as Event.Success<Trip>).data) {
                        // Collapsed height is the measured column plus 24 dp. For example, 660 px
                        // at density 2.75 gives 240 dp, so the peek height is 264 dp and the whole
                        // list stays visible when collapsed.
                        BottomSheetScaffold(
                            modifier = Modifier
                                .fillMaxSize(),
                            sheetContent = {
                                Column(
                                    modifier = Modifier
                                        .padding(horizontal = 16.dp)
                                        .onGloballyPositioned { peekHeightPx.value = it.size.height },
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Bottom
                                    ) {
                                        // rideStart is multiplied by 1000 because Date takes
                                        // milliseconds. A rideStart of 3600 becomes 3,600,000 ms.
                                        // The Locale comes from the language string resource, so
                                        // the month name follows the app's language.
                                        Text(
                                            text = SimpleDateFormat(
                                                "dd MMMM",
                                                Locale(stringResource(id = R.string.language))
                                            ).format(Date(rideStart * 1000)),
                                            fontSize = 17.dp.dpToSp(),
                                            color = colorResource(id = R.color.Text_Primary),
                                            modifier = Modifier
                                                .padding(start = 4.dp, top = 20.dp, end = 4.dp, bottom = 6.dp),
                                        )

                                        Spacer(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .weight(1f)
                                        )
                                    }

                                    Box(
                                        modifier = Modifier
                                            .padding(bottom = 10.dp),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        dividingLine()
                                    }

                                    // The start row pairs the first track point with rideStart,
                                    // and the end row pairs the last point with rideFinish. With a
                                    // one-point track, both rows show the same address. These
                                    // "HH:mm" formatters use the device's default locale and time
                                    // zone.
                                    if (track.isNotEmpty()) {
                                    item(
                                        getAddress(this@TravelHistoryItemActivity, Coordinates(track[0][1], track[0][0])),
                                        SimpleDateFormat("HH:mm").format(Date(rideStart * 1000))
                                    )

                                    item(
                                        getAddress(this@TravelHistoryItemActivity, Coordinates(track[track.lastIndex][1], track[track.lastIndex][0])),
                                        SimpleDateFormat("HH:mm").format(Date(rideFinish * 1000))
                                    )
                                    }

                                    // Distance comes from odometerMileage passed through
                                    // formatFloat into the km string, not from the length of the
                                    // track.
                                    item(
                                        stringResource(id = R.string.distance_item),
                                        stringResource(id = R.string.km, formatFloat(odometerMileage))
                                    )

                                    // duration is in seconds and is split into hours, minutes and
                                    // seconds. For example, 3725 gives 3725/3600 = 1, (3725/60)%60
                                    // = 62%60 = 2 and 3725%60 = 5, so "01:02:05". Hours are not
                                    // capped, so 90000 shows as "25:00:00".
                                    item(
                                        stringResource(id = R.string.duration_item),
                                        String.format("%02d:%02d:%02d", duration / 3600, (duration / 60) % 60, duration % 60)
                                    )

                                    // The row appears only when both levels are present. "%+d"
                                    // always prints a sign, so a start of 80 and an end of 65 show
                                    // "-15", and equal levels show "+0".
                                    if (socStart != null && socEnd != null) {
                                        item(
                                            stringResource(id = R.string.charge_level),
                                            stringResource(id = R.string.percentage_difference, socStart!!, socEnd!!, String.format("%+d", (socEnd!! - socStart!!)))
                                        )
                                    }

                                    // Same rule and format as the charge row, using the fuel
                                    // levels.
                                    if (fuelStart != null && fuelEnd != null) {
                                        item(
                                            stringResource(id = R.string.fuel_level),
                                            stringResource(id = R.string.percentage_difference, fuelStart!!, fuelEnd!!, String.format("%+d", (fuelEnd!! - fuelStart!!)))
                                        )
                                    }

                                    // Locale.US keeps a dot as the decimal separator whatever the
                                    // device language, so 152.36 shows as "152.4".
                                    item(
                                        stringResource(id = R.string.consumption_per_km),
                                        stringResource(id = R.string.vt, String.format(Locale.US,"%.1f", wPerKmOdometer))
                                    )

                                    // Keeps the last row above the navigation bar, since the
                                    // window draws behind it.
                                    Spacer(
                                        modifier = Modifier
                                            .height(getNavigationBarHeightInDp(this@TravelHistoryItemActivity))
                                    )
                                }
                            },
                            sheetShape = RoundedCornerShape(
                                topStart = 22.dp,
                                topEnd = 22.dp
                            ),
                            sheetBackgroundColor = colorResource(id = R.color.Fill_Complimentary),
                            sheetPeekHeight = if (peekHeightPx.value == 0) BottomSheetScaffoldDefaults.SheetPeekHeight else ((peekHeightPx.value / LocalDensity.current.density) + 24).dp,
                            scaffoldState = scaffoldState,
                            floatingActionButtonPosition = FabPosition.Center,
                            floatingActionButton = {

                            }
                        ) {
                            Box(
                                modifier = Modifier,
                            ) {
                                // The camera centres on the middle track point, track[size/2], and
                                // the zoom depends on the number of points: under 500 gives 13,
                                // under 1000 gives 10, under 1500 gives 8, otherwise 7. For
                                // example, 750 points give zoom 10. The initializer runs once per
                                // composition, and an empty track leaves the default position.
                                val cameraSetting = rememberCameraPositionState {
                                    if (track.isNotEmpty()) this.position =
                                        CameraPosition.fromLatLngZoom(
                                            LatLng(
                                                track[track.size / 2][1],
                                                track[track.size / 2][0]
                                            ),
                                            if (track.size < 500f) { 13f } else if (track.size < 1000f) { 10f } else { if (track.size < 1500f) { 8f } else 7f }
                                        )
                                }

                                // The bottom padding and contentPadding keep the track clear of
                                // the area that the collapsed sheet covers.
                                GoogleMap(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(bottom = 220.dp),
                                    cameraPositionState = cameraSetting,
                                    properties = mapProperties.value,
                                    contentPadding = PaddingValues(bottom = 200.dp),
                                ) {
                                    // A 30-pixel circle in the accent colour is used as both the
                                    // start cap and the end cap, so the line's two ends show where
                                    // the ride began and finished.
                                    val mapMarker = BitmapDescriptorFactory.fromBitmap(
                                        createCircleBitmap(
                                            30,
                                            colorResource(id = R.color.Text_AccentPrimary).toArgb()
                                        )
                                    )

                                    // The point list is rebuilt from the track on every
                                    // recomposition of the map content, with index 1 as latitude
                                    // and index 0 as longitude.
                                    val runList = arrayListOf<LatLng>()

                                    for (item in track) {
                                        runList.add(LatLng(item[1], item[0]))
                                    }

                                    Polyline(
                                        points = runList,
                                        color = colorResource(id = R.color.Text_AccentPrimary),
                                        endCap = CustomCap(
                                            mapMarker
                                        ),
                                        startCap = CustomCap(
                                            mapMarker
                                        ),
                                    )
                                }

                                // The tool bar overlays the top of the map, and its title uses the
                                // same day-and-month date as the sheet header.
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    ToolBar(
                                        stringResource(
                                            id = R.string.travel_history_data,
                                            SimpleDateFormat(
                                                "dd MMMM",
                                                Locale(stringResource(id = R.string.language))
                                            ).format(Date(rideStart * 1000))
                                        ),
                                        { onBackPressed() },
                                        modifier = Modifier
                                            .systemBarsPadding(),
                                        backgroundColor = colorResource(id = R.color.transparent_white),
                                        elevation = 0.dp,
                                        color = R.color.Text_Primary,
                                        navigationColor = R.color.Icon_Primary,
                                        navigationIcon = R.drawable.ic_back,
                                    )
                                }
                            }
                        }
                    }
                } else if (historyTrip.value is Event.Loading) {
                    // The loader shows only while the latest event is Loading, and other states
                    // leave the scaffold empty.
                    dialogLoader(this@TravelHistoryItemActivity)
                }
            }
        }
    }

    /**
     * Draws one sheet row with the title at the start and the value at the end; the weighted
     * spacer takes the free width between them, so the value aligns to the row's end edge.
     */
    @Composable
    fun item(title: String, subTitle: String) {
        Row(
            modifier = Modifier
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = title,
                fontSize = 14.dp.dpToSp(),
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.Text_Tertiary),
                modifier = Modifier
                    .padding(start = 2.dp, bottom = 2.dp),
            )

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )

            Text(
                text = subTitle,
                fontSize = 14.dp.dpToSp(),
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.Text_Tertiary),
                modifier = Modifier
                    .padding(bottom = 2.dp),
            )
        }
    }

    /**
     * Runs on every return to the foreground, so the trip is fetched again, and each new event in
     * historyTripData recomposes the content.
     */
    override fun onResume() {
        super.onResume()

        travelHistoryItemViewModel.getTrip(historyTripData, id, idRide)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed so that the slide animation applies to the transition
        // that closes this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    companion object
}
