/*
 * Shows a countdown to a charging-connector reservation and reacts to the reservation's state
 * changes. onCreate reads a booking id and a session id from a deep link or from extras. A
 * lifecycle observer subscribes four LiveData holders on each resume and removes their observers
 * on pause. Booking and session successes fill the Compose state (title, rate, timer, timeSize,
 * timeProcess, loading) that TimerReservationScreen draws, and a success from either start holder
 * hands off to ChargingSessionActivity. Cancelling goes through a confirmation dialog that calls
 * cancelReservation; on timeout it opens NavigationMenuActivity after TIME_OUT milliseconds.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.BookingState
import com.cyrilix.coreviewmodel.data.charging.Rates
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.screen.charging.ChargingSessionActivity
import com.cyrilix.superapp.view.DialogBox
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.BookingViewModel
import java.io.Serializable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

/**
 * The state fields declared near the end of the class are shared by the LiveData observers, which
 * write them, and the composables, which read their .value and recompose on change.
 */
class TimerReservationActivity : MvvmAppCompatActivity() {

    /**
     * id and sessionId are set before setContent, so the screen and its cancel dialog already see
     * them on first composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Deep links carry the id as the last path segment
        id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            // Both id and sessionId come from this same last path segment, so a deep link sets
            // them to one value. A non-numeric segment gives 0, as an absent extra does.
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else {
            // getIntExtra returns its default, so a missing BOOKING extra leaves id at 0.
            intent?.getIntExtra("BOOKING", 0)!!
        }

        // This value is only a starting point: every booking or session success later overwrites
        // sessionId from chargingSessionId.
        sessionId = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else {
            intent?.getIntExtra("SESSION", 0)!!
        }

        setContent {
            val lifecycleValue = remember { mutableStateOf(true) }
            // The effect is keyed on lifecycleValue.value, so each flip the lifecycle observer
            // makes cancels and relaunches it, calling onCreateEffect again with the new value.
            LaunchedEffect(lifecycleValue.value) {
                lifecycleValue.onCreateEffect(this@TimerReservationActivity)
            }
            // Registers the observer that sets lifecycleValue to true on resume and false on
            // pause, and that attaches the LiveData observers.
            LifecycleAwareComposable(lifecycleValue)
            // Passing the .value of each state here makes the screen recompose whenever an
            // observer writes new data.
            TimerReservationScreen(title.value, rateItem.value, timer.value, timeSize.value, timeProcess.value, onBackPressed = { finish() })

        }
    }

    /**
     * Binds the LiveData subscriptions to the resumed period. Because every observer is removed on
     * pause, a later resume attaches a fresh set instead of stacking duplicates that would each
     * call finish() or startActivity.
     */
    @Composable
    fun LifecycleAwareComposable(timer: MutableState<Boolean>) {
        val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
        // rememberUpdatedState keeps the newest observer lambda, while the DisposableEffect below
        // reads .value only when it runs for a given lifecycleOwner.
        val lifecycleObserver = rememberUpdatedState(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        timer.value = true
                        responseStateApp()
                        responseStartOCPIChargingSession()
                        responseStartChargingSession()
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        timer.value = false
                        stateReservationData.data.removeObservers(this@TimerReservationActivity)
                        session.data.removeObservers(this@TimerReservationActivity)
                        responseOCPI.data.removeObservers(this@TimerReservationActivity)
                        responseReservationNow.data.removeObservers(this@TimerReservationActivity)
                    }
                    else -> {}
                }
            }
        )
        // When the lifecycle owner changes or this leaves composition, the old observer is
        // removed, so no events reach a stale timer state.
        DisposableEffect(lifecycleOwner) {
            val lifecycle = lifecycleOwner.lifecycle
            val observer = lifecycleObserver.value
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }
    }

    /**
     * Draws either the loader or the scaffold with the countdown. It also holds the cancel
     * confirmation dialog, which opens when the body sets percentShow.
     */
    @Composable
    fun TimerReservationScreen(
        title: String,
        rate: Rates?,
        timer: Long,
        timeSize: Float,
        timeProcess: Float,
        onBackPressed: () -> Unit
    ) {
        val timerProcess = remember { mutableStateOf(0f) }
        val percentShow = remember { mutableStateOf(false) }
        // Maps the remaining share of the window onto a 98-to-minus-2 scale: timeSize 1800 and
        // timeProcess 600 give 98 - 33.3 = 64.7.
        timerProcess.value = (98f - (timeProcess / timeSize) * 100)
        // For non-negative timer this is the seconds part: 125 - 120 = 5, so "5", which timer()
        // later pads to "05".
        val timerText = (timer - (timer / 60 * 60)).toString()
        // Built on every recomposition but used only by the cancel timeout below.
        val intent = Intent(this@TimerReservationActivity, NavigationMenuActivity::class.java)

        // loading stays true until the first success from either the booking or the session
        // observer.
        if (!loading.value) {
            if (percentShow.value) {
                // On confirm, the stored booking value is cleared before cancelReservation runs,
                // and then the dialog closes.
                DialogBox(
                    body =
                    buildAnnotatedString {
                        // This annotation stays open across the whole body and is closed by the
                        // final pop() below.
                        pushStringAnnotation(tag = "dialog", annotation = "")
                        // The null check is needed because rate?.startReservationCost != 0 is also
                        // true when rate or the cost is null; together they admit only a real
                        // non-zero cost.
                        if (rate?.startReservationCost != 0 && rate?.startReservationCost != null) {
                            append(stringResource(id = R.string.booking_paid_service))
                            val rub = stringResource(id = R.string.rub, rate?.startReservationCost.toString())
                            val style = pushStyle(SpanStyle(color = colorResource(id = R.color.Text_Primary), fontWeight = FontWeight.SemiBold))
                            // The try/finally keeps every pushStyle matched by its pop, so the
                            // last pop() still closes the "dialog" annotation.
                            try {
                                append(" " + (rub + " "))
                            } finally {
                                pop(style)
                            }
                            append(stringResource(id = R.string.from_your_account))
                            append("\n")
                        }
                        // Same pattern for the charge applied on cancellation or non-use, e.g. a
                        // cost of 50 appends the rub string for 50 in SemiBold.
                        if (rate?.reservationExpiresCost != 0 && rate?.reservationExpiresCost != null) {
                            append(stringResource(id = R.string.cancellation_or_nonuse_reservation_will_result_charge))
                            val rub = stringResource(id = R.string.rub, rate?.reservationExpiresCost.toString())
                            val style = pushStyle(SpanStyle(color = colorResource(id = R.color.Text_Primary), fontWeight = FontWeight.SemiBold))
                            try {
                                append(" " + (rub + " "))
                            } finally {
                                pop(style)
                            }
                            append(stringResource(id = R.string.from_your_account))
                            append("\n")

                        }
                        // The warning that someone else may take the connector shows only when
                        // both the expiry cost and the start cost are zero or null.
                        if (((rate?.reservationExpiresCost == 0) || (rate?.reservationExpiresCost == null)) && (rate?.startReservationCost == 0 || rate?.startReservationCost == null)) {
                            append(stringResource(id = R.string.someone_else_may_occupy_connector))
                        }
                        // Closes the "dialog" string annotation pushed first, since each style was
                        // already popped.
                        pop()
                    }, title = stringResource(id = R.string.are_you_sure), onClick = {
                        stateReservationData.removeValue()
                        stateReservationData.cancelReservation(
                            id = id, context = this@TimerReservationActivity, onTimeout = {
                                this@TimerReservationActivity.lifecycleScope.launch {
                                    // The delay runs on lifecycleScope, so if the activity is
                                    // destroyed within TIME_OUT the coroutine is cancelled and
                                    // NavigationMenuActivity is not started.
                                    delay(TIME_OUT)
                                    startActivity(intent)
                                }
                            })
                        percentShow.value = false
                    }, onDismiss = {
                        percentShow.value = false
                    }
                )
            }
            CustomScaffold(
                topBar = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // In this activity onBackPressed is finish(), passed from onCreate.
                        IconButton(onClick = onBackPressed) {
                            Icon(painterResource(id = R.drawable.ic_cancel), contentDescription = null)
                        }
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .border(1.dp, color = colorResource(id = R.color.Text_Primary), shape = RoundedCornerShape(CornerSize(8.dp)))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            shape = RoundedCornerShape(CornerSize(8.dp)),
                            backgroundColor = colorResource(id = R.color.Light_Main_Color5)
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(painterResource(id = R.drawable.ic_ac_location), contentDescription = null, tint = colorResource(id = R.color.Light_Main_Color4), modifier = Modifier.size(16.dp))
                                // title holds the connector type from the latest booking or
                                // session success.
                                Text(
                                    text = title,
                                    color = colorResource(id = R.color.Light_Main_Color4),
                                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
                                    modifier = Modifier.padding(horizontal = 4.dp)
                                )
                            }
                        }
                    }
                }
            ) {
                // Countdown ring, reservation card, start and cancel (the cancel asks through the
                // dialog above).
                TimerReservationScreenBody(timerProcess, this@TimerReservationActivity, timer, timerText, percentShow)(it)
            }
        } else {
            // Shown until an observer reports success and clears loading.
            loader()
        }
    }

    /**
     * The booking id used for cancelReservation and as the id of a BookingState built from a
     * session.
     */
    internal var id: Int = 0
    /**
     * Replaced with chargingSessionId on each booking or session success.
     */
    internal var sessionId: Int = 0
    internal val bookingViewModel: BookingViewModel by viewModel()
    /**
     * Null until the first success. That null check decides whether rateItem is looked up, so the
     * rate is picked only once.
     */
    internal val stateReservation = mutableStateOf<BookingState?>(null)
    private val loading = mutableStateOf(true)
    private val title = mutableStateOf("")
    /**
     * Seconds left until startAt; startAt is compared with System.currentTimeMillis() / 1000, so
     * both are in epoch seconds.
     */
    private val timer = mutableStateOf(0L)
    /**
     * Total length of the countdown window in seconds, startAt minus createdAt.
     */
    private val timeSize = mutableStateOf(0f)
    /**
     * Seconds already elapsed in the window; together with timeSize it drives the progress ring.
     */
    private val timeProcess = mutableStateOf(0f)
    /**
     * Stays null when no rate matches, which makes the dialog show only the occupancy warning.
     */
    var rateItem = mutableStateOf<Rates?>(null)
    /**
     * These holders are observed only between ON_RESUME and ON_PAUSE.
     */
    internal val session = Data.DataItem<Session>(MutableLiveData())
    internal val responseReservationNow = Data.DataItem<StartChargingSession>(MutableLiveData())
    private val responseOCPI = Data.DataItem<OCPISession>(MutableLiveData())

    internal val stateReservationData = Data.DataItem<BookingState>(MutableLiveData())


    /**
     * Attaches two observers, one for the booking and one for the charging session. Both write the
     * same screen state in the same way, so whichever reports last decides what is shown.
     */
    internal fun responseStateApp() {
        stateReservationData.data.observe(this@TimerReservationActivity) {
            when (it) {
                is Event.Success -> {
                    if (stateReservation.value == null) {
                        // If several rates share the id, the last one wins. If none matches,
                        // rateItem keeps its old value.
                        bookingViewModel.rateState.rate.forEach { rate ->
                            if (rate.id == it.data.chargingRateId) {
                                Log.w("RATE__", rate.toString())
                                rateItem.value = rate
                            }
                        }
                    }
                    stateReservation.value = it.data
                    Log.d("dgdgfgff", it.data.id.toString())
                    title.value = it.data.connector.type
                    // If startAt is 1000 seconds after now, timer becomes 1000.
                    timer.value = ((stateReservation.value?.startAt ?: 0) - (System.currentTimeMillis() / 1000))

                    // With 3 seconds or less left, including a start time already passed, the
                    // activity closes. finish() does not return, so the state below is still
                    // written.
                    if (timer.value <= 3) {
                        finish()
                    }
                    // Example: createdAt T, startAt T+1800 and now T+600 give timeSize 1800,
                    // remaining 1200 and timeProcess 600.
                    timeSize.value = ((stateReservation.value?.startAt ?: 0) - (stateReservation.value?.createdAt ?: 0)).toFloat()
                    timeProcess.value = timeSize.value - ((stateReservation.value?.startAt ?: 0) - System.currentTimeMillis() / 1000)

                    loading.value = false
                    // sessionId falls back to 0 when the booking has no chargingSessionId.
                    sessionId = stateReservation.value?.chargingSessionId ?: 0
                }

                is Event.Loading -> {}
                is Event.Error -> showException(it.error)
                else -> {}
            }
        }





        // Turns a charging session into a BookingState so the same countdown can be shown without
        // a booking response.
        session.data.observe(this@TimerReservationActivity) {
            when (it) {
                is Event.Success -> {
                    if (stateReservation.value == null) {
                        bookingViewModel.rateState.rate.forEach { rate ->
                            if (rate.id == it.data.chargingRateId) {
                                Log.w("RATE__", rate.toString())
                                rateItem.value = rate
                            }
                        }
                    }
                    // Fields the session lacks (chargingRateId, finishAt, cancelledAt,
                    // completedAt) are carried over from the previous stateReservation or set to
                    // defaults. reservationExpiresAt becomes the countdown end and started becomes
                    // its start.
                    stateReservation.value = BookingState(id,
                        status = 0,
                        connector = it.data.connector,
                        locationName = it.data.locationName ?: "",
                        address = it.data.address ?: "",
                        stationName = it.data.stationName ?: "",
                        chargingRateId = stateReservation.value?.chargingRateId ?: 0,
                        chargingSessionId = it.data.id.toInt(),
                        opened = false,
                        success = false,
                        startAt = it.data.reservationExpiresAt ?: 0,
                        finishAt = stateReservation.value?.finishAt ?: 0,
                        createdAt = it.data.started?.toInt() ?: 0,
                        cancelledAt = stateReservation.value?.cancelledAt ?: "",
                        completedAt = stateReservation.value?.completedAt ?: "")
                    title.value = it.data.connector.type
                    // Same countdown arithmetic as the booking branch, now measured to
                    // reservationExpiresAt.
                    timer.value = ((stateReservation.value?.startAt ?: 0) - (System.currentTimeMillis() / 1000))

                    if (timer.value <= 3) {
                        finish()
                    }
                    // timeSize runs from the session's started time to reservationExpiresAt. When
                    // started is null it falls back to 0, which makes the window very large.
                    timeSize.value =
                        ((stateReservation.value?.startAt ?: 0) - (stateReservation.value?.createdAt ?: 0)).toFloat()
                    timeProcess.value = timeSize.value - ((stateReservation.value?.startAt
                        ?: 0) - System.currentTimeMillis() / 1000)

                    loading.value = false
                    // Points sessionId at the id of this session.
                    sessionId = stateReservation.value?.chargingSessionId ?: 0
                }

                is Event.Loading -> {}
                is Event.Error -> showException(it.error)
                else -> {}
            }
        }
    }

    @Composable
    internal fun timer(seconds: Long, secondsText: String): String {
        // Below one hour, the seconds part comes from secondsText, not from seconds, so the caller
        // must pass seconds modulo 60 as text.
        val minutes: Long = seconds / 60
        // Hours appear from 60 minutes: 3725 s gives minutes 62, shown as "01:02:05", and
        // 3600 s shows as "01:00:00". Below that, minutes are not padded, so 125 s
        // shows as "2:05".
        return if (minutes >= 60) {
            val hours: Long = seconds / 3600
            // Minutes and seconds are reduced modulo 60 here because hours take the whole-hour
            // part.
            String.format("%02d:%02d:%02d", hours, minutes % 60, seconds % 60)
        } else if (seconds >= 0) {
            "$minutes:${if (secondsText.length <= 1) "0$secondsText" else secondsText}"
        } else {
            // The format string has two specifiers, so the third argument is not used and negative
            // seconds show as "00:00".
            String.format("%02d:%02d", 0, 0, 0)
        }
    }

    /**
     * A successful OCPI start closes this screen and opens ChargingSessionActivity with the new
     * session's id under SESSION_ID.
     */
    internal fun responseStartOCPIChargingSession() {
        responseOCPI.data.observe(this) {
            when (it) {
                is Event.Success -> {
                    // finish() only schedules the close, so the startActivity below still launches
                    // from this activity.
                    finish()
                    val intent = Intent(this, ChargingSessionActivity::class.java)
                    // The cast selects the putExtra overload that takes a Serializable value.
                    intent.putExtra("SESSION_ID", it.data.id as Serializable)
                    startActivity(intent)

                }

                is Event.Loading -> {
                    Log.d("DEBUG !!: ", "Loading")
                }

                is Event.Error -> {
                    showException(it.error)
                }

                else -> {}
            }
        }
    }

    /**
     * Same hand-off for a start made through responseReservationNow.
     */
    internal fun responseStartChargingSession() {
        responseReservationNow.data.observe(this) {
            when (it) {
                is Event.Success -> {
                    finish()
                    val intent = Intent(this, ChargingSessionActivity::class.java)
                    // Here the overload is chosen by the declared type of id, with no cast.
                    intent.putExtra("SESSION_ID", it.data.id)
                    startActivity(intent)
                }

                is Event.Loading -> {
                    Log.d("DEBUG !!: ", "Loading")
                }

                is Event.Error -> {
                    showException(it.error)
                }

                else -> {}
            }
        }
    }

    companion object {
        /**
         * Milliseconds waited after a cancel timeout before NavigationMenuActivity is opened.
         */
        internal const val TIME_OUT: Long = 2000
    }

}
