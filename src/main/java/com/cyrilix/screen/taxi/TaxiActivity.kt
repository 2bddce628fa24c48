/*
 * Shows one taxi shift. The shift id comes from the last path segment of a VIEW intent's URI, or
 * else from the KEY_SHIFT_ID extra. With no id, a dialog offers the shift history or closes the
 * screen. With an id, a Compose tree observes the Data holders that the view model fills: shift
 * state, command result, shift end and Bluetooth device. It shows either the map with a bottom
 * sheet or an end-of-shift summary. Polling runs only after onResume's map init calls onMapReady.
 * onMapReady starts a Timer that refreshes the shift state every TIME_OUT on the UI thread, and
 * onStop or a closed shift cancels it.
 */
package com.cyrilix.screen.taxi

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.FabPosition
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.adapter.items.ButtonDialog
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.BluetoothDevice
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.taxi.Items
import com.cyrilix.coreviewmodel.data.taxi.StateTaxi
import com.cyrilix.databinding.ActivityTaxiBinding
import com.cyrilix.screen.fragment.DialogMessegeFragment
import com.cyrilix.screen.fragment.ListHistoryFragment
import com.cyrilix.screen.fragment.WarningDialogFragment
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.EndedPropertiesView
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.itemParameter
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.TaxiViewModel
import com.cyrilix.view.ButtonColor
import java.util.Timer
import java.util.TimerTask
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.getCallCenter

class TaxiActivity : MvvmAppCompatActivity() {

    companion object {
        const val KEY_CAR_COMMAND_ID = "CAR_COMMAND_ID"
        const val KEY_SHIFT_ID = "KEY_SHIFT_ID"
        /**
         * Period in milliseconds between shift-state polls. The first poll runs with zero delay,
         * so state is requested as soon as the map is ready.
         */
        private const val TIME_OUT: Long = 10_000L
    }

    /**
     * The root is set as the content view and is also handed to AndroidView inside renderTaxi, so
     * the inflated layout sits behind the toolbar.
     */
    private val binding by viewBinding(ActivityTaxiBinding::inflate)
    private val taxiViewModel: TaxiViewModel by viewModel()

    /**
     * Set to true once the shift end is loading. From then on the main area shows a white loader
     * instead of the sheet. Nothing in this class sets it back to false.
     */
    private var endRentState = false
    /**
     * Created on the first successful shift load. Its null-ness decides whether the loading state
     * shows a full-screen loader, and the sheet content reads it directly.
     */
    var taxiState: MutableState<StateTaxi>? = null
    /**
     * Each Data holder wraps a LiveData of Event values. The view model receives the holder and
     * publishes Loading, Success or Error into it, and this class reacts through observers or
     * observeAsState.
     */
    internal val shiftHistory = Data.DataItem<ResultList<Items>>(MutableLiveData())
    internal val stateShift = Data.DataItem<StateTaxi>(MutableLiveData())
    internal val shiftEnd = Data.DataItem<Items>(MutableLiveData())
    private val commandCar = Data.DataItem<Boolean>(MutableLiveData())
    private val bluetoothDevice = Data.DataItem<BluetoothDevice>(MutableLiveData())
    /**
     * Starts as (0,0). Nothing in this class resizes it; it is only passed to onStart.
     */
    val size = Point()
    /**
     * Replaced rather than reused in onMapReady, because a java.util.Timer that has been cancelled
     * cannot schedule new tasks.
     */
    private var timer = Timer()
    /**
     * The shift id. An empty value selects the no-shift dialog path instead of the Compose screen.
     */
    internal var id: String = ""
    /**
     * The last shift id seen in a successful state. The toolbar uses it when the passed state is
     * null.
     */
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            // Takes the text after the last '/'. For example, "a/b/42" yields "42". With no '/',
            // lastIndexOf gives -1, so the whole string is used.
            id = intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1)
        } else {
            // A missing extra becomes "", which leads to the no-shift dialog below.
            id = intent?.getStringExtra(KEY_SHIFT_ID).orEmpty()
        }

        // Shift-end errors are handled only here, and the activity finishes after the error is
        // dismissed; the Compose tree skips Error for this holder.
        shiftEnd.data.observe(this) { state ->
            when (state) {
                is Event.Error ->
                    showException(state.error) {
                        finish()
                    }
            }
        }

        // Command errors are shown, but the screen stays open.
        commandCar.data.observe(this) { state ->
            when (state) {
                is Event.Error -> showException(state.error)
            }
        }

        // No shift id: the dialog's right icon opens the history list, and the blue button closes
        // the activity.
        if (id.isEmpty()) {

            DialogMessegeFragment.Builder(
                supportFragmentManager
            )
                .setTitle("")
                .setText(getString(R.string.no_shift_assigned_to_you))
                .setIconRight(R.drawable.ic_history_taxi)
                .setSubText(getString(R.string.contact_manager))
                .setIcon(R.drawable.ic_calendar)
                .setOnButtonRightListener {
                    // History is requested first, so the list fragment binds to the same
                    // shiftHistory holder that the request fills.
                    taxiViewModel.getHistoryShift(shiftHistory)
                    ListHistoryFragment.Builder(
                        supportFragmentManager
                    ).setTitle(resources.getString(R.string.history_shift_sessions))
                        .setTextNullList(getString(R.string.text_null_list_taxi))
                        .setListAdapterListener {
                            it(`TaxiActivityLambda-1`, shiftHistory as Data<Event<Any>>)
                        }
                        .show()
                }
                .setButtonBlue(ButtonDialog(
                    getString(R.string.thanks_ok), null
                ) {
                    finish()
                })
                .show()
        } else {
            // Everything below recomposes whenever one of the observed LiveData values changes.
            setContent {
                val shiftState by stateShift.data.observeAsState()
                val commandState by commandCar.data.observeAsState()
                val shiftEndState by shiftEnd.data.observeAsState()

                // The value is unused; observing only keeps the holder subscribed and recomposes
                // on each device update.
                bluetoothDevice.data.observeAsState()

                val scaffoldState = rememberBottomSheetScaffoldState()

                // Pixel height of the sheet body as measured by bodyRender. It stays 0 until the
                // first layout pass.
                val peekHeightPx = remember { mutableStateOf(0) }

                // Title of the last alert for which the recommendation screen was opened.
                val shownAlertTitle = remember { mutableStateOf<Any?>(null) }

                // statT is non-null only for Success. Error shows a dialog once per new error
                // event, because LaunchedEffect is keyed on the event. Loading shows a loader only
                // before any state exists.
                val statT = when (shiftState) {
                    is Event.Error -> {
                        LaunchedEffect(shiftState) {
                            showException((shiftState as Event.Error).error) {
                                finish()
                            }
                        }
                        null
                    }
                    is Event.Loading -> {
                        if (taxiState == null) loader()
                        null
                    }
                    is Event.Success -> {
                        if ((shiftState as Event.Success<StateTaxi>).data.alert != null) {
                            val alertTitle = (shiftState as Event.Success<StateTaxi>).data.alert!!.title
                            // The effect reruns only when the title changes. If the alert
                            // disappears and returns with the same title, the effect restarts, but
                            // shownAlertTitle stops a second recommendation screen from opening.
                            LaunchedEffect(alertTitle) {
                                if (shownAlertTitle.value != alertTitle) {
                                    shownAlertTitle.value = alertTitle
                                    val intentRecom = Intent(this@TaxiActivity,
                                        RecommendationsChargingActivity::class.java)
                                    intentRecom.putExtra("KEY_RECOMMEND_ID", alertTitle.toInt())
                                    startActivity(intentRecom)
                                }
                            }
                        }
                        // remember keeps the MutableState from the first composition at this call
                        // site, and that object is also published to the taxiState field.
                        taxiState = remember {
                            mutableStateOf((shiftState as Event.Success<StateTaxi>).data)
                        }
                        taxiState
                    }
                    else -> null
                }

                // Shift end: Loading flags endRentState, and Success shows a summary built from
                // the returned parameters. Closing the summary finishes the activity.
                when (shiftEndState) {
                    is Event.Error -> {
                        // The error dialog is shown by the shiftEnd observer in onCreate.
                    }
                    is Event.Loading -> {
                        endRentState = true
                    }
                    is Event.Success -> {
                        val parameters = (shiftEndState as Event.Success<Items>).data.parameters
                        // Converts each parameter into a name/value pair in list order for the
                        // summary view.
                        val pairList = mutableListOf<Pair<String, String>>()
                        for (x in parameters) {
                            pairList.add(Pair(x.name, x.value))
                        }
                        EndedPropertiesView(stringResource(R.string.end_shift_sessions, id),
                            pairList) {
                            finish()
                        }

                    }
                }

                // A "closed" shift shows the summary from its own parameters, whether or not an
                // end request ran. Otherwise the loader appears while ending, or else the map and
                // sheet.
                when (statT?.value?.state) {
                    "closed" -> {
                        endRentTaxi(statT!!)
                    }
                    else -> {
                        if (endRentState) {
                            Box(modifier = Modifier.background(colorResource(R.color.white)),
                                contentAlignment = Alignment.TopStart
                            ) { loader() }
                        } else {
                            renderTaxi(statT, scaffoldState, peekHeightPx, commandState)
                        }
                    }
                }

                // The white overlay is drawn last, so it covers everything, but only during the
                // very first load. Later polls in Loading keep showing the previous state.
                if (shiftState is Event.Loading && taxiState == null) {
                    Box(modifier = Modifier.background(colorResource(R.color.white)),
                        contentAlignment = Alignment.TopStart
                    ) {
                        loader()
                    }
                }
                if (statT != null) {
                    // Written during composition, so the toolbar fallback follows the latest
                    // successful id.
                    title = statT.value.id
                }
            }

        }
    }

    /**
     * Lays out the map scaffold with the sheet, toolbar and command overlay. Once measured, the
     * peek height is the body height converted to dp plus 24. For example, 600 px at density 2.0
     * gives 300 + 24 = 324 dp.
     */
    @Composable
    private fun renderTaxi(
        taxi: MutableState<StateTaxi>?,
        scaffoldState: BottomSheetScaffoldState,
        peekHeightPx: MutableState<Int>,
        commandState: Event<Boolean>?,
    ) {
        // Peek height follows the measured sheet body, converted from px to dp.
        val sheetPeekHeight = if (peekHeightPx.value == 0) {
            // 0 means bodyRender has not measured yet, so the material default peek height is
            // used.
            BottomSheetScaffoldDefaults.SheetPeekHeight
        } else {
            (peekHeightPx.value / LocalDensity.current.density + 24).dp
        }

        BottomSheetScaffold(
            sheetContent = {
                if (taxiState != null) {
                    // Reads the taxiState field rather than the taxi parameter, so the sheet stays
                    // empty until a Success has created it.
                    bodyRender(taxiState!!, peekHeightPx)
                }
            },
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            floatingActionButton = { },
            floatingActionButtonPosition = FabPosition.Center,
            sheetShape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp),
            sheetBackgroundColor = colorResource(R.color.white),
            sheetPeekHeight = sheetPeekHeight,
            content = {
                Box(modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // The factory returns the existing binding root instead of inflating a new
                    // view, and update does nothing, so the view is never rebound.
                    AndroidView(
                        factory = {
                            binding.root
                        },
                        update = { },
                    )

                    Column(verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End) {

                        // Uses the current state's id, or the stored title when the state is null.
                        val textToolbar =
                            stringResource(R.string.taxi_shift, taxi?.value?.id
                                ?: title)

                        ToolBar(
                            textToolbar,
                            back = { finish() },
                            backgroundColor = colorResource(id = R.color.transparent_white),
                            elevation = 0.dp,
                            rightIcon = R.drawable.ic_history_taxi,
                            rightButton = {
                                taxiViewModel.getHistoryShift(shiftHistory)
                                ListHistoryFragment.Builder(
                                    supportFragmentManager
                                ).setTitle(resources.getString(R.string.history_shift_sessions))
                                    .setTextNullList(getString(R.string.text_null_list_taxi))
                                    .setListAdapterListener {
                                        it(`TaxiActivityLambda-3`, shiftHistory as Data<Event<Any>>)
                                    }
                                    .show()
                            })
                    }
                }
            }
        )

        // The semi-transparent gray overlay is drawn after the scaffold, so it covers it while a
        // command is in flight.
        if (commandState is Event.Loading) {
            Box(modifier = Modifier.background(colorResource(R.color.transparent_gray)),
                contentAlignment = Alignment.TopStart
            ) {
                loader()
            }
        }
    }

    /**
     * Shows the summary for a closed shift and stops polling, so a closed shift is not refreshed.
     * This runs on every recomposition, and repeated Timer.cancel and purge calls have no further
     * effect.
     */
    @Composable
    private fun endRentTaxi(taxi: MutableState<StateTaxi>) {
        val pairList = mutableListOf<Pair<String, String>>()
        for (x in taxi.value.parameters) {
            pairList.add(Pair(x.name, x.value))
        }
        EndedPropertiesView(stringResource(R.string.end_shift_sessions, id),
            pairList) {
            finish()
        }
        timer.cancel()
        timer.purge()
    }

    override fun onResume() {
        super.onResume()
        // Polling restarts on each resume, because the map init callback runs onMapReady, which
        // builds a fresh timer.
        taxiViewModel.initMap(this) {
            onMapReady()
        }
    }

    /**
     * Only the Column is measured into peekHeightPx, so the collapsed sheet shows the car,
     * parameters and main button. The end-session and hotline buttons below it appear only when
     * the sheet is expanded.
     */
    @Composable
    private fun bodyRender(
        tState: MutableState<StateTaxi>,
        peekHeightPx: MutableState<Int>,
    ) {
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .onGloballyPositioned { coordinates ->
                    peekHeightPx.value =
                        coordinates.size.height
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                    Text(
                        modifier = Modifier,
                        text = tState.value.car?.brand.toString(),
                        color = colorResource(id = R.color.Text_Primary),
                        fontSize = dpToSp(20.dp),
                        textAlign = TextAlign.Start,
                        fontWeight = FontWeight.Bold,
                    )

                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = tState.value.car?.numberplate.toString(),
                    color = colorResource(id = R.color.grey),
                    fontSize = dpToSp(20.dp),
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Bold
                )
            }

            // Each parameter becomes one title/body row, in list order.
            tState.value.parameters.forEach {
                itemParameter(title = it.name, body = it.value)
            }

            ButtonColor(R.color.root,
                R.color.white,
                Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .fillMaxWidth(),
                icon = null,
                text = if (tState.value.state == "scheduled") {
                    stringResource(R.string.start_shift)
                } else {
                    stringResource(R.string.command)
                }) {
                // onStart receives every holder, so its results reach stateShift, bluetoothDevice
                // and commandCar, and the command overlay and error dialog follow from them.
                taxiViewModel.onStart(size, this@TaxiActivity, stateShift, bluetoothDevice, tState, commandCar)
            }
        }

        // Ending is offered only once the shift has left "scheduled". Confirming calls
        // setShiftEnd, and its result drives endRentState, the summary or the error observer.
        if (tState.value.state != "scheduled") {
            ButtonColor(R.color.bg, R.color.root, Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                .fillMaxWidth(),
                icon = null,
                text = stringResource(R.string.end_session_button),
            ) {
                WarningDialogFragment.Builder(supportFragmentManager)
                    .setMessage(getString(R.string.end_shift_info))
                    .setTitle(getString(R.string.warning))
                    .setButtonOkText(R.string.yes)
                    .setButtonRejectText(R.string.not)
                    .setOnButtonRejectListener { }
                    .setOnButtonClickedListener {
                        taxiViewModel.setShiftEnd(shiftEnd, id)
                    }
                    .show()
            }
        }

        ButtonColor(R.color.bg, R.color.root, Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 36.dp)
            .fillMaxWidth(),
            icon = R.drawable.ic_call,
            text = stringResource(R.string.call_the_hotline),
        ) {
            // The hotline button delegates to getCallCenter with this activity as its argument.
            getCallCenter(this@TaxiActivity)
        }
    }

    fun setBleCommand(command: String, data: Data<Event<List<String>>>) {
        // Public pass-through that lets callers outside this class send a BLE command through the
        // view model into a caller-owned holder.
        taxiViewModel.setBleCommand(command, data)
    }

    fun onMapReady() {

        // Runs as the initMap callback, so polling begins only after the map is ready.
        taxiViewModel.setMapStyle()

        // Poll the shift state periodically.
        timer.cancel()
        // Cancelling first keeps repeated resumes from stacking several polling timers, and a new
        // Timer is needed because a cancelled one rejects new tasks.
        timer = Timer()
        upDateValues()
    }

    private fun upDateValues() {
        try {
            // If scheduling throws, for example on an already cancelled timer, the exception is
            // swallowed and no polling runs until the next onMapReady.
            timer.scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the timer's background thread. runOnUiThread moves the
                        // request onto the main thread, where the activity's other view model
                        // calls run.
                        runOnUiThread(Runnable {
                            // Reads the id field at run time, so each poll uses the current shift
                            // id.
                            taxiViewModel.getShiftTaxi(stateShift, this@TaxiActivity.id)
                        })
                    }
                },
                0,
                TIME_OUT
            )
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops polling while the activity is not visible. The next onResume restarts it through
        // the map init.
        timer.cancel()
        timer.purge()
    }

}
