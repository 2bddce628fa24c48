/*
 * Shows the user's charging sessions as one list merged from two histories, a plain one and an
 * OCPI one. Each resume asks the view model to fill two `Data.DataList` holders. The Compose
 * content observes their LiveData, and a `LaunchedEffect` merges both answers into a remembered
 * snapshot list. A `LazyColumn` shows that list newest first, with a loader dialog while either
 * answer is still `Event.Loading`. The class also offers `CircularBattery`, a ring gauge for start
 * and finish charge with centred text from `DisplayText`.
 */
package com.cyrilix.superapp.screen.charging

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsHistory
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsOcpiHistory
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.charging.itemHistorySession
import com.cyrilix.view.dialogLoader
import com.cyrilix.viewmodel.SessionHistoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

/**
 * Both holders are created once per activity instance, so every resume reloads into the same
 * LiveData that the Compose content already observes.
 */
class SessionHistoryActivity : MvvmAppCompatActivity() {

    /**
     * Resolved lazily through Koin's `viewModel` delegate and scoped to this activity, so fetches
     * started in `onResume` outlive recomposition.
     */
    private val sessionHistoryViewModel by viewModel<SessionHistoryViewModel>()
    /**
     * Passed to `getHistoryCharging` on each resume. Its LiveData carries the `Event` (loading,
     * error or success list) that drives the merge and the loader.
     */
    private val sessionHistory = Data.DataList<SessionsHistory>(MutableLiveData())
    /**
     * Same role as `sessionHistory`, but for the OCPI history fetched by `getOCPIHistoryCharging`.
     */
    private val sessionHistoryOCPI = Data.DataList<SessionsOcpiHistory>(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Shared by the toolbar, which reads the scroll position for its elevation, and by the
            // `LazyColumn`, which owns the scrolling.
            val listState = rememberLazyListState()
            val listHistory = sessionHistory.data.observeAsState()
            val listOCPIHistory = sessionHistoryOCPI.data.observeAsState()
            // Accumulates merged rows across recompositions. Rows are only ever added, never
            // removed, and the list starts empty again whenever the activity is recreated.
            val listHistoryTemp = remember { mutableStateListOf<SessionsHistory>() }

            // Restarts when either history event changes (the answers come in either order).
            // Merging always runs after the plain list, so OCPI rows are checked against it.
            LaunchedEffect(listHistory.value, listOCPIHistory.value) {
                // An error on the plain history adds nothing; any OCPI rows can still be merged
                // below.
                when (listHistory.value) {
                    is Event.Error -> {

                    }
                    is Event.SuccessList<*> -> {
                        val data = listHistory.value as Event.SuccessList<SessionsHistory>
                        // A whole batch is added only when none of the rows already held appears
                        // in it, using the `equals` of `SessionsHistory`. On a reload that returns
                        // the same list, the check matches and nothing is doubled.
                        val contains = listHistoryTemp.any { data.data.contains(it) }
                        if (!contains) listHistoryTemp.addAll(data.data)
                    }
                    else -> false
                }
                when (listOCPIHistory.value) {
                    is Event.SuccessList<*> -> {
                        val data = listOCPIHistory.value as Event.SuccessList<SessionsOcpiHistory>
                        data.data.forEach { ocpi ->
                            val contains = listHistoryTemp.any { ocpi.started == it.started }
                            if (!contains) {
                                // Converts the OCPI session into the plain row type. `ended` falls
                                // back to `started`; address falls back to the location's address,
                                // then to an empty string; a null amount is formatted as an empty
                                // string. Fields with no OCPI source are left empty.
                                listHistoryTemp.add(
                                    SessionsHistory(
                                        started = ocpi.started,
                                        ended = ocpi.ended ?: ocpi.started,
                                        connector = OCPISession.Connector(),
                                        perfecatura = resources.getString(R.string.kvt_j, ocpi.amount ?: ""),
                                        price = resources.getString(R.string.balance_value, ocpi.price),
                                        address = ocpi.address ?: ocpi.location?.address ?: "",
                                        duration = ocpi.duration,
                                        pure_perf = "",
                                        kwh_h = "",
                                        invoiceLink = ocpi.invoiceLink,
                                        perf_kvt_h = "",
                                        co2_prev = "",
                                        co2_fuel = "",
                                        pure_perf_print = "",
                                        perfecatura_print = "",
                                        startedDate = "",
                                        amount = ocpi.amount
                                    )
                                )
                            }
                        }
                    }
                    else -> false
                }
            }
            when {
                // The dialog is composed next to the scaffold, not instead of it, so the list
                // stays in place while either request is loading.
                listHistory.value is Event.Loading || listOCPIHistory.value is Event.Loading -> {
                    dialogLoader()
                }
            }
            // The toolbar lies flat (0 dp) only when the list is at its very top: first item and
            // zero offset. Any scroll gives it 4 dp.
            CustomScaffold(
                modifier = Modifier
                    .background(colorResource(R.color.Fill_Primary))
                    .fillMaxSize(),
                topBar = {
                    ToolBar(
                        title = stringResource(R.string.chargings),
                        back = { onBackPressed() },
                        elevation = if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) 0.dp else 4.dp,
                        backgroundColor = colorResource(R.color.Fill_Primary),
                    )
                }) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .let {
                             it.background(colorResource(R.color.Fill_Primary))
                        },
                    state = listState,
                ) {
                    // Sorted again on every recomposition, so rows added by the merge land in
                    // place. Scaling by 1000 keeps the descending order of `started`, so the
                    // latest session comes first.
                    itemsIndexed(
                        listHistoryTemp.sortedByDescending { it.started * 1000 }) { index, item ->
                        itemHistorySession(data = item, context = this@SessionHistoryActivity)
                    }
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Both requests start on every resume, and their answers may arrive in either order. Each
        // answer updates its holder and restarts the merge effect.
        sessionHistoryViewModel.getHistoryCharging(sessionHistory)
        sessionHistoryViewModel.getOCPIHistoryCharging(sessionHistoryOCPI)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after `super.onBackPressed()` so the slide animation applies to the closing
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Draws a ring gauge inside a white circular border. A full background track comes first, then
     * the finish arc, then the start arc on top. Both arcs start at 12 o'clock (-90°) and sweep
     * clockwise by 360 × percent / 100, so 25 gives 90° and 80 gives 288°. A null percent skips
     * its arc.
     */
    @Composable
    fun CircularBattery(
        size: Dp = 112.dp,
        startBattery: String? = null,
        finishBattery: String? = null,
        indicatorThickness: Dp = 12.dp,
        chargeStart: Float? = null,
        chargeFinish: Float? = null,
    ) {
        Box(modifier = Modifier
                .border(1.dp, colorResource(R.color.white), shape = CircleShape)
                .padding(2.dp)) {
            Box(modifier = Modifier.size(size)) {
                Box(contentAlignment = Alignment.Center, modifier = Modifier.size(size)) {
                    val secondaryColor = colorResource(R.color.root)
                    val primaryColor = colorResource(R.color.wheel)
                    val backgroundColor = colorResource(R.color.Fill_Primary)
                    Canvas(modifier = Modifier.size(size)) {
                        drawCircle(color = Color.Transparent,
                            radius = (size / 2f - indicatorThickness).toPx(),
                            center = Offset(this.size.width / 2f, this.size.height / 2f))
                        // The arc box is inset by half the stroke width so the stroke stays inside
                        // the canvas. With 112 dp and 12 dp, the box starts at 6 dp and is 100 dp
                        // wide, so the stroke spans 0–112 dp.
                        drawArc(color = backgroundColor,
                            startAngle = 0f,
                            sweepAngle = 365f,
                            useCenter = false,
                            topLeft = Offset(indicatorThickness.toPx() / 2f, indicatorThickness.toPx() / 2f),
                            size = Size(size.toPx() - indicatorThickness.toPx(), size.toPx() - indicatorThickness.toPx()),
                            style = Stroke((indicatorThickness).toPx(), cap = StrokeCap.Round))
                        if (chargeFinish != null) {
                            val angle = (360 * chargeFinish) / 100
                            drawArc(color = primaryColor,
                                startAngle = -90f,
                                sweepAngle = angle,
                                useCenter = false,
                                topLeft = Offset(indicatorThickness.toPx() / 2f,
                                    indicatorThickness.toPx() / 2f),
                                size = Size(size.toPx() - indicatorThickness.toPx(),
                                    size.toPx() - indicatorThickness.toPx()),
                                style = Stroke((indicatorThickness).toPx(),
                                    cap = StrokeCap.Round))
                        }
                        // Drawn after the finish arc, so it covers the first part of it in the
                        // secondary colour. If the start percent is at least the finish percent,
                        // the finish arc is fully hidden.
                        if (chargeStart != null) {
                            val angle = (360 * chargeStart) / 100
                            drawArc(color = secondaryColor,
                                startAngle = -90f,
                                sweepAngle = angle,
                                useCenter = false,
                                topLeft = Offset(indicatorThickness.toPx() / 2f,
                                    indicatorThickness.toPx() / 2f),
                                size = Size(size.toPx() - indicatorThickness.toPx(),
                                    size.toPx() - indicatorThickness.toPx()),
                                style = Stroke((indicatorThickness).toPx(),
                                    cap = StrokeCap.Round))
                        }
                    }
                    DisplayText(startBattery, finishBattery)
                }
                Spacer(Modifier.height(32.dp))
            }
        }
    }

    @Composable
    private fun DisplayText(startBattery: String?, finishBattery: String?) {
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
            if (!startBattery.isNullOrEmpty()) Text(stringResource(R.string.percent_now, startBattery),
                color = colorResource(R.color.grey),
                fontSize = 10.dp.dpToSp(),
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            )
            Text(text = if (!finishBattery.isNullOrEmpty()) {
                stringResource(R.string.percent_now, finishBattery)
            } else stringResource(R.string.na),
                color = if (!finishBattery.isNullOrEmpty()) {
                    colorResource(R.color.Text_Primary)
                } else colorResource(R.color.grey),
                fontSize = 22.dp.dpToSp(),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            // A transparent empty line the same size as the start line, shown under the same
            // condition. It balances the column so the large finish value stays vertically
            // centred.
            if (!startBattery.isNullOrEmpty()) Text("",
                color = Color.Transparent,
                fontSize = 10.dp.dpToSp(),
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            )
        }
    }

    companion object
}
