/*
 * Shows one charging location, identified by a deep-link path or an intent extra, and keeps it
 * fresh by asking the view model for it every eight seconds until onStop. onCreate resolves the
 * id, starts the polling timer and registers LiveData observers before it sets the Compose
 * content. onStop cancels the timer, and onResume creates a new one. ChargingContent observes the
 * location response and shows a loader until the first success. It then stores the result in
 * location and picks a view state of 0, 2 or 3, which the body and the back handling share.
 * renderStation draws one card per connector and a booking confirmation dialog, and a successful
 * session start opens the next screen.
 */
package com.cyrilix.screen.charging

import kotlin.jvm.internal.Ref
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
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
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.compose.runtime.livedata.observeAsState
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.GateState
import com.cyrilix.coreviewmodel.data.charging.connector.OCPIConnectors
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.location.Location
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.dividingLine
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.ChargingLocationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Holds the polling timer and the shared Compose state, so back presses and lifecycle callbacks
 * can act on what the composables show.
 */
class OCPILocationChargingActivity : MvvmAppCompatActivity() {

    /**
     * Location id sent with every poll; it stays "0" when neither a deep link nor the extra
     * supplies one.
     */
    private var id = "0"
    /**
     * Stays null until the first successful response, and ChargingContent uses that null check
     * both to show the loader and to choose the initial view state once.
     */
    var location: MutableState<Location>? = null
    /**
     * Filled by getOCPIChargingLocation on each poll and observed as Compose state in
     * ChargingContent.
     */
    private val responseLocation = Data.DataItem<Location>(MutableLiveData())
    /**
     * Observed in responseStartChargingSession, where a success leads to navigation.
     */
    val starChargingSessionResult = Data.DataItem<OCPISession>(MutableLiveData())
    /**
     * Only errors posted here have any effect: responseGateState shows them and ignores the other
     * events.
     */
    private val gateState = Data.DataItem<GateState>(MutableLiveData())
    /**
     * Set only from a deep link's "station/" segment; any value other than 0 makes the view state
     * start at 3.
     */
    var stationId = 0
    /**
     * Created with the activity so the first upDateValues call can schedule on it; set to null in
     * onStop so onResume knows to rebuild it.
     */
    private var timer: Timer? = Timer()
    /**
     * Controls whether renderStation shows the booking confirmation dialog; the dialog's buttons
     * and dismissal reset it to false.
     */
    val openDialog = mutableStateOf(false)
    /**
     * Read when a session start succeeds, to choose between the navigation menu and the session
     * screen.
     */
    val startReservation = mutableStateOf(false)
    internal val chargingLocationViewModel: ChargingLocationViewModel by viewModel()
    /**
     * Set by renderStation on every recomposition and consumed by onBackPressed, which gives the
     * view a step back before the activity closes.
     */
    var stateSizeLocationBack: (() -> Unit)? = null

    /**
     * The initial state is 0, or 3 when a station id came from the link, and the first success may
     * replace it.
     */
    @Composable
    private fun ChargingContent() {
        val responseLocation = responseLocation.data.observeAsState()
        val scrollState = rememberScrollState(0)
        val state = remember { mutableStateOf(if (stationId == 0) 0 else 3) }
        remember { mutableStateOf(resources.getString(R.string.dots)) }
        // The view state is passed to the body inside an ObjectRef's element, so the body reads
        // and changes the same MutableState this function holds.
        CustomScaffold(
            topBar = { OnCreateToolbarContent(this, scrollState)() },
            backgroundColor = colorResource(id = R.color.Fill_Primary),
            content = { OnCreateBodyContent(scrollState, this, Ref.ObjectRef<MutableState<Int>>().apply { element = state })(it) })
        when (val event = responseLocation.value) {
            is Event.Error -> showException(event.error)
            is Event.Loading -> {
                // Later polls also pass through Loading, but the loader only covers the screen
                // before any location has arrived.
                if (location == null) {
                    Box(modifier = Modifier.background(color = colorResource(id = R.color.Fill_Primary)), contentAlignment = Alignment.TopStart) {
                        loader()
                    }
                }
            }
            is Event.Success -> {
                // Read before the assignment below, so the state choice runs only for the first
                // success.
                val isFirstLocation = location == null
                // remember returns the same MutableState on recompositions at this call site
                // rather than a new one per event.
                location = remember {
                    mutableStateOf(event.data)
                }
                if (isFirstLocation) {
                    // A location with exactly one station opens in state 2; for example, a list of
                    // three stations gives state 0.
                    state.value = if (location!!.value.stations.size == 1) {
                        2
                    } else {
                        0
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * connectorIndex and _maxPriorityIndex are remembered here and shared between the connector
     * cards and the reservation action, so the dialog acts on whatever those cards left in them.
     */
    @Composable
    fun renderStation(stateSizeLocation: MutableState<Int>, location: MutableState<Location>) {
        val connectorIndex = remember {
            mutableStateOf(0)
        }
        val _maxPriorityIndex = remember {
            mutableStateOf(0)
        }

        // When the view is not in state 3, back is armed to switch it to 3; in state 3 the
        // callback is cleared and back falls through to the activity.
        stateSizeLocationBack =
            if (stateSizeLocation.value != 3){
                { stateSizeLocation.value = 3 }
            }else{
               null
            }

        // openDialog is set outside this function; dismissing the dialog or pressing either button
        // sets it back to false.
        if(openDialog.value){
                AlertDialog(
                    onDismissRequest = { openDialog.value = false },
                    buttons = {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(
                                stringResource(R.string.is_ocpi_booking),
                                modifier = Modifier.padding(8.dp),
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center,
                                fontSize = 17.dp.dpToSp()
                            )
                            Text(
                                stringResource(R.string.you_shure_ocpi_booking),
                                modifier = Modifier.padding(bottom = 8.dp),
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Center,
                                fontSize = 14.dp.dpToSp()
                            )
                            Row(modifier = Modifier, horizontalArrangement = Arrangement.Start,  verticalAlignment = Alignment.Top) {
                                ButtonColor(
                                    textColor = R.color.white,
                                    buttonColor = R.color.root,
                                    modifier = Modifier.weight(0.5f).padding(end = 4.dp, bottom = 8.dp).fillMaxWidth(),
                                    text = stringResource(R.string.yes)
                                ) {
                                    // The returned action runs before the dialog closes, using the
                                    // location and the indices selected in the cards.
                                    StartReservationAction(this@OCPILocationChargingActivity, location, connectorIndex, _maxPriorityIndex)()
                                    openDialog.value = false
                                }
                                ButtonColor(
                                    textColor = R.color.white,
                                    buttonColor = R.color.root,
                                    modifier = Modifier.weight(0.5f).padding(start = 4.dp, bottom = 8.dp).fillMaxWidth(),
                                    text = stringResource(id = R.string.not)
                                ) {
                                    openDialog.value = false
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    shape = RoundedCornerShape(20f.dp),
                    backgroundColor = colorResource(id = R.color.Fill_Primary),
                    properties = DialogProperties(usePlatformDefaultWidth = false),
                )

        }

        // One card per connector index; a null connector list throws here.
        location.value.ocpIconnectors!!.indices.forEach { subIndex ->
            Card(
                modifier = Modifier.padding(bottom = 16.dp),
                shape = RoundedCornerShape(20f.dp),
                elevation = 0.dp,
                backgroundColor = colorResource(id = R.color.white)
            ) {
                Column {
                    ocpiConnectorCard(location, subIndex, connectorIndex, _maxPriorityIndex)

                }
            }
        }
    }

    // Index of the highest priority rate, comparing from the second rate onwards
    fun findMaxPriority(connectorRates: ArrayList<OCPIConnectors.ConnectorRates>): Int {
        // A null priority on the first rate counts as 0 instead of throwing.
        var maxPriority = connectorRates.firstOrNull()?.priority ?: 0
        var index = 0
        // Starts at 0, so index 0 wins unless a later rate has a higher priority. Example:
        // priorities [5, 2, 7] return 2; [5, 3] returns 0, since 5 is larger.
        // Ties keep the earlier index, an empty or single-item list
        // returns 0, and a null priority from index 1 onwards throws.
        for (i in 0 until connectorRates.lastIndex) {
            if (maxPriority < connectorRates[i + 1].priority!!) {
                maxPriority = connectorRates[i + 1].priority!!
                index = i + 1
            }
        }
        return index
    }

    /**
     * A title and a value placed at the two ends of a row, followed by a divider; a null argument
     * shows as empty text.
     */
    @Composable
    fun itemFieldsCard(title: String?, body: String?){
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = title ?: "",
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = 14.dp.dpToSp()
            )
            // The weighted spacer takes all the free width, so the body text sits against the
            // right edge.
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxSize())
            Text(
                text = body ?: "",
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = 14.dp.dpToSp()
            )
        }
        dividingLine()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A deep link like "location/42/station/7" gives id "42" and stationId 7. Without
        // "station", "location/42?x=1" gives "42" with the query stripped. The station segment
        // must start with digits or toInt throws.
        id = if (intent?.action == Intent.ACTION_VIEW && intent!!.dataString != null) {
            if (intent!!.dataString!!.contains("station")) {
                stationId = intent!!.dataString!!.substringAfterLast("station/").split("/", "?")[0].toInt()
                intent!!.dataString!!.substringAfterLast("location/").split("/")[0]
            } else {
                intent!!.dataString!!.substringAfterLast("location/").split("?")[0].toString()
            }
        } else {
            // Outside a VIEW intent with data, the id comes from the OPEN_CHARGING_LOCATION extra,
            // with "0" when that extra is missing.
            intent?.getStringExtra("OPEN_CHARGING_LOCATION") ?: "0"
        }
        // The id must be resolved before polling starts, because the task captures it on each run.
        upDateValues()
        responseStartChargingSession()
        responseGateState()
        setContent {
            ChargingContent()
        }
    }

    /**
     * On the first resume after onCreate the timer already exists, so polling is not scheduled
     * twice; after an onStop it is recreated and restarted.
     */
    override fun onResume() {
        super.onResume()
        if (timer == null) {
            timer = Timer()
            upDateValues()
        }
    }

    /**
     * The first request fires at once, and later ones follow every TIME_OUT milliseconds until the
     * timer is cancelled.
     */
    private fun upDateValues() {
        try {
            // Any exception from scheduling, such as IllegalStateException on a cancelled timer,
            // is caught and ignored, and in that case no polling starts.
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // The task runs on the timer's background thread, so the view model call is
                    // posted to the main thread.
                    runOnUiThread {
                        chargingLocationViewModel.getOCPIChargingLocation(responseLocation, id)
                    }
                }
            }, 0, TIME_OUT)
        } catch (Ex: Exception) {
        }
    }

    /**
     * Registered with this activity as lifecycle owner, so events reach it only while the activity
     * is active.
     */
    private fun responseStartChargingSession() {
        starChargingSessionResult.data.observe(this, Observer {
            it?.let { event ->
                when (event) {
                    is Event.Success -> {
                        // When the start was a reservation, the user goes to the navigation menu;
                        // otherwise the session screen opens with the returned session id as
                        // SESSION_ID.
                        if (startReservation.value) {
                            startActivity(Intent(this, NavigationMenuActivity::class.java))
                        } else {
                            val intent = Intent(this, OCPIChargingSessionActivity::class.java)
                            intent.putExtra("SESSION_ID", event.data.id)
                            startActivity(intent)
                        }
                    }
                    is Event.Loading -> {
                        Log.d("DEBUG !!: ", "Loading")
                    }
                    is Event.Error -> {
                        showException(event.error)
                    }
                    else -> Unit
                }
            }
        })
    }

    /**
     * Only Error events have an effect here; Success and Loading are ignored.
     */
    private fun responseGateState() {
        gateState.data.observe(this, Observer {
            it?.let { event ->
                when (event) {
                    is Event.Success -> {

                    }
                    is Event.Loading -> {

                    }
                    is Event.Error -> {
                        showException(event.error)
                    }
                    else -> Unit
                }
            }
        })
    }

    /**
     * The first back press after renderStation armed the callback only switches the view state to
     * 3; clearing the callback lets the next press close the activity.
     */
    override fun onBackPressed() {
        if (stateSizeLocationBack != null) {
            stateSizeLocationBack!!()
            stateSizeLocationBack = null
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is set to null and onResume builds a
     * fresh one.
     */
    override fun onStop() {
        super.onStop()
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

    /**
     * Splits item into whole sixties and a remainder, each padded to two digits; for example, 125
     * gives "02:05" and 3725 gives "62:05".
     */
    fun intToTime(item: Int): String {
        return if (item == 0){
            "00:00"
        }else {
            // The first part is not capped, so values of 6000 and above give three or more digits
            // before the colon.
            val minute = item / 60
            if (minute.toString().length <= 1) {
                val second = item % 60
                if (second.toString().length <= 1) {
                    "0$minute:0$second"
                } else "0$minute:$second"
            } else {
                val second = item % 60
                if (second.toString().length <= 1) {
                    "$minute:0$second"
                } else "$minute:$second"
            }
        }
    }

    companion object {
        /**
         * Polling period in milliseconds, passed to scheduleAtFixedRate.
         */
        private const val TIME_OUT = 8000L
    }

}
