/*
 * Shows one charging session in Compose, choosing a screen from the session's status string and
 * refreshing it from the view model every eight seconds while the activity is resumed. onCreate
 * reads the session id either from the tail of a view intent's URL or from the KEY_SESSION_ID
 * extra. onResume starts a Timer that calls getChargingSession on the UI thread, which writes
 * Loading, Success or Error events into the session LiveData that setContent observes. Filter
 * dialogs and the stop button call the view model with the same id and holder. stopClicked
 * overlays a loader while a stop request is loading.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.EndChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.fragment.WarningDialogFragment
import com.cyrilix.screen.fragment.session.ItemFilterSessionFragment
import com.cyrilix.screen.fragment.session.SetupSessionFragment
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.screenCompleted
import com.cyrilix.view.screenStartingDisconnect
import com.cyrilix.view.screenStopping
import com.cyrilix.view.charging.screenCharging
import com.cyrilix.view.charging.screenChargingDisconnect
import com.cyrilix.view.charging.screenStoppingDisconnect
import com.cyrilix.view.charging.screenStarting
import com.cyrilix.viewmodel.ChargingSessionViewModel
import java.util.Timer
import java.util.TimerTask
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class ChargingSessionActivity : MvvmAppCompatActivity() {
    companion object{
        const val KEY_SESSION_ID="SESSION_ID"
        /**
         * Polling period in milliseconds; the first poll fires with no delay, then one every 8000
         * ms.
         */
        private const val TIME_OUT=8000L
    }
    private val chargingSessionViewModel: ChargingSessionViewModel by viewModel()
    /**
     * Shared holder whose LiveData receives both polling results and filter-change results, so
     * either kind of update redraws the same screen.
     */
    private val session=Data.DataItem<Session>(MutableLiveData())
    /**
     * Replaced in onResume because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private var timer=Timer()
    /**
     * Compose state, so flipping it triggers recomposition and adds or removes the loader overlay.
     */
    private var stopClicked by mutableStateOf(false)
    /**
     * Stays 0 when neither the URL nor the extra yields a number.
     */
    var id=0
    /**
     * Becomes true only after the stop button reports true and the stored counter has run down to
     * zero; sent to the menu as OPEN_REVIEWS.
     */
    var rate = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Last received session, shown again while a refresh is loading
        var oldSession:Session? = null
        setContent{
            val sessionEvent by session.data.observeAsState()
            val scrollState = rememberScrollState()
            when (sessionEvent) {
                is Event.Error -> {
                    showException((sessionEvent as Event.Error<Session>).error)
                }
                is Event.Loading -> {
                    // After a first success, a refresh keeps showing the last session instead of
                    // flashing the loader; only the very first load shows the loader alone.
                    if (oldSession != null) {
                        stateSession(oldSession!!, scrollState)
                    } else {
                        loader()
                    }
                }
                is Event.Success -> {
                    oldSession = (sessionEvent as Event.Success<Session>).data
                    // Overwrites the received id with the activity's id, which the toolbar title
                    // then displays.
                    oldSession!!.id = id.toString()
                    // Keyed on the event, so it runs once per new success and clears the flag set
                    // when a stop request began loading.
                    LaunchedEffect(sessionEvent) { stopClicked = false }
                    stateSession(oldSession!!, scrollState)
                }
                else -> {}
            }
            // Composed after the status screen, so the loader is drawn in addition to it rather
            // than replacing it.
            if(stopClicked){
                loader()
            }
        }
        // For a view intent, the text after the last slash is parsed, for example
        // ".../sessions/42" gives 42 and a non-numeric tail gives 0; otherwise the extra is read
        // with default 0.
        id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null){
            val splitUrl=intent.dataString!!
            val index=splitUrl.lastIndexOf("/")
            splitUrl.substring(index + 1).toIntOrNull() ?: 0
        } else {
            intent?.getIntExtra(KEY_SESSION_ID, 0)!!
        }
    }
    @Composable
    private fun stateSession(session:Session,scrollState: ScrollState){
        CustomScaffold(
            topBar = {
            ToolBar(
                stringResource(R.string.charging_session, session.id),
                back = { onBackPressed() },
                backgroundColor = colorResource(id = R.color.Fill_Primary),
                elevation = 0.dp
            )
        }) {
            // A status not listed here renders nothing inside the scaffold.
            when (session.status){
                "completed" -> {
                    screenCompleted(session,scrollState) { onBackPressed() }
                    // Stops polling once the session is completed; this runs during composition,
                    // so it may run on every recomposition, and a later onResume starts a new
                    // timer.
                    timer.cancel()
                    timer.purge()
                }
                "starting_disconnected" -> screenStartingDisconnect(session,scrollState) { onBackPressed() }
                "charging_disconnected" -> screenChargingDisconnect(session,scrollState) { onBackPressed() }
                "stopping_disconnected" -> screenStoppingDisconnect(session,scrollState) { onBackPressed() }
                "starting" ->{ screenStarting(session,scrollState)}
                "charging" ->{
                    screenCharging(
                        session,
                        scrollState,
                        button = {
                        closeChargingSession(id)
                            if(it){
                                // Each finished session lowers the counter; the review prompt opens once it reaches zero
                                val userSaved=getSharedPreferences("USER",MODE_PRIVATE)
                                val probability = userSaved.getFloat("PROBABILITY_REVIEWS",4f)
                                // With the default of 4, the stored values run 4, 3, 2, 1 on the
                                // first four stops, leaving rate false; the fifth sees 0 and sets
                                // it true, and every later stop sees a negative value, so it stays
                                // true.
                                rate= 0f >=probability
                                with(userSaved.edit()){
                                    putFloat("PROBABILITY_REVIEWS",probability-1f)
                                    apply()
                                }
                            }
                    },
                        openFilter = { typeFilter ->
                        ItemFilterSessionFragment.Builder(supportFragmentManager).setTitle(resources.getString(typeFilter.name))
                            .setData(typeFilter)
                            .setOnButtonClickedListener{ dialog, value ->
                                typeFilter.data=value
                                // The result lands in the shared session holder, so the screen
                                // updates through the same observer used for polling.
                                chargingSessionViewModel.setFilterChargingSession(this@ChargingSessionActivity.session,id,listOf(typeFilter))
                                dialog.dismiss()
                            }.show()
                    },
                        delFilter = { typeFilter, state ->
                        WarningDialogFragment.Builder(supportFragmentManager)
                            .setTitle(getString(R.string.sure_want_delete_condition))
                            .setMessage(if(state)getString(R.string.sure_want_delete_condition_body) else "")
                            .setButtonOkText(R.string.yes).setButtonRejectText(R.string.not)
                            .setOnButtonRejectListener { it.dismiss() }
                            .setOnButtonClickedListener {
                                    // Confirming sends the same view-model call used when a filter
                                    // is set, passing the filter object as it currently is.
                                    chargingSessionViewModel.setFilterChargingSession(this@ChargingSessionActivity.session,id,listOf(typeFilter))
                            }.show()
                    },
                    openSettingFilter={
                        SetupSessionFragment.Builder(supportFragmentManager)
                            .setBatteryChargePercentage(session.limitBatteryPercent?:0,session.batteryPercentage?.toFloat()?:0f)
                            .setChargeKWh(session.limitEnergy)
                            .setChargeTime(session.limitFinishAt)
                            .setChargeOverTime(session.limitTime)
                            .setSessionCost(session.limitAmount)
                            .setOnButtonClickedListener{ dialog ->
                                dialog.dismiss()
                            }
                            .setListener{typeFilter ->
                                chargingSessionViewModel.setFilterChargingSession(this@ChargingSessionActivity.session,id,listOf(typeFilter))
                            }.show()
                    }
                    )
                }
                "stopping" -> screenStopping(session,scrollState)
            }
        }
    }

    @Composable
    fun loader(){
        // Loads the bundled raw animation and repeats it for as long as it stays composed.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.load_blue))
        LottieAnimation(composition=composition, modifier = Modifier
            .fillMaxSize()
            .padding(96.dp), iterations = Int.MAX_VALUE)
    }

    override fun onResume() {
        super.onResume()
        // Cancels the previous timer first so that its task cannot keep polling alongside the new
        // one.
        timer.cancel()
        timer=Timer()
        upDateValues()
    }

    override fun onStop() {
        super.onStop()
        // Polling runs only while the screen is in the foreground; onResume restarts it.
        timer?.cancel()
        timer?.purge()
    }

    override fun onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP returns to an existing menu instance in the task, removing
        // activities above it, instead of stacking a new one.
        val intent=Intent(this,NavigationMenuActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("OPEN_REVIEWS",rate)
        startActivity(intent)
    }

    // Polls the session state periodically while the screen is visible
    private fun upDateValues(){
        try {
            // The task runs on the timer's own thread, so runOnUiThread hands the view-model call
            // to the main thread.
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    runOnUiThread(java.lang.Runnable {
                        chargingSessionViewModel.getChargingSession(session,id)
                    })
                }
            }, 0,TIME_OUT)
        } catch (e: Exception) {
        }
    }
    internal fun closeChargingSession(id:Int){
        // A fresh holder is made for each stop request, and its observer is bound to this
        // activity's lifecycle.
        val stopDataItem = Data.DataItem<EndChargingSession>(MutableLiveData())
        chargingSessionViewModel.closeChargingSession(stopDataItem, id)
        stopDataItem.data.observe(this){ event->
                when (event) {
                    is Event.Success<EndChargingSession> ->{
                        Log.d("DEBUG !!: Success ",event.data.toString())
                    }
                    is Event.Error ->{
                       showException(event.error)
                    }
                    is Event.Loading ->{
                        Log.d("DEBUG !!: ","Loading")
                        // Shows the loader overlay until the next successful session event clears
                        // it in the composition.
                        stopClicked=true
                    }
                }
            }
    }
}
