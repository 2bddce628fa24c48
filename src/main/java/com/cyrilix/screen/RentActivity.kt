/*
 * Shows one rent and the actions available on it. onCreate resolves the rent id and requests the
 * ride inspection; only when that inspection arrives does it set Compose content that observes
 * rent info and command events. Rent info is requested by a Timer started in onMapReady and again
 * after each successful command. While time remains, a bottom sheet over the inflated map layout
 * offers buttons that launch CarInspectionActivity and send open, close or end commands; at
 * secondsToEnd 0 a summary replaces it and the timer is cancelled. The id, the timer and rentState
 * are shared by all these steps.
 */
package com.cyrilix.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.adapter.items.ButtonDialog
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import com.cyrilix.coreviewmodel.data.rent.Extend
import com.cyrilix.coreviewmodel.data.rent.Rent
import com.cyrilix.databinding.ActivityMyCarBinding
import com.cyrilix.screen.fragment.DialogMessegeFragment
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.EndedPropertiesView
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.itemParameter
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.RentViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.getCallCenter

class RentActivity : MvvmAppCompatActivity() {

    /**
     * The root is first set as the content view; setContent later replaces it, and renderRent
     * hosts the same root view again inside AndroidView. NONE is used because it is only touched
     * from the main thread.
     */
    private val binding: ActivityMyCarBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMyCarBinding.inflate(layoutInflater)
    }
    /**
     * Stays 0 until onCreate parses it. Every view model call and every inspection launch in this
     * class takes it.
     */
    private var id = 0

    /**
     * Koin resolves the view model lazily on first access.
     */
    private val rentViewModel: RentViewModel by viewModel()
    /**
     * Filled by getRentInfo and read in Compose through observeAsState. In this class it is
     * requested only by the timer task and by the commandState observer.
     */
    private val rentInfo: Data.DataItem<Rent> = Data.DataItem(MutableLiveData())
    private val rentEnd: Data.DataItem<Rent> = Data.DataItem(MutableLiveData())
    private val rentExtend: Data.DataItem<Extend> = Data.DataItem(MutableLiveData())
    /**
     * renderRent has a parameter with the same name that shadows this field; that parameter
     * receives the current event value, not this holder.
     */
    private val commandState: Data.DataItem<Command> = Data.DataItem(MutableLiveData())
    /**
     * Cancelled in onStop and endRent, and replaced by a fresh Timer in onMapReady.
     */
    private var timer: Timer = Timer()

    /**
     * Its Success event is what triggers setContent, so no rent UI exists before the inspection
     * loads.
     */
    private val inspectionData: Data.DataItem<Inspection> = Data.DataItem(MutableLiveData())
    /**
     * Holds a single MutableState across recompositions and across repeated setContent calls. It
     * is created on the first rent Success and afterwards only has its value replaced, so
     * bodyRender always reads the latest rent.
     */
    var rentState: MutableState<Rent>? = null


    /**
     * Registers three observers and starts the inspection request. The order matters little, since
     * each observer only reacts when its LiveData is set, but the Compose tree is built only
     * inside the inspection observer.
     */
    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        var inspectionState: Inspection? = null

        // A deep link carries the rent id as its last path segment, so "…/rent/42" gives 42; a
        // non-numeric or empty segment gives 0. Without a deep link the id comes from the
        // KEY_ID_RENT extra, defaulting to 0.
        id = if (intent.action == Intent.ACTION_VIEW && intent.dataString != null) {
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1)
                .toIntOrNull() ?: 0
        } else {
            intent?.getIntExtra(KEY_ID_RENT, 0)!!
        }

        // Passes "rent" as the ride type; the result reaches the inspectionData observer below.
        rentViewModel.getInspectionRide(inspectionData, id, "rent")

        // On success, shows a dialog with the formatted end date and the server text, and its
        // single button finishes the activity. On error, the exception is shown with finish passed
        // as the callback.
        rentExtend.data.observe(this) {
            // A null value is ignored rather than matched against the event types.
            if (it != null) when (it) {
                is Event.Loading -> Unit
                is Event.Success -> {
                    DialogMessegeFragment.Builder(supportFragmentManager)
                        .setText(getString(R.string.your_lease_will_end_in, convertData(it.data.endDate)))
                        .setIconRight(R.drawable.ic_history_taxi)
                        .setSubText(it.data.text)
                        .setIcon(R.drawable.ic_calendar)
                        .setButtonBlue(
                            ButtonDialog(
                                text = getString(R.string.thanks_ok),
                                onClick = {
                                    finish()
                                }
                            )
                        ).show()

                }
                is Event.Error -> {
                    this.showException(it.error) {
                        finish()
                    }
                }
            }
        }

        // After a successful command, the rent is fetched again so the sheet shows the new status.
        // Errors are shown but the activity stays open. Loading is not handled here; renderRent
        // draws the overlay for it.
        commandState.data.observe(this) {
            when (it) {
                is Event.Loading -> Unit
                is Event.Success -> {
                    rentViewModel.getRentInfo(id, rentInfo)
                }
                is Event.Error -> {
                    this.showException(it.error)
                }
            }

        }

        inspectionData.data.observe(this) {
            when (it) {
                is Event.Loading -> Unit
                is Event.Success -> {
                    inspectionState = it.data
                    // Runs again on every inspection Success and replaces the whole composition.
                    // Nothing is drawn until rentInfo holds a Success.
                    setContent {
                        val rentEvent = rentInfo.data.observeAsState().value
                        val commandEvent = commandState.data.observeAsState().value
                        val scaffoldState = rememberBottomSheetScaffoldState()
                        // A value of 0 makes renderRent fall back to the default peek height until
                        // bodyRender reports its measured column height.
                        val peekHeightPx = remember { mutableStateOf(0) }
                        // Stays false until the inspection activity returns "started" or the
                        // rented-state button flips it; while true, the main button does nothing.
                        val stateStart = remember { mutableStateOf(false) }

                        if (rentEvent is Event.Success) {
                            // Reuses the field if present, so the state object survives a new
                            // setContent.
                            val rent = rentState ?: mutableStateOf(rentEvent.data).also { state -> rentState = state }
                            rent.value = rentEvent.data

                            // Only exactly 0 switches to the summary. For example, secondsToEnd 1
                            // or any negative value still renders the live sheet.
                            if (rentEvent.data.params.secondsToEnd == 0L) {
                                endRent(rent)
                            } else {
                                renderRent(rent, scaffoldState, peekHeightPx, commandEvent, it.data, stateStart)
                            }
                        }
                    }
                }
                is Event.Error -> {
                    this.showException(it.error) {
                        finish()
                    }
                }
            }
        }


    }

    /**
     * Lays out the bottom sheet scaffold. The map layout and the toolbar form the body, bodyRender
     * supplies the sheet, and a loader overlay is drawn while a command is loading. The launcher
     * created here is passed down so that every button shares one registration.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun renderRent(
        rent: MutableState<Rent>,
        scaffoldState: BottomSheetScaffoldState,
        peekHeightPx: MutableState<Int>,
        commandState: Event<Command>?,
        inspection: Inspection,
        stateStart: MutableState<Boolean>,
    ) {

        // Starts as "back". Each result overwrites it with outcome.toString(), so a missing result
        // becomes "null".
        val result = remember { mutableStateOf("back") }
        val localLauncher =
            rememberLauncherForActivityResult(
                contract = InspectionWithExtraContract(),
                onResult = { outcome ->
                    result.value = outcome.toString()
                    if (outcome == "started") stateStart.value = true
                }
            )

        BottomSheetScaffold(
            modifier = Modifier.fillMaxSize(),
            sheetBackgroundColor = colorResource(id = R.color.white),
            sheetShape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp),
            floatingActionButton = {},
            floatingActionButtonPosition = FabPosition.Center,
            sheetPeekHeight = if (peekHeightPx.value == 0) {
                BottomSheetScaffoldDefaults.SheetPeekHeight
            } else with(LocalDensity.current) {
                (peekHeightPx.value.toDp().value + 24).dp
            },
            sheetContent = {
                rentState?.let { state ->
                    bodyRender(state, peekHeightPx, inspection, localLauncher, result, stateStart)
                }
            },
            scaffoldState = scaffoldState
        ) {
            Box {
                // The update block is empty, so recomposition never touches the hosted view.
                AndroidView(
                    factory = { binding.root },
                    update = { }
                )
                ToolBar(
                    title = stringResource(R.string.rent),
                    back = {
                        finish()
                    },
                    backgroundColor = colorResource(R.color.transparent_white),
                    elevation = 0.dp
                )
            }
        }

        // Drawn after the scaffold, so it sits on top of it. The Box has no size modifier and is
        // sized by the loader.
        if (commandState is Event.Loading) {
            Box(
                modifier =
                Modifier.background(
                    colorResource(R.color.transparent_gray)
                )
            ) {
                loader()
            }
        }
    }

    /**
     * Cancels periodic refresh because the rent is over. Because this runs on every recomposition,
     * cancel and purge may be repeated, and cancelling an already cancelled Timer has no effect.
     * Dates are Unix seconds, formatted by convertData.
     */
    @Composable
    private fun endRent(rent: MutableState<Rent>) {
        timer?.cancel()
        timer?.purge()
        val steps = mutableListOf<Pair<String, String>>()
        steps.add(
            Pair(
                stringResource(R.string.electric_car),
                rent.value.car.brand
            )
        )
        steps.add(
            Pair(
                stringResource(R.string.starting),
                convertData(rent.value.params.startDate)
            )
        )
        steps.add(
            Pair(
                stringResource(R.string.end_session_title),
                convertData(rent.value.params.endDate)
            )
        )
        // Splits the elapsed seconds into whole hours and the remaining minutes. For example, 5430
        // s gives toHours 1 and toMinutes 90 % 60 = 30, which reads as "1 h 30 " followed by the
        // minutes label.
        steps.add(
            Pair(
                stringResource(R.string.duration),
                (rent.value.params.endDate - rent.value.params.startDate).let { seconds ->
                    "${TimeUnit.SECONDS.toHours(seconds)} h ${TimeUnit.SECONDS.toMinutes(seconds) % 60} " +
                        stringResource(R.string.m)
                }
            )
        )
        steps.add(
            Pair(
                stringResource(R.string.charging_start_rent),
                stringResource(R.string.percent_now, rent.value.params.chargeAtStart.toString()),
            )
        )
        steps.add(
            Pair(
                stringResource(R.string.charging_end_rent),
                stringResource(R.string.percent_now, rent.value.params.chargeAtEnd.toString())
            )
        )
        // Closing the summary finishes the activity.
        EndedPropertiesView(stringResource(R.string.lease_is_completed), steps) {
            finish()
        }
    }

    /**
     * Opens CarInspectionActivity and returns its "resultPhoto" string extra. The result code is
     * ignored; a result with no intent yields null.
     */
    class InspectionWithExtraContract :
        ActivityResultContract<InspectionWithExtraResult, String?>() {
        override fun createIntent(
            context: Context,
            input: InspectionWithExtraResult
        ): Intent {
            return Intent(context, CarInspectionActivity::class.java).apply {
                // Callers pass the activity's rent id here, the inspection id as before, and
                // "rent" or "end" as ride.
                putExtra("ID_CAR", input.id)
                putExtra("BEFORE", input.before)
                putExtra("ID_RIDE", input.ride)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return intent?.getStringExtra("resultPhoto")
        }
    }

    class InspectionWithExtraResult(
        val id: Int,
        val before: Int,
        val ride: String
    )

    /**
     * Builds the sheet content: a measured column with the car header, rent parameters, the main
     * action button and, for "rented", the policy text. For any other status, a second column adds
     * force-end and hotline buttons. Only the first column's height feeds peekHeightPx.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun bodyRender(
        rent: MutableState<Rent>,
        peekHeightPx: MutableState<Int>,
        inspection: Inspection,
        inspectionContract: ManagedActivityResultLauncher<InspectionWithExtraResult, String?>,
        resultInspection: MutableState<String>,
        stateStart: MutableState<Boolean>,
    ) {
        /**
         * The size comes from onGloballyPositioned after padding in the chain, so it excludes the
         * 16 dp top padding. The second column below is not included either.
         */
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .onGloballyPositioned { coordinates ->
                    // Set column height using the LayoutCoordinates
                    peekHeightPx.value = coordinates.size.height
                },
        ) {
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = rent.value.car.brand,
                    color = colorResource(id = R.color.Text_Primary),
                    fontSize = dpToSp(20.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                )

                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = rent.value.car.numberplate,
                    color = colorResource(id = R.color.grey),
                    fontSize = dpToSp(20.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                )
            }

            itemParameter(
                stringResource(R.string.starting),
                convertData(rent.value.params.startDate)
            )


            // Shows the end date in red when endedSoon is set; getTimeEnd appends the remaining
            // time in that case.
            itemParameter(
                title = stringResource(R.string.end_session_title),
                body = this@RentActivity.getTimeEnd(rent.value),
                colorText = if (rent.value.params.endedSoon)
                    colorResource(id = R.color.red)
                else
                    colorResource(R.color.Text_Primary)
            )

            itemParameter(
                stringResource(R.string.charging_title), stringResource(
                    R.string.percent_now,
                    rent.value.car.chargeLevel
                )
            )

            // The connector row appears for every status except "rented".
            if (rent.value.params.status != "rented")
                itemParameter(stringResource(R.string.connector), rent.value.car.connector_type)


            // Greyed out at secondsToEnd 0; the click still reaches the lambda, which then does
            // nothing.
            ButtonColor(
                buttonColor = if (rent.value.params.secondsToEnd == 0L) R.color.grey else R.color.root,
                textColor = R.color.white,
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                icon = null,
                text = if (rent.value.params.status == "rented") {
                    stringResource(R.string.start_renting)

                } else {
                    stringResource(R.string.command)
                }

            ) {
                // Dispatches on status. "rented" launches the pre-rent inspection if it is
                // waiting, otherwise it sets stateStart to true. "active" launches the inspection
                // and sends commandOpen immediately, without waiting for the result. "extended"
                // sends commandClose. Any other status does nothing. Each branch uses
                // inspection.id!!, which throws if the id is null.
                if (!stateStart.value) {
                    if (rent.value.params.secondsToEnd == 0L)
                        Unit
                    else
                        when (rent.value.params.status) {
                            "rented" -> {
                                if (inspection.status == "waiting") {
                                    inspectionContract.launch(
                                        InspectionWithExtraResult(
                                            id,
                                            inspection.id!!,
                                            "rent"
                                        )
                                    )
                                } else {
                                    // stateStart is known to be false here, so this always sets it
                                    // to true.
                                    stateStart.value = !stateStart.value
                                }
                            }
                            "active" -> {
                                inspectionContract.launch(
                                    InspectionWithExtraResult(
                                        id,
                                        inspection.id!!,
                                        "rent"
                                    )
                                )
                                rentViewModel.commandOpen(id, inspection.id!!)
                            }
                            "extended" -> {
                                rentViewModel.commandClose(id, inspection.id!!)
                            }
                            else -> {

                            }
                        }

                }

            }

            if (rent.value.params.status == "rented") {
                textPolicy()
            }
        }
        /**
         * For non-"rented" statuses, this column sits below the measured one inside the sheet.
         */
        if (rent.value.params.status != "rented") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ButtonColor(
                    buttonColor = R.color.bg,
                    textColor = R.color.root,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 6.dp)
                        .fillMaxWidth(),
                    icon = null,
                    text = stringResource(R.string.end_lease_forcibly)
                ) {
                    // Acts only when the status is "extended" and time remains. It then launches
                    // the inspection with ride "end" and sends commandExp.
                    if (rent.value.params.secondsToEnd == 0L || rent.value.params.status != "extended")
                        Unit
                    else {
                        inspectionContract.launch(
                            InspectionWithExtraResult(
                                id,
                                inspection.id!!,
                                "end"
                            )
                        )
                        // Takes the inspection id first and the rent id second, the reverse order
                        // of commandOpen and commandClose.
                        rentViewModel.commandExp(inspection.id, id)
                    }
                }

                ButtonColor(
                    buttonColor = R.color.bg,
                    textColor = R.color.root,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 36.dp)
                        .fillMaxWidth(),
                    icon = R.drawable.ic_call,
                    text = stringResource(R.string.call_the_hotline)
                ) {

                    getCallCenter(this@RentActivity)

                }
            }
        }
    }

    /**
     * Multiplies Unix seconds by 1000 to get the milliseconds that Date expects, for example 90
     * becomes 90000 ms. It then formats them with the resource pattern in the default locale and
     * time zone.
     */
    private fun convertData(rent: Long) =
        SimpleDateFormat(getString(R.string.dd_mm_yyyy_hh_mm)).format(Date(rent * 1000))

    /**
     * time for end rent
     */

    @Composable
    private fun getTimeEnd(rent: Rent): String {
        // Appends the remaining time to the end date only when endedSoon is set. At 60 minutes or
        // more it shows whole hours, truncated: 5400 s is 90 minutes and gives 1 with "h". Below
        // 60 minutes it shows minutes: 1500 s gives 25 with the minutes label.
        return StringBuilder().apply {
            append(convertData(rent.params.endDate))
            append(if (rent.params.endedSoon) {
                if (TimeUnit.SECONDS.toMinutes(rent.params.secondsToEnd) >= 60L) {
                    stringResource(
                        R.string.remained_time,
                        TimeUnit.SECONDS.toHours(rent.params.secondsToEnd),
                        "h"
                    )
                } else {
                    stringResource(
                        R.string.remained_time,
                        TimeUnit.SECONDS.toMinutes(rent.params.secondsToEnd),
                        stringResource(R.string.m)
                    )
                }
            } else "")
        }.toString()
    }

    /**
     * policy text
     */

    @Composable
    private fun textPolicy() {
        // Reads the agreement link stored under RENT_AGREEMENT in the "USER" preferences and
        // builds a line in which only the agreement text and the final period carry the "policy"
        // annotation.
        val agreement = getSharedPreferences(
            "USER",
            MODE_PRIVATE
        ).getString("RENT_AGREEMENT", "")
        val text = buildAnnotatedString {
            append(
                stringResource(R.string.clicking_the_start_rental_button_you_confirm_that_you_have_read_and_agree)
            )

            // We attach this *URL* annotation to the following content
            // until `pop()` is called
            pushStringAnnotation(
                tag = "policy",
                annotation = agreement.toString()
            )
            withStyle(
                style = SpanStyle(
                    color = colorResource(
                        id = R.color.root
                    )
                )
            ) {
                append(stringResource(R.string.lease_agreement))
            }
            append(".")

            // Required when calling `pushStringAnnotation`
            pop()
        }
        // A click looks up the "policy" annotation at the tapped offset. Taps on the lead-in text
        // find none and do nothing; a hit opens the stored value with ACTION_VIEW.
        ClickableText(
            text = text,
            modifier = Modifier
                .padding(bottom = 16.dp),
            style = TextStyle(
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(13.dp),
                textAlign = TextAlign.Center
            )
        ) { offset ->
            text.getStringAnnotations(tag = "policy", start = offset, end = offset)
                .firstOrNull()?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.item)))
                }
        }
    }



    /**
     * Schedules getRentInfo with no initial delay and then every TIME_OUT ms. runOnUiThread moves
     * each call from the Timer thread onto the main thread. Any exception thrown while scheduling
     * is caught and dropped, which leaves no refresh running.
     */
    private fun upDateValues() {
        try {
            // At a fixed rate, runs that were delayed are followed by catch-up runs rather than
            // shifting the schedule.
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        rentViewModel.getRentInfo(id, rentInfo)
                    }
                }
            }, 0, TIME_OUT)
        } catch (e: Exception) {
        }
    }

    /**
     * The lambda given to initMap restarts refresh through onMapReady and then requests the user
     * position at ZOOM. Because onStop cancels the timer, refresh resumes only through this path.
     */
    override fun onResume() {
        super.onResume()
        rentViewModel.initMap(this) {
            this.onMapReady()
            rentViewModel.getPositionUser(ZOOM)
        }
    }

    /**
     * Stops periodic refresh while the activity is not visible.
     */
    override fun onStop() {
        super.onStop()
        timer?.cancel()
        timer?.purge()

    }

    /**
     * Установка Обновление данных на маппе
     * @see TimerTask
     */

    fun onMapReady() {
        rentViewModel.setMapStyle()

        // A cancelled Timer cannot schedule again, so a fresh one is made each time the map
        // becomes ready, and any previous one is cancelled first.
        timer.cancel()
        timer = Timer()
        upDateValues()
    }

    companion object {
        /**
         * Intent extra that carries the rent id when the activity is not opened from a deep link.
         */
        const val KEY_ID_RENT = "ID_RENT"
        /**
         * Refresh period in milliseconds, 9 seconds.
         */
        private const val TIME_OUT: Long = 9000
        /**
         * Zoom level passed to getPositionUser.
         */
        const val ZOOM = 10f
    }

}
