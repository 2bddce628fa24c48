/*
 * Shows a countdown for the user's current charging reservation and keeps it current by polling.
 * While the activity is resumed, a java.util.Timer asks BookingViewModel for the app state every
 * two seconds on the UI thread. The stateApp observer takes the first regular reservation, or the
 * first roaming (OCPI) one when there is no regular one, and writes its title, times and rate into
 * Compose state that TimerReservationScreen reads. Results of starting a regular or an OCPI
 * session arrive through two more LiveData holders; on success the screen closes and opens the
 * matching session activity. The timer is rebuilt in onResume and cancelled in onStop.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.charging.Rates
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.screen.charging.ChargingSessionActivity
import com.cyrilix.screen.charging.OCPIChargingSessionActivity
import com.cyrilix.superapp.view.DialogBox
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.BookingViewModel
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class TimerReservationOCPIActivity : MvvmAppCompatActivity(){

    /**
     * Resolved lazily through Koin. It fills the Data.DataItem holders below and supplies the rate
     * list used for the lookup.
     */
    internal val bookingViewModel by viewModel<BookingViewModel>()

    /**
     * Stays null until the first successful state arrives. While it is null, the rate lookup in
     * responseStateApp runs; after that the rate found first is kept across polls.
     */
    val stateAppReservation = mutableStateOf<StateApp.ChargingReservation.Items?>(null)


    /**
     * True until a reservation has been applied, so the screen shows only the loader. It never
     * returns to true, and a state with no reservations leaves it unchanged.
     */
    private val loading = mutableStateOf(true)
    private val title = mutableStateOf("")
    /**
     * timeReserve, timer, timeSize and timeProcess are all in seconds, taken from epoch-second
     * fields compared with System.currentTimeMillis() / 1000.
     */
    private val timeReserve = mutableStateOf(0L)
    private val timer = mutableStateOf(0L)
    private val timeSize = mutableStateOf(0f)
    private val timeProcess = mutableStateOf(0f)

    var rateItem = mutableStateOf<Rates?>(null)


    val isOCPI = mutableStateOf(false)

    /**
     * A cancelled Timer cannot schedule new tasks, so onResume replaces this instance rather than
     * reusing it.
     */
    private var _timer: Timer? = Timer()

    /**
     * Each holder wraps a MutableLiveData that the view model posts Event values into. The
     * observers registered in onCreate react to those values.
     */
    private val responseReservationNow = Data.DataItem<StartChargingSession>(MutableLiveData())
    val responseOCPI = Data.DataItem<OCPISession>(MutableLiveData())
    private val stateApp = Data.DataItem<StateApp>(MutableLiveData())

    /**
     * Polling period in milliseconds for upDateValues.
     */
    private val TIME_OUT = 2000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content reads each state's value, so any write from the observers recomposes the
        // screen.
        setContent {
            TimerReservationScreen(
                title = title.value,
                rate = rateItem.value,
                timeReserve = timeReserve.value,
                timer = timer.value,
                timeSize = timeSize.value,
                timeProcess = timeProcess.value,
                onBackPressed = { onBackPressed() }
            )
        }
        // Registered once, with this activity as lifecycle owner, so results are delivered only
        // while the activity is at least started.
        responseStateApp()
        responseStartChargingSession()
        responseStartOCPIChargingSession()
    }

    override fun onResume() {
        super.onResume()
        // The old timer is cancelled first, so that two polling loops cannot run at once after a
        // resume.
        _timer?.cancel()
        _timer = Timer()
        // The scheduled task has zero delay, so together with the direct call below two state
        // requests go out on each resume.
        upDateValues()
        bookingViewModel.getState(stateApp)
    }

    override fun onStop() {
        super.onStop()
        // Stops polling while the screen is not visible. purge drops the cancelled tasks from the
        // timer's queue.
        _timer?.cancel()
        _timer?.purge()
    }

    private fun responseStateApp(){
        stateApp.data.observe(this) { result ->
            result?.let {
                when (result) {
                    is Event.Success -> {
                        val data = result.data
                        // No regular reservation: the roaming (OCPI) reservation is shown
                        if (data.chargingReservation.items.isNullOrEmpty()){
                            // With neither list filled, the observer returns early and every
                            // displayed value keeps its previous content.
                            if (data.chargingRoamingReservation.items.isNullOrEmpty()) return@observe
                            isOCPI.value = true


                            // The match compares each rate id with the reservation's
                            // chargingRateId, or with 0 when that is null. If several rates share
                            // the id, the last one wins. If none matches, rateItem stays null and
                            // reservationExpiresLimit counts as 0 below.
                            if (stateAppReservation.value == null){
                                bookingViewModel.rateState.rate.forEach {
                                    if (it.id == (data.chargingRoamingReservation.items[0].chargingRateId ?: 0)){
                                        Log.w("RATE__", it.toString())
                                        rateItem.value = it
                                    }
                                }
                            }

                            stateAppReservation.value = data.chargingRoamingReservation.items[0]

                            // Requires the first item to carry a connector with a non-null type.
                            title.value = data.chargingRoamingReservation.items[0].connector!!.type!!

                            // Seconds left before the free period ends. For example, startAt 2000,
                            // limit 300 and a current time of 1500 give 2000 - 300 - 1500 = 200.
                            timeReserve.value =
                                ((stateAppReservation.value?.startAt ?: 0) - (rateItem.value?.reservationExpiresLimit
                                    ?: 0) - System.currentTimeMillis() / 1000)

                            // For roaming reservations the remaining time comes from the server's
                            // reservationTimeLeft, not from the clock, so it changes only when a
                            // poll returns.
                            timer.value =
                                ((stateAppReservation.value?.reservationTimeLeft ?: 0)).toLong()

                            // The total span for the progress ring runs from started to
                            // reservationExpiresAt. The elapsed part below is the server-reported
                            // duration.
                            timeSize.value =
                                ((stateAppReservation.value?.reservationExpiresAt ?: 0) - (stateAppReservation.value?.started
                                    ?: 0)).toFloat()

                            timeProcess.value =
                                (((stateAppReservation.value?.duration) ?: 0).toLong()).toFloat()

                            loading.value = false

                        }else{
                            isOCPI.value = false
                            if (stateAppReservation.value == null){
                                bookingViewModel.rateState.rate.forEach {
                                    if (it.id == (data.chargingReservation.items[0].chargingRateId ?: 0)){
                                        Log.w("RATE__", it.toString())
                                        rateItem.value = it
                                    }
                                }
                            }

                            stateAppReservation.value = data.chargingReservation.items[0]

                            title.value = data.chargingReservation.items[0].connector!!.type!!

                            timeReserve.value =
                                ((stateAppReservation.value?.startAt ?: 0) - (rateItem.value?.reservationExpiresLimit
                                    ?: 0) - System.currentTimeMillis() / 1000)

                            // Seconds until startAt. This value turns negative once the start time
                            // has passed.
                            timer.value =
                                ((stateAppReservation.value?.startAt ?: 0)) - System.currentTimeMillis() / 1000

                            timeSize.value =
                                ((stateAppReservation.value?.startAt ?: 0) - (stateAppReservation.value?.reservedAt
                                    ?: 0)).toFloat()

                            // This reduces to now - reservedAt. With reservedAt 1000, startAt 1600
                            // and now 1300, timeSize is 600 and timeProcess is 300.
                            timeProcess.value =
                                (((stateAppReservation.value?.startAt ?: 0) - (stateAppReservation.value?.reservedAt
                                    ?: 0) + System.currentTimeMillis() / 1000) - (stateAppReservation.value?.startAt
                                    ?: 0)).toFloat()

                            loading.value = false

                        }

                    }
                    is Event.Error -> {
                        showException(result.error)
                    }
                    else -> {}
                }
            }
        }
    }


    @Composable
    fun TimerReservationScreen(
        title: String,
        rate: Rates?,
        timeReserve: Long,
        timer: Long,
        timeSize: Float,
        timeProcess: Float,
        onBackPressed: () -> Unit,
    ) {

        val progress = remember { mutableStateOf(0f) }
        val isShowDialog = remember { mutableStateOf(false) }

        // The example above gives 98 - 300 / 600 * 100 = 48, so the ring shrinks as elapsed time
        // grows. It is recomputed on every recomposition, since remember only keeps the holder.
        progress.value = 98f - timeProcess / timeSize * 100

        val secondsReserve = (timeReserve - (timeReserve / 60L) * 60L).toString()
        // This is the remainder of timer modulo 60 as text. For example, 754 gives "34". The timer
        // formatter uses it for the seconds part.
        val seconds = (timer - (timer / 60L) * 60L).toString()
        // Passed to the close action, which opens this screen after a cancellation is confirmed.
        val startMethods = Intent(this, NavigationMenuActivity::class.java)

        if (!loading.value) {

            if (isShowDialog.value) {
                Log.d("sdfdsfsdf", rateItem.value?.reservationExpiresLimit.toString())
                // A single "dialog" annotation spans the whole message and is closed by pop at the
                // end. A cost line appears for each non-zero charge on the rate.
                val _res = buildAnnotatedString {
                    pushStringAnnotation(tag = "dialog", annotation = "")
                    if (rate != null && rate.startReservationCost != 0){
                        append(stringResource(id = R.string.booking_paid_service))
                        withStyle(style = SpanStyle(color = colorResource(id = R.color.Text_Primary), fontWeight = FontWeight.SemiBold)){
                            append(" ${stringResource(id = R.string.rub, rate.startReservationCost.toString())} ")
                        }
                        append(stringResource(id = R.string.from_your_account))
                        append("\n")
                    }

                    if (rate != null && rate.reservationExpiresCost != 0){
                        append(stringResource(id = R.string.cancellation_or_nonuse_reservation_will_result_charge))
                        withStyle(style = SpanStyle(color = colorResource(id = R.color.Text_Primary), fontWeight = FontWeight.SemiBold)){
                            append(" ${stringResource(id = R.string.rub, rate.reservationExpiresCost.toString())} ")
                        }
                        append(stringResource(id = R.string.from_your_account))
                        append("\n")
                    }

                    // With no rate found, or a free rate, the dialog shows only the warning that
                    // the connector may be taken.
                    if (rate == null || (rate.reservationExpiresCost == 0 && rate.startReservationCost == 0)){
                        append(stringResource(id = R.string.someone_else_may_occupy_connector))
                    }

                    pop()
                }
                DialogBox(
                    stringResource(id = R.string.are_you_sure),
                    _res,
                    {
                        // Confirming closes the dialog, cancels the reservation (or ends its
                        // session) and then opens NavigationMenuActivity.
                        TimerReservationCloseAction(isShowDialog, this@TimerReservationOCPIActivity, startMethods)()
                    },
                    { isShowDialog.value = false }
                )
            }

            CustomScaffold(
                topBar = { TimerReservationTitleBar(title, onBackPressed) },
                content = {
                    // Countdown ring, reservation card, start and cancel (the cancel asks through
                    // the dialog above).
                    TimerReservationContent(it, progress, this@TimerReservationOCPIActivity, timer, seconds, isShowDialog)
                },
            )
        } else {
            loader()
        }
    }

    @Composable
    internal fun timer(time: Long, seconds: String): String {
        val minutes = time / 60
        // From 60 minutes the format is hh:mm:ss, so 3700 s gives "01:01:40" and 3600 s gives
        // "01:00:00". Minutes below that are unpadded: 754 s gives
        // "12:34" and 5 s gives "0:05". A negative time shows "00:00".
        return if (minutes >= 60L) {
            String.format("%02d:%02d:%02d", time / 3600, minutes % 60, time % 60)
        } else if (time >= 0L) {
            "$minutes:${if (seconds.length <= 1) "0$seconds" else seconds}"
        } else {
            // String.format ignores the third argument, so the result is "00:00".
            String.format("%02d:%02d", 0, 0, 0)
        }
    }

    private fun upDateValues() {
        try {
            // The task runs on the timer's background thread, so it posts the state request to the
            // UI thread. The first run is immediate, then the task repeats every TIME_OUT.
            _timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        bookingViewModel.getState(stateApp)
                    }
                }
            }, 0L, TIME_OUT)
        } catch (e: Exception) {
            // scheduling fails on a timer that has already been cancelled
        }
    }

    private fun responseStartOCPIChargingSession() {
        responseOCPI.data.observe(this) { result ->
            result?.let {
                when (result) {
                    is Event.Error -> {
                        showException(result.error)
                    }
                    is Event.Loading -> {
                        Log.d("DEBUG !!: ", "Loading")
                    }
                    is Event.Success -> {
                        // The activity is finished before the session screen starts, so back
                        // navigation does not return to the countdown. The id is passed under
                        // SESSION_ID as a Serializable extra.
                        finish()
                        val intent = Intent(this, OCPIChargingSessionActivity::class.java)
                        intent.putExtra("SESSION_ID", result.data.id as Serializable)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun responseStartChargingSession() {
        responseReservationNow.data.observe(this) { result ->
            result?.let {
                when (result) {
                    is Event.Error -> {
                        showException(result.error)
                    }
                    is Event.Loading -> {
                        Log.d("DEBUG !!: ", "Loading")
                    }
                    is Event.Success -> {
                        // Same hand-off as the OCPI path, but it opens ChargingSessionActivity.
                        finish()
                        val intent = Intent(this, ChargingSessionActivity::class.java)
                        intent.putExtra("SESSION_ID", result.data.id)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    @Composable
    fun buttonIconColor(
        buttonColor: Color,
        textColor: Color,
        icon: Int,
        modifier: Modifier,
        text: String,
        listener: () -> Unit
    ) {
        // A flat button with no elevation at rest and 2 dp when pressed. The icon is tinted with
        // the text color and has no content description.
        Button(
            onClick = { listener() },
            modifier = modifier,
            elevation = ButtonDefaults.elevation(
                defaultElevation = 0.dp,
                pressedElevation = 2.dp,
                disabledElevation = 0.dp
            ),
            shape = RoundedCornerShape(5.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = buttonColor,
                contentColor = textColor
            )
        ) {
            Icon(painter = painterResource(id = icon), contentDescription = null, tint = textColor)
            Text(text = text, color = textColor)
        }
    }

    /**
     * Each of these helpers fills a string resource with the given arguments through getString.
     */
    fun START_SESSION_NOW(number: String): String {
        return getString(R.string.start_session_now, number)
    }

    fun ID_CONNECTOR_INT(number: String): String {
        return getString(R.string.id_connector_int, number)
    }

    fun CHARGING_SESSION(number: String): String {
        return getString(R.string.charging_session, number)
    }

    fun FREE_WAITING(code: String): String {
        return getString(R.string.free_waiting, code)
    }

    fun FREE_WAITING_INFO(code: String): String {
        return getString(R.string.free_waiting_info, code)
    }

    fun KVT(number: String): String {
        return getString(R.string.kvt, number)
    }

    fun RESERVATION_TYPE_ALERT(numberS: String, numberPo: String): String {
        return getString(R.string.reservation_type_alert, numberS, numberPo)
    }


}
