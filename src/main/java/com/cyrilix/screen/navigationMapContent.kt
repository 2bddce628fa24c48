package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.getComposePositionUser
import com.cyrilix.coreviewmodel.data.swap.Stations
import com.cyrilix.superapp.di.ClusterAllPoint
import com.cyrilix.superapp.view.MapOverlay
import com.cyrilix.superapp.view.ZoomButtons
import com.cyrilix.superapp.view.bluePopUp
import com.cyrilix.superapp.view.greenPopUp
import com.cyrilix.superapp.view.state.BottomSheetNavState
import com.cyrilix.view.noRippleClickable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The map under its bottom sheet (filter, charging, swapping), opened on the user's place: the
 * clustered points and car markers
 * (ClusterSheetContent), the selected point's pulse, the pop-ups, zoom and "my place" buttons, the
 * bars of a reservation and of a charging session, the search, free-stations and filter buttons,
 * and a progress line while points load.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun navigationMapContent(
    cameraStartPositionState: CameraPositionState,
    mapPropertiesState: MutableState<MapProperties>,
    bottomSheetState: BottomSheetNavState,
    activity: NavigationMenuActivity,
    coroutineScope: CoroutineScope,
    selectorPoint: Ref.ObjectRef<MutableState<ClusterAllPoint?>>,
    sizeMarker: Int,
    scope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState,
    progressVisible: Ref.ObjectRef<MutableState<Boolean>>,
    sessionPercent: MutableState<String>,
    timer: MutableState<String>,
    latLng: MutableState<LatLng>,
    popupBlue: Ref.FloatRef,
    statePopupBlue: MutableState<Boolean>,
    popupGreen: Ref.FloatRef,
    statePopupGreen: MutableState<Boolean>
): @Composable () -> Unit = {
    val swappingRate = remember { mutableStateOf(0) }
    val itemStation = remember { mutableStateOf<Stations?>(null) }
    val state = activity.navigationMenuViewModel.userStateDataApp.value
    val reservation = state?.chargingReservation?.items?.firstOrNull()
        ?: state?.chargingRoamingReservation?.items?.firstOrNull()
    val swapReservation = state?.swappingReservation?.items?.firstOrNull()
    val session = state?.charging?.items?.firstOrNull()

    LaunchedEffect(Unit) {
        // The map opens on the user's place once the device knows it.
        getComposePositionUser(activity, { latLng.value = it; centerOnLatLng(cameraStartPositionState, latLng)() })
    }
    LaunchedEffect(reservation, swapReservation) {
        // Counts down to the end of the reservation's hold (a swap's from the seconds it has
        // left), once a second.
        val expiresAt = reservation?.reservationExpiresAt
            ?: swapReservation?.reservationTimeLeft?.let { System.currentTimeMillis() / 1000 + it }
        while (expiresAt != null) {
            val left = (expiresAt - System.currentTimeMillis() / 1000).coerceAtLeast(0)
            timer.value = "%02d:%02d".format(left / 60, left % 60)
            delay(1000)
        }
    }

    BottomSheetScaffold(
        sheetContent = {
            with(
                BottomSheetContent(
                    bottomSheetState, activity, swappingRate, itemStation, coroutineScope,
                    progressVisible, cameraStartPositionState, scope, activity.carsModalBottomSheetState
                )
            ) { Content() }
        },
        scaffoldState = bottomSheetState.bottomSheetScaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContainerColor = colorResource(R.color.Fill_Complimentary),
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraStartPositionState,
                properties = mapPropertiesState.value,
                uiSettings = MapUiSettings(zoomControlsEnabled = false, myLocationButtonEnabled = false),
            ) {
                ClusterSheetContent(bottomSheetState, activity, coroutineScope, cameraStartPositionState, selectorPoint, sizeMarker)()
            }
            MapOverlay(cameraStartPositionState) { SelectedMarkerOverlay(selectorPoint)(this) }

            if (progressVisible.element.value)
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth().statusBarsPadding(),
                    color = colorResource(R.color.Fill_Accent)
                )

            Column(modifier = Modifier.align(Alignment.TopCenter).statusBarsPadding().padding(16.dp)) {
                if (statePopupBlue.value)
                    bluePopUp(activity, { popupBlue.element = it; statePopupBlue.value = false }) { statePopupBlue.value = false }
                else if (statePopupGreen.value)
                    greenPopUp(activity, { popupGreen.element = it; statePopupGreen.value = false }) { statePopupGreen.value = false }
            }

            Column(
                modifier = Modifier.align(Alignment.CenterEnd).padding(end = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ZoomButtons(ZoomInAction(cameraStartPositionState), ZoomOutAction(cameraStartPositionState))
                MapButton(R.drawable.ic_ac_location, null, centerOnLatLng(cameraStartPositionState, latLng))
            }

            Column(modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)) {
                if (reservation != null || swapReservation != null)
                    StateBar("${stringResource(R.string.booking)} ${timer.value}", ReservationBarAction(activity))
                if (session != null)
                    StateBar("${stringResource(R.string.charging_underway)} ${sessionPercent.value}") {
                        activity.renderSession(session.id ?: 0)
                    }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    MapButton(R.drawable.search, stringResource(R.string.station_search)) { scope.launch { showModalBottomSheet(modalBottomSheetState) } }
                    Button(
                        onClick = loadChargingPoints(activity, progressVisible),
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(
                                if (activity.filterItem.switchFilterSelected()) R.color.Fill_Accent else R.color.Fill_Complimentary
                            )
                        ),
                        content = { freeFilterButtonContent(activity) }
                    )
                    MapButton(R.drawable.ic_filter, stringResource(R.string.filters)) { toggleFilterSheet(bottomSheetState) }
                }
            }
        }
    }
}

/** A map button with one icon. */
@Composable
private fun MapButton(icon: Int, description: String?, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(colorResource(R.color.Fill_Complimentary))
            .noRippleClickable(onClick)
            .padding(12.dp)
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = description,
            modifier = Modifier.size(16.dp),
            tint = colorResource(R.color.Icon_AccentBlue)
        )
    }
}

/** A bar over the map buttons for a reservation or a session; a tap opens it. */
@Composable
private fun StateBar(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(R.color.Fill_Accent))
            .noRippleClickable(onClick)
            .padding(12.dp),
        color = colorResource(R.color.Text_Complimentary)
    )
}
