/*
 * Shows a car's mileage analytics for a chosen period, taking the car id from the launching
 * intent. A period index held in Compose state drives an effect that computes a start time in
 * epoch seconds and asks the view model to load telemetry into a shared LiveData holder. The
 * composable observes that holder and maps its Loading, Success and Error events onto a spinner
 * flag, the stored chart list and a call to showException. The chart list lives in a public field,
 * and the list content builder is handed this activity. Two helpers thin long lists by keeping
 * every n-th element.
 */
package com.cyrilix.screen

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.TelemetryChart
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.noRippleClickable
import com.cyrilix.viewmodel.AnalyticsMileageViewModel
import java.util.Calendar
import java.util.GregorianCalendar
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class AnalyticsMileageActivity : MvvmAppCompatActivity() {
    companion object

    /**
     * Set during composition on the first Success; it stays null until then, which keeps the list
     * hidden.
     */
    var historyState: MutableState<List<TelemetryChart>>? = null

    private val analyticsMileageViewModel: AnalyticsMileageViewModel by viewModel()
    /**
     * Passed to the view model as the destination of each request and observed below, so loading
     * and rendering meet only through its LiveData.
     */
    private val carHistoryData = Data.DataItem<List<TelemetryChart>>(MutableLiveData())
    /**
     * Fallback car id, used when the intent carries no ID_CAR extra.
     */
    private var id = 113

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        id = intent.getIntExtra("ID_CAR", id)

        setContent {

            val historyResponse = carHistoryData.data.observeAsState()
            val listState = rememberLazyListState()
            val scrollState = rememberScrollState()
            // Starts true so the spinner shows until the first Success or Error arrives; while the
            // LiveData is still empty, none of the when branches below run.
            val updateState = remember { mutableStateOf(true) }
            // Period index: 0 is today, 1 this month and 2 the last year. Changing it restarts the
            // LaunchedEffect below, which issues a new request.
            val timeState = remember { mutableStateOf(0) }
            LaunchedEffect(timeState.value) {
                when (timeState.value) {
                    0 -> {
                        // Midnight today in the device time zone; dividing by 1000 turns
                        // milliseconds into the epoch seconds the request takes.
                        val startTime = GregorianCalendar.getInstance()
                        startTime[Calendar.HOUR_OF_DAY] = 0
                        startTime[Calendar.MINUTE] = 0
                        startTime[Calendar.SECOND] = 0
                        startTime[Calendar.MILLISECOND] = 0
                        analyticsMileageViewModel.getTelemetryMileage(
                            data = carHistoryData,
                            carId = id,
                            dateFrom = startTime.timeInMillis / 1000,
                            null
                        )
                    }

                    1 -> {
                        val startTime = GregorianCalendar.getInstance()
                        // The time of day is reset here, so the start lands on day 1 at midnight.
                        startTime.clear(Calendar.HOUR_OF_DAY)
                        startTime[Calendar.HOUR_OF_DAY] = 0
                        startTime[Calendar.MINUTE] = 0
                        startTime[Calendar.SECOND] = 0
                        startTime[Calendar.MILLISECOND] = 0
                        // Steps back DATE minus one days; for example, on the 17th it adds -16 and
                        // lands on the 1st of the month.
                        startTime.add(Calendar.DATE, -(startTime[Calendar.DATE] - 1))//get to 1 day
                        analyticsMileageViewModel.getTelemetryMileage(
                            data = carHistoryData,
                            carId = id,
                            dateFrom = startTime.timeInMillis / 1000,
                            null
                        )
                    }

                    2 -> {
                        val startTime = GregorianCalendar.getInstance()
                        // One year back from the current instant; unlike the other cases, the time
                        // of day is kept.
                        startTime.add(Calendar.YEAR, -1)
                        analyticsMileageViewModel.getTelemetryMileage(
                            data = carHistoryData,
                            carId = id,
                            dateFrom = startTime.timeInMillis / 1000,
                            null
                        )
                    }
                }
            }
            // Maps each LiveData event to screen state; these assignments run during composition,
            // not in a callback.
            when (val current = historyResponse.value) {
                is Event.Error -> {
                    updateState.value = false
                    // Keyed on the event object, so showException runs once per distinct error
                    // rather than on every recomposition.
                    LaunchedEffect(current) { showException(current.error) { } }
                }

                is Event.Success -> {
                    updateState.value = false
                    // remember without a key keeps the first value it was given across
                    // recompositions of this branch.
                    historyState = remember { mutableStateOf(current.data) }
                }

                is Event.Loading -> {
                    updateState.value = true
                }
            }
            CustomScaffold(
                backgroundColor = colorResource(R.color.Fill_Primary),
                topBar = {
                    ToolBar(
                        title = stringResource(R.string.analytics_mileage),
                        back = { onBackPressed() },
                        backgroundColor = colorResource(R.color.Fill_Primary),
                        elevation = 0.dp
                    )
                },
                content = { paddingValues ->
                    Column(modifier = Modifier.padding(paddingValues)) {
                        // period switches: 0 - current day, 1 - current month
                        Row(modifier = Modifier.horizontalScroll(scrollState)) {
                            Box(modifier = Modifier.noRippleClickable { timeState.value = 0 })
                            Box(modifier = Modifier.noRippleClickable { timeState.value = 1 })
                        }
                        if (updateState.value) {
                            CircularProgressIndicator()
                        } else {
                            // The builder gets this activity, the period row's scroll state and
                            // the period state; the list is skipped entirely until historyState is
                            // set.
                            if (historyState != null) LazyColumn(state = listState, content = HistoryListContent(this@AnalyticsMileageActivity, scrollState, timeState))
                        }
                    }
                }
            )
        }
    }

    /**
     * Thins a list toward a thousand points by keeping indices divisible by the step. Because of
     * integer division the result can hold almost 2000: 2500 items give step 2 and keep 1250,
     * while 1999 items give step 1 and keep all. Empty input returns empty.
     */
    fun reduceArrayFloatSize(inputArray: List<Float>): List<Float> {
        val step = if (inputArray.size <= 1000) 1 else inputArray.size / 1000

        return inputArray.filterIndexed { index, _ -> index % step == 0 }
    }

    /**
     * Uses the same step rule as reduceArrayFloatSize, so a string list and a float list of equal
     * size keep the same indices and stay paired.
     */
    fun reduceArrayStringSize(inputArray: List<String>): List<String> {
        val step = if (inputArray.size <= 1000) 1 else inputArray.size / 1000

        return inputArray.filterIndexed { index, _ -> index % step == 0 }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide animation applies to this activity's exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
