/*
 * Shows one charging station of a charging location and refreshes it on a timer. onCreate reads
 * the location and station ids from the intent, asks ChargingLocationViewModel for the app state
 * and the location, and the Compose content observes both results. Once a location and an app
 * state have loaded, RenderStation draws the location cards, an emergency card and one card per
 * connector of the selected station. A Timer started in onCreate and recreated in onStart repeats
 * the requests every ten seconds, and onStop cancels it. Start-session results arrive through
 * startChargingSessionResult, which switches the screen to a loader and opens the session screen
 * on success.
 */
package com.cyrilix.superapp.screen.charging

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.charging.GateState
import com.cyrilix.coreviewmodel.data.charging.Rates
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.location.Location
import com.cyrilix.coreviewmodel.data.charging.station.Station
import com.cyrilix.screen.charging.ChargingSessionActivity
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.DescriptionMessage
import com.cyrilix.view.ToolBar
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.ChargingLocationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold
import java.util.Timer
import java.util.TimerTask

class StationActivity : MvvmAppCompatActivity() {

    internal val chargingStationViewModel: ChargingLocationViewModel by viewModel()
    /**
     * Observed in responseStartChargingSession, which turns Loading, Error and Success events into
     * loader state and navigation.
     */
    internal val startChargingSessionResult = Data.DataItem<StartChargingSession>(MutableLiveData())
    private val responseLocation = Data.DataItem<Location>(MutableLiveData())
    internal val gateState = Data.DataItem<GateState>(MutableLiveData())
    private val startChargingSessionLoader = mutableStateOf(false)
    private val stateApp = Data.DataItem<StateApp>(MutableLiveData())
    internal var userStateDataApp = mutableStateOf<StateApp?>(null)
    internal val rates = mutableStateOf<List<Rates>?>(null)
    /**
     * Null until the first successful location event is composed. After that, the Success branch
     * in setContent replaces it for each new loaded value.
     */
    var location: MutableState<Location>? = null
    private var station: MutableState<Station>? = null
    /**
     * Created with the activity so that the upDateValues call in onCreate has a timer to schedule
     * on. onStop sets it to null, and onStart then builds a new one.
     */
    private var timer: Timer? = Timer()
    /**
     * These defaults are used when the intent carries no OPEN_CHARGING_LOCATION or STATION_ID
     * extra.
     */
    private var locationId: String = "0"
    private var stationId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied once here. Later changes to rateState.rate reach this state only if something
        // assigns it again.
        rates.value = chargingStationViewModel.rateState.rate
        locationId =
            intent.getStringExtra("OPEN_CHARGING_LOCATION") ?: "0"
        stationId = intent.getIntExtra(
            "STATION_ID",
            0
        )
        chargingStationViewModel.getState(stateApp)
        chargingStationViewModel.getChargingLocation(
            responseLocation,
            locationId
        )
        // The timer task starts with zero delay, so the first refresh follows these direct
        // requests right away.
        upDateValues()
        responseStartChargingSession()

        setContent {
            val responseLocation = responseLocation.data.observeAsState()
            val stateApp = stateApp.data.observeAsState()
            when (val state = responseLocation.value) {
                is Event.Error -> {
                    // Keyed on the error event, so the exception is shown once per error and not
                    // on every recomposition.
                    LaunchedEffect(state) { showException(state.error) }
                }
                is Event.Success -> {
                    // remember is keyed on the loaded data, so each new Success event from the
                    // ten-second refresh replaces the value kept here.
                    location = remember(state.data) { mutableStateOf<Location>(state.data) }
                    // This requires the loaded location to contain a station whose id equals
                    // stationId. If find returns null, the !! throws.
                    station =
                        remember(state.data) { mutableStateOf(location!!.value.stations.find { it.id == stationId }!!) }
                }
            }
            when (val state = stateApp.value) {
                is Event.Error -> {
                    LaunchedEffect(state) { showException(state.error) {} }
                }
                is Event.Success -> {
                    userStateDataApp.value = state.data
                }
            }
            location?.let {
                // The station view needs both a loaded app state and no start-session request in
                // progress. Otherwise the loader is shown in its place.
                if (!startChargingSessionLoader.value && userStateDataApp.value != null) {
                    RenderStation()
                } else {
                    Box(
                        modifier = Modifier.background(colorResource(R.color.Fill_Primary)),
                        contentAlignment = Alignment.TopStart
                    ) { loader() }
                }
            }
                ?: run {
                    Box(
                        modifier = Modifier.background(colorResource(R.color.Fill_Primary)),
                        contentAlignment = Alignment.TopStart
                    ) { loader() }
                }
        }
    }

    @Preview
    @Composable
    fun PrevStation() {
        RenderStation()
    }

    @Composable
    private fun RenderStation() {
        val colorResource = colorResource(id = R.color.Fill_Primary)

        // The toolbar and the Column both read the activity-level location and station states.
        // Replacing those states in setContent therefore redraws this screen with fresh data.
        CustomScaffold(topBar = {
            location?.let { location ->
                ToolBar(
                    title = location.value.name,
                    back = { onBackPressed() },
                    backgroundColor = colorResource(id = R.color.Fill_Primary),
                    elevation = 2.dp
                )
            }
        }, backgroundColor = colorResource, content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                location?.let { location ->

                    ButtonColor(
                        textColor = R.color.white,
                        buttonColor = R.color.root,
                        modifier = Modifier
                            .padding(top = 12.dp, bottom = 16.dp)
                            .fillMaxWidth(),
                        icon = null,
                        text = stringResource(id = R.string.get_directions_station),
                        style = TextStyle(
                            fontSize = 15.dp.dpToSp(),
                            fontWeight = FontWeight(400),
                            lineHeight = 20.dp.dpToSp()
                        ),
                        onClick = {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("geo:0,0?q=" + Uri.encode(location.value.name))
                                )
                            )
                        })

                    // The gates card appears only when the gate list is non-null and has at least
                    // one entry.
                    if (location.value.gates?.isNotEmpty() == true) {
                        Card(
                            modifier = Modifier.padding(bottom = 16.dp),
                            shape = RoundedCornerShape(20.dp),
                            backgroundColor = colorResource(R.color.white),
                            elevation = 0.dp,
                        ) {
                            StationColumnContent(this@StationActivity, location).Content()
                        }
                    }
                    if (location.value.description.isNotEmpty()) {
                        DescriptionMessage(location.value.description)
                    }
                }
                station?.let { station ->

                    if (station.value.emergencyTriggered == true) {
                        // Starts at 0 so the card begins fully transparent. The LaunchedEffect
                        // sets it to 1 on its first run, which makes the card visible.
                        var scale by remember { mutableStateOf(0f) }
                        val rotation = remember { mutableStateOf(0f) }
                        // Keyed on Unit, so it runs once while this emergency branch stays in
                        // composition. It restarts only if the branch leaves composition and comes
                        // back.
                        LaunchedEffect(Unit) {
                            scale = 1f
                            spinRotation(rotation)
                        }
                        Card(
                            modifier = Modifier
                                .padding(bottom = 16.dp)
                                .border(
                                    1.dp,
                                    colorResource(R.color.red),
                                    RoundedCornerShape(20.dp)
                                ),
                            shape = RoundedCornerShape(20.dp),
                            backgroundColor = colorResource(R.color.white),
                            elevation = 0.dp,
                        ) {
                            Box(modifier = Modifier.alpha(scale)) { EmergencyButtonContent(rotation) }
                        }

                    }
                    // Renders one card per connector index. Each card gets the station state and
                    // the index so it can read its own connector.
                    for (i in 0 until station.value.connectors.size) {
                        Card(
                            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
                            shape = RoundedCornerShape(20.dp),
                            backgroundColor = colorResource(R.color.white),
                            elevation = 0.dp,
                        ) {
                            StationActivityRenderContent(station, i, this@StationActivity)()
                        }
                    }

                }
            }
        })

    }

    /**
     * Turns a minute count into an HH:MM string, padding hours and minutes below ten with a
     * leading zero. For example, 125 gives 2 hours and 5 minutes, so "02:05". 600 gives "10:00",
     * and 0 gives "00:00" directly. Hours are not limited to two digits, so 6000 gives "100:00".
     */
    fun intToTime(item: Int): String {
        val result: String
        if (item == 0) {
            result = "00:00"
        } else {
            val hours = item / 60
            result = if (hours.toString().length <= 1) {
                val minutes = item % 60
                "0$hours:" + (if (minutes.toString().length <= 1) "0$minutes" else minutes.toString())
            } else {
                val minutes = item % 60
                "$hours:" + (if (minutes.toString().length <= 1) "0$minutes" else minutes.toString())
            }
        }
        return result
    }

    @Composable
    internal fun itemFieldsCard(title: String?, body: String?) {
        // Draws a label on the left and a value on the right. A null title or body shows as empty
        // text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title ?: "",
                fontSize = 14.dp.dpToSp(),
                color = colorResource(R.color.Text_Primary),
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
            )
            // The weighted spacer takes all the leftover width, which pushes the body text against
            // the right edge.
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
            )
            Text(
                text = body ?: "",
                fontSize = 14.dp.dpToSp(),
                color = colorResource(R.color.Text_Primary),
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
            )
        }
    }

    private fun responseStartChargingSession() {
        // Observed with this activity as lifecycle owner, so events arrive on the main thread only
        // while the activity is at least started.
        startChargingSessionResult.data.observe(this) { event ->
            event?.let {
                when (it) {
                    is Event.Error -> {
                        startChargingSessionLoader.value = false
                        it.error.code
                        showException(it.error)
                    }
                    is Event.Loading -> {
                        // Loading switches the screen to the loader. Error and Success switch it
                        // back to the station view.
                        startChargingSessionLoader.value = true
                    }
                    is Event.Success -> {
                        startChargingSessionLoader.value = false
                        // Passes the new session's id as SESSION_ID to the session screen. This
                        // activity stays on the back stack.
                        val intent = Intent(this, ChargingSessionActivity::class.java)
                        intent.putExtra("SESSION_ID", it.data.id)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    @Composable
    private fun DescriptionRateMessage(text: String) {
        // Draws centred small text on a rounded separator-coloured background that fills the space
        // it is given.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp)
                .background(
                    colorResource(id = R.color.separator),
                    RoundedCornerShape(20.dp)
                ), contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(12.dp),
                color = colorResource(id = R.color.Text_Primary),
                textAlign = TextAlign.Center,
                fontSize = 10.dp.dpToSp()
            )
        }
    }

    /**
     * On the first start the field initialiser has already created a timer, so nothing happens
     * here. After onStop has cleared the timer, this creates a new one and schedules the refresh
     * again.
     */
    override fun onStart() {
        super.onStart()
        if (timer == null) {
            timer = Timer()
            upDateValues()
        }
    }

    /**
     * A cancelled Timer accepts no new tasks, so it is cleared here and onStart creates a new
     * one to resume periodic refreshing.
     */
    override fun onStop() {
        super.onStop()
        timer?.run {
            cancel()
            purge()
        }
        timer = null
    }

    private fun upDateValues() {
        // scheduleAtFixedRate throws if the timer has been cancelled or the task is already
        // scheduled. Any such exception is caught here.
        try {
            // Refresh state and location every 10 seconds and toggle the estimate/percent display
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's background thread. The ViewModel calls and the
                    // Compose state change are posted to the main thread instead.
                    runOnUiThread {
                        println("timer")
                        chargingStationViewModel.getState(stateApp)
                        chargingStationViewModel.getChargingLocation(
                            responseLocation,
                            locationId
                        )
                        // Each tick inverts the flag, so it alternates between its two values
                        // every ten seconds.
                        chargingStationViewModel.estOrPercentFlag.value =
                            !chargingStationViewModel.estOrPercentFlag.value
                    }

                }

            }, 0, 10000)
        } catch (e: Exception) {

        }

    }

}
