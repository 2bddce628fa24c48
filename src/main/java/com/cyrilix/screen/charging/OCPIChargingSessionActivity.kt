/*
 * Shows the live state of one charging session and keeps it current by polling. The session id
 * comes from a deep link or an extra. While the activity is resumed, a Timer asks
 * ChargingSessionViewModel every eight seconds to reload the session into a shared LiveData
 * holder. setContent observes that holder and sends each status string to its own screen
 * composable. Filter, limit and close actions go back through the same view model with the same
 * holder, so their results reach the screen through that one observer.
 */
package com.cyrilix.screen.charging

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.fragment.WarningDialogFragment
import com.cyrilix.screen.fragment.session.ItemFilterSessionFragment
import com.cyrilix.screen.fragment.session.SetupSessionFragment
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.charging.ScreenChargingOCPI
import com.cyrilix.view.charging.screenChargingDisconnectOCPI
import com.cyrilix.view.charging.screenStartingOCPI
import com.cyrilix.view.charging.screenStoppingDisconnectOCPI
import com.cyrilix.view.screenCompletedOCPI
import com.cyrilix.view.screenStartingDisconnectOCPI
import com.cyrilix.view.screenStoppingOCPI
import com.cyrilix.viewmodel.ChargingSessionViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold
import java.util.Timer
import java.util.TimerTask

class OCPIChargingSessionActivity : MvvmAppCompatActivity() {

    companion object {
        /**
         * Intent extra key for the session id; a missing extra reads as 0.
         */
        const val KEY_SESSION_ID = "SESSION_ID"
        /**
         * Polling period in milliseconds: the first fetch runs at once (delay 0) and then every
         * 8000 ms, so every 8 seconds.
         */
        private const val TIME_OUT = 8000L
    }

    /**
     * Session id used for fetching, filtering and closing; stays 0 when neither the deep link nor
     * the extra supplies a number.
     */
    private var id = 0

    private val chargingSessionViewModel by viewModel<ChargingSessionViewModel>()
    /**
     * Shared holder: view model calls post Events into its MutableLiveData, and both the Compose
     * observer and the close observer read it.
     */
    private val session = Data.DataItem<OCPISession>(MutableLiveData())
    /**
     * A java.util.Timer cannot be scheduled again once cancelled, so this is a var and onResume
     * replaces it with a fresh instance.
     */
    private var timer = Timer()
    /**
     * Ensures closeChargingSession registers its logging observer only once, however many times
     * the button is pressed.
     */
    private var closeObserved = false

    @ExperimentalMaterialApi
    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Last successful session, captured by the composable lambda; Loading events reuse it so
        // the current screen stays visible between polls, and the spinner shows only before the
        // first success.
        var sessionState: OCPISession? = null

        setContent {
            val state = session.data.observeAsState()
            val scrollState = rememberScrollState()

            when (val event = state.value) {
                is Event.Error -> showException(event.error)
                is Event.Loading -> {
                    sessionState?.let {
                        stateSession(it, scrollState)
                    } ?: loader()
                }
                is Event.Success -> {
                    // The activity's id is written onto the returned session, so a session opened
                    // as 42 carries id 42 whatever the response held.
                    sessionState = event.data.apply { id = this@OCPIChargingSessionActivity.id }
                    stateSession(sessionState!!, scrollState)
                }
            }
        }

        // A deep link carries the session id as its last path segment
        id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            // Everything after the last "/" must parse as an Int, so ".../sessions/42" gives 42,
            // and a non-numeric tail falls back to the extra.
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1).toIntOrNull()
                ?: intent.getIntExtra(KEY_SESSION_ID, 0)
        } else intent.getIntExtra(KEY_SESSION_ID, 0)
    }

    @ExperimentalMaterialApi
    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    @Composable
    private fun stateSession(session: OCPISession, scrollState: ScrollState){
        Log.e("status", session.status)
        // Content is picked by the exact status string; a status matching none of the six cases
        // renders only the toolbar with empty content.
        CustomScaffold(topBar = {
            ToolBar(
                title = stringResource(
                    id = R.string.charging_session,
                    session.connector?.type.toString()
                ),
                backgroundColor = colorResource(id = R.color.Fill_Primary),
                elevation = 0.dp,
                back = { onBackPressed() }
            )
        }, content =
        {
            when (session.status) {
                "completed" -> {
                    // Completed is a final state, so after drawing the summary the timer is
                    // cancelled and purged, which stops further polling until the next onResume.
                    screenCompletedOCPI(
                        session,
                        scrollState,
                        button = {
                            closeChargingSession(id)
                        }
                    )

                    if (timer != null) {
                        timer.cancel()
                        timer.purge()
                    }
                }
                "starting_disconnected" -> screenStartingDisconnectOCPI(
                    session,
                    scrollState,
                    button = { closeChargingSession(id) }
                )
                "charging_disconnected" -> screenChargingDisconnectOCPI(
                    session,
                    scrollState,
                    button = { closeChargingSession(id) }
                )
                "stopping_disconnected" -> screenStoppingDisconnectOCPI(
                    session,
                    scrollState,
                    button = {
                        closeChargingSession(id)
                    }
                )
                "starting" -> screenStartingOCPI(
                    session,
                    scrollState,
                )
                "charging" -> ScreenChargingOCPI(
                    data = session,
                    state = scrollState,
                    button = {
                        closeChargingSession(id)
                    },
                    openFilter = {
                        ItemFilterSessionFragment.Builder(supportFragmentManager)
                            .setTitle(resources.getString(it.name))
                            .setData(it)
                            .setOnButtonClickedListener { fragment, listener ->
                                it.data = listener

                                // The value picked in the dialog is stored on the filter item
                                // first, then sent as a one-element list together with the
                                // activity's holder and id, so the refreshed session arrives
                                // through the observed LiveData.
                                chargingSessionViewModel.setFilterOCPIChargingSession(
                                    data = this.session,
                                    connectorId = this.id,
                                    filter = listOf(it)
                                )
                                // Dismissed right after the request is sent; the result shows up
                                // later via the holder.
                                fragment.dismiss()
                            }
                            .show()
                    },
                    delFilter = { data, isHasContent ->
                        WarningDialogFragment.Builder(supportFragmentManager)
                            .setTitle(getString(R.string.sure_want_delete_condition))
                            .setMessage(
                                if (isHasContent)
                                    getString(R.string.sure_want_delete_condition_body)
                                else ""
                            )
                            .setButtonOkText(R.string.yes)
                            .setButtonRejectText(R.string.not)
                            .setOnButtonRejectListener {
                                // Rejecting only closes the dialog; no request is made.
                                it.dismiss()
                            }
                            .setOnButtonClickedListener {
                                // Confirming sends the chosen item as a one-element filter list
                                // for the same holder and id, the same path as editing a filter.
                                chargingSessionViewModel.setFilterOCPIChargingSession(
                                    data = this@OCPIChargingSessionActivity.session,
                                    connectorId = this@OCPIChargingSessionActivity.id,
                                    filter = listOf(data)
                                )
                            }
                            .show()
                    },
                    openSettingFilter = {
                        SetupSessionFragment.Builder(supportFragmentManager)
                            .setBatteryChargePercentage(
                                session.limitBatteryPercent ?: 0,
                                session.batteryPercent?.toFloat() ?: 0f
                            )
                            .setChargeKWh(session.limitEnergy)
                            .setChargeTime(session.limitFinishAt)
                            .setChargeOverTime(session.limitFinishAt)
                            .setSessionCost(session.limitAmount)
                            .setOnButtonClickedListener { it.dismiss() }
                            .setListener {
                                // The limits dialog starts from the session's current limits, with
                                // battery limit and current percent defaulting to 0 when absent;
                                // each chosen limit goes to the view model as a one-element filter
                                // list.
                                chargingSessionViewModel.setFilterOCPIChargingSession(
                                    data = this.session,
                                    connectorId = this.id,
                                    filter = listOf(it)
                                )
                            }
                            .show()
                    })
                "stopping" -> screenStoppingOCPI(
                    session,
                    scrollState,
                )
            }
        }
        )
    }

    @Composable
    fun loader(){
        // Full-screen looping animation from the load_blue raw resource, inset by 96 dp, shown
        // until the first successful session.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.load_blue))
        LottieAnimation(
            composition,
            modifier = Modifier
                .fillMaxSize()
                .padding(96.dp),
            iterations = LottieConstants.IterateForever
        )
    }

    override fun onResume() {
        super.onResume()
        // The previous timer is cancelled before it is replaced, so returning to the screen never
        // leaves two polling loops running.
        timer.cancel()
        timer = Timer()
        // Polling restarts with an immediate fetch on every resume.
        upDateValues()
    }

    override fun onStop() {
        // Polling stops while the activity is not visible; purge drops the cancelled tasks from
        // the timer's queue.
        super.onStop()
        timer?.let {
            it.cancel()
            it.purge()
        }
    }

    override fun onBackPressed() {
        // Back goes to NavigationMenuActivity: CLEAR_TOP removes activities above an existing
        // instance in the task, including this one, and SINGLE_TOP reuses that instance instead of
        // creating a new one.
        val intent = Intent(this, NavigationMenuActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    // Polls the session state on the UI thread until the timer is cancelled
    private fun upDateValues() {
        // Any exception from scheduling, such as IllegalStateException from an already cancelled
        // Timer, is swallowed, and then no polling runs.
        try {
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the Timer's own background thread, so the fetch is
                    // posted to the main thread before calling the view model.
                    runOnUiThread {
                        Log.e("statS getSession", "get $id")
                        Log.e("statS S", session.data.value.toString())

                        chargingSessionViewModel.getOCPIChargingSession(
                            session, id
                        )
                    }
                }
            }, 0, TIME_OUT)
        } catch (_: Exception) { }
    }

    internal fun closeChargingSession(id: Int) {
        // The close request goes through the shared holder, so its outcome replaces the displayed
        // session like any poll result.
        chargingSessionViewModel.closeChargingSessionOCPI(session, id)
        // Only the first call adds an observer tied to this activity's lifecycle, on top of the one
        // in setContent.
        if (closeObserved) return
        closeObserved = true
        // Bound to this activity as LifecycleOwner, so it only receives events while started and
        // is removed on destroy; it logs each Event type and never changes the UI.
        session.data.observe(this, {
            if (null != it)
                when (it) {
                    is Event.Error -> Log.d("DEBUG !!: Error ", it.error.toString())
                    is Event.Loading -> Log.d("DEBUG !!: ", "Loading")
                    is Event.Success -> Log.d("DEBUG !!: Success ", it.data.toString())
                }
        })
    }
}
