/*
 * Shows one car's stored route for a single day and lets the user ask for that day's points to be
 * deleted. onCreate reads the car id and day from the intent and asks the view model to load that
 * day into carTimelineData. A Compose tree then watches two LiveData holders: the loaded timeline,
 * and the result of a delete request in delCarTimelineData. A delete result sets the activity
 * result, shows a toast, reloads the timeline and resets the state to Waiting. Several remembered
 * states (count, progress, selectedIndex, pairData, sharedText) are shared between
 * StartTimeMachineView and the map or current-car view, so each view sees the others' changes.
 */
package com.cyrilix.screen

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.WindowCompat
import androidx.lifecycle.MutableLiveData

import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.superapp.view.getStatusBarHeightInDp
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.dialogLoader
import com.cyrilix.viewmodel.EditTimeMachineViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.MapProperties

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.CustomScaffold

/**
 * The id and day fields are read each time a request is built, in the first load, the reload after
 * a delete, the delete itself and the day-change handler, so all four use whatever values they
 * hold at that moment.
 */
class EditTimeMachineActivity : MvvmAppCompatActivity() {

    private var id = 0
    /**
     * Start of the shown day in milliseconds; it starts from the "DAY" extra and is overwritten
     * when another day is picked in the map view, so a later delete targets the newly picked day.
     */
    private var day = 0L
    private val editTimeMachineViewModel: EditTimeMachineViewModel by viewModel()
    /**
     * Filled by getTimelineCar; the Compose tree reads its points through peekContent.
     */
    private val carTimelineData = Data.DataList<CarTimeline>(MutableLiveData())
    /**
     * Receives the outcome of delTimelineCar; its data is observed below, and its event is set
     * back to Waiting after each handled result.
     */
    val delCarTimelineData = Data.DataItem<Boolean>(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A VIEW deep link takes the car id from the last path segment, so ".../cars/42" gives 42.
        // A segment that is not an integer gives 0 here. Without a link, the "ID_CAR"
        // extra is used, or 0 if it is absent.
        id = if ((Intent.ACTION_VIEW == intent.action) && (intent.dataString != null)) {
            val dataString = intent.dataString!!
            dataString.substring(dataString.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else {
            intent.getIntExtra("ID_CAR", 0)
        }
        // A missing "DAY" extra gives 0, so the first request covers 0 to 86399 seconds; a value
        // of 1_700_000_000_000 ms requests 1_700_000_000 to 1_700_086_399.
        day = intent.getLongExtra("DAY", 0)
        // day is given in milliseconds; the timeline covers that whole day in seconds
        editTimeMachineViewModel.getTimelineCar(carTimelineData, id, day / 1000, day / 1000 + 86399)
        setContent {

            // Both observed values are null until their LiveData first emits, so the views below
            // must accept a null list.
            val list by carTimelineData.data.observeAsState()
            val restructured by delCarTimelineData.data.observeAsState()

            val stateScaffold = rememberBottomSheetScaffoldState()
            // Holds a list position multiplied by 1000; readers divide by 1000 and truncate, so
            // 2500f selects element 2.
            val selectedIndex = remember { mutableStateOf(0f) }

            val count = remember { mutableStateOf(0) }


            // Starts at 12f and is shared between TimeMachineView and StartTimeMachineView.
            val progress = remember { mutableStateOf(12f) }

            val mapIndex = remember {
                mutableStateOf(0)
            }

            val mapPadding = remember {
                mutableStateOf(0.dp)
            }

            val infoPadding = remember {
                mutableStateOf(0.dp)
            }

            // A non-null title in this pair opens the delete confirmation dialog; it is passed to
            // StartTimeMachineView as delPoint, which fills it.
            val pairData = remember {
                mutableStateOf<Pair<String?, String?>>(Pair(null, null))
            }
            // Passed to StartTimeMachineView as its pairData and cleared when a delete is
            // confirmed.
            val sharedText = remember {
                mutableStateOf<Pair<String?, String?>>(Pair(null, null))
            }

            val systemUiController = rememberSystemUiController()
            val isDarkTheme = isSystemInDarkTheme()
            // These bar colours are applied again on every recomposition of this content.
            systemUiController.setSystemBarsColor(
                color = colorResource(id = R.color.transparent_white),
                darkIcons = false,
                isNavigationBarContrastEnforced = true,
                transformColorForLightContent = { Color.Black },
            )
            systemUiController.setNavigationBarColor(
                color = colorResource(id = R.color.Back_Primary),
                darkIcons = false,
                transformColorForLightContent = { Color.Black },
            )
            // Lets the content draw behind the system bars, which is why status bar height is
            // later passed to the toasts.
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // Built once, from the theme at first composition; remember has no key, so a later
            // theme switch keeps the first map style.
            val mapProperties = remember {
                mutableStateOf(
                    MapProperties(
                        isBuildingEnabled = true,
                        mapStyleOptions = if (isDarkTheme) {
                            MapStyleOptions.loadRawResourceStyle(
                                this,
                                R.raw.style_map_night
                            )
                        } else {
                            MapStyleOptions.loadRawResourceStyle(this, R.raw.style_map)
                        },
                        maxZoomPreference = 18f,
                        minZoomPreference = 6f
                    )
                )
            }


            // Each deletion state drives one branch; after the Waiting reset, the state falls into
            // the empty else branch.
            when (val state = restructured) {
                is Event.Error -> {
                    // Keyed on the error object, so the error is shown once per new error rather
                    // than on every recomposition.
                    LaunchedEffect(state) {
                        showException(
                            state.error,
                            button = {
                                delCarTimelineData.event.postValue(Event.Waiting())
                            }
                        )
                    }
                }

                is Event.Loading -> {
                    // Shown while the delete request is in progress.
                    dialogLoader(this)
                }

                is Event.Success -> {
                    // Closes the confirmation dialog whatever the outcome was.
                    pairData.value = Pair(null, null)
                    // A true result marks the activity RESULT_OK with "result_boolean" so the
                    // caller can react, resets the selection to the first point and reloads the
                    // same second range for the current day.
                    if (state.data) {
                        val intent = Intent()
                        intent.putExtra("result_boolean", true)
                        setResult(Activity.RESULT_OK, intent)
                        ToastManager.showToast(
                            message = stringResource(id = R.string.deletion_request_has_been_sent_wait_few_minutes),
                            background = R.color.green,
                            duration = 2000L,
                            topDp = getStatusBarHeightInDp(context = this)
                        )
                        selectedIndex.value = 0f
                        editTimeMachineViewModel.getTimelineCar(
                            carTimelineData,
                            id,
                            day / 1000,
                            day / 1000 + 86399
                        )
                    } else {
                        ToastManager.showToast(
                            message = stringResource(id = R.string.something_went_wrong),
                            background = R.color.red,
                            duration = 2000L,
                            topDp = getStatusBarHeightInDp(context = this)
                        )
                    }
                    // Moves the state off Success once the posted value arrives, so the toast and
                    // reload are not repeated on later recompositions.
                    delCarTimelineData.event.postValue(Event.Waiting())
                }

                else -> {}
            }

            // Closing the dialog by its dismiss request clears the pair, which hides it again.
            if (pairData.value.first != null) {
                Dialog(
                    onDismissRequest = {
                        pairData.value = Pair(null, null)
                    },
                    properties = DialogProperties(
                        dismissOnClickOutside = true,
                        usePlatformDefaultWidth = false
                    )
                ) {
                    // Whatever option is chosen, the pair is cleared afterwards; only when the
                    // callback's second argument is true is the delete request sent.
                    AlertPromptMessage(
                        title = pairData.value.first,
                        message = pairData.value.second,
                        options = listOf(
                            OptionAlert(
                                text = stringResource(id = R.string.cancel),
                                color = R.color.back_bar,
                                textColor = R.color.black
                            ),
                            OptionAlert(
                                text = stringResource(id = R.string.delete),
                                textColor = R.color.white,
                                color = R.color.red,
                                keySuccess = true
                            ),
                        ), callbackAction = { _, key, _ ->
                            if (key) {
                                sharedText.value = Pair(null, null)
                                // The delete uses the same range as the load: from day / 1000 up
                                // to 86399 seconds later.
                                editTimeMachineViewModel.delTimelineCar(
                                    delCarTimelineData,
                                    id = id,
                                    dateFrom = day / 1000,
                                    dateTo = day / 1000 + 86399
                                )
                            }
                            pairData.value = Pair(null, null)
                        }
                    )
                }
            }
            CustomScaffold {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The bottom sheet state picks the layout: the map view while the sheet is
                        // collapsed, otherwise a centred column for the selected point.
                        if (stateScaffold.bottomSheetState.isCollapsed) {
                            // onChanged receives a time in minutes: it is stored in day as it * 60
                            // * 1000 ms, and one day of seconds is requested. For example,
                            // 28_333_333 requests 1_699_999_980 to 1_700_086_379.
                            TimeMachineView(
                                context = this@EditTimeMachineActivity,
                                list = list,
                                mapIndex = mapIndex,
                                count = count,
                                mapProperties = mapProperties,
                                progress = progress,
                                onChanged = {
                                    selectedIndex.value = 0f
                                    day = it * 60 * 1000L
                                    editTimeMachineViewModel.getTimelineCar(
                                        carTimelineData, id,
                                        it * 60,
                                        86399 + (it * 60)
                                    )
                                },
                                infoPadding = infoPadding
                            )
                        } else {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Point times are seconds and are scaled to milliseconds for Date;
                                // a missing list or index out of range gives time 0.
                                Text(
                                    text = getString(
                                        R.string.car_is_now_passing_unix_time,
                                        Date((list?.peekContent()
                                            ?.getOrNull((selectedIndex.value / 1000).toInt())?.time
                                            ?: 0).times(1000L)).format()
                                    ),
                                    style = Bold16_Text_Primary_LineHeight_32,
                                    modifier = Modifier.padding(5.dp),
                                    textAlign = TextAlign.Center
                                )
                                // Uses the same truncated index as the heading above, so the text
                                // and the card describe the same point.
                                CurrentCartView(
                                    params = list?.peekContent(),
                                    context = this@EditTimeMachineActivity,
                                    selectedIndex = (selectedIndex.value / 1000).toInt(), modifier = Modifier.padding(
                                        10.dp
                                    )
                                )
                            }
                        }
                        // Drawn after the branch inside the Box, so it is laid over both layouts;
                        // listener code 0 closes the activity, and other codes do nothing.
                        StartTimeMachineView(index = count,
                            list = list,
                            progress = progress,
                            selectedIndex = selectedIndex,
                            scaffoldState = stateScaffold,
                            pairData = sharedText,
                            delPoint = pairData,
                            mapPadding = mapPadding,
                            listener = { listener ->
                                when (listener) {
                                    0 -> finish()
                                }
                            })
                    }
                }

        }
    }

    /**
     * Wraps RangeSlider with two identical circular thumbs filled from the colour resource id held
     * in activeColor, so changing that state recolours both thumbs; every tick colour uses the
     * active track colour.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun CustomSlider(
        value: ClosedFloatingPointRange<Float>,
        activeColor: MutableState<Int>,
        onValueChange: (ClosedFloatingPointRange<Float>) -> Unit,
        modifier: Modifier = Modifier,
        range: ClosedFloatingPointRange<Float> = 0f..100f,
        activeTrackColor: Color = colorResource(id = R.color.root),
        inactiveTrackColor: Color = colorResource(id = R.color.grey).copy(alpha = 0.3F),
    ) {
        RangeSlider(
            value = value,
            onValueChange = { onValueChange(it) },
            modifier = modifier,
            valueRange = range,
            colors = SliderDefaults.colors(
                activeTrackColor = activeTrackColor,
                activeTickColor = activeTrackColor,
                inactiveTrackColor = inactiveTrackColor,
                inactiveTickColor = activeTrackColor,
                disabledActiveTickColor = activeTrackColor,
                disabledInactiveTickColor = activeTrackColor,
            ),
            startThumb = {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .shadow(2.dp, shape = CircleShape)
                        .border(1.dp, color = colorResource(id = R.color.grey), CircleShape)
                        .clip(CircleShape)
                        .padding(8.dp)
                        .background(colorResource(id = activeColor.value))
                )
            },
            endThumb = {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .shadow(2.dp, shape = CircleShape)
                        .border(1.dp, color = colorResource(id = R.color.grey), CircleShape)
                        .clip(CircleShape)
                        .padding(8.dp)
                        .background(colorResource(id = activeColor.value))
                )
            },
            track = {
                SliderDefaults.Track(sliderPositions = it)
            },
        )
    }

    /**
     * Takes Unix seconds, moves to midnight in the device's default time zone and returns seconds;
     * in UTC, 1_700_000_000 (22:13:20) gives 1_699_920_000.
     */
    fun getStartOfDayUnixTimestamp(timestamp: Long): Long {
        val calendar = GregorianCalendar.getInstance()
        calendar.timeInMillis = timestamp * 1000

        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        return calendar.timeInMillis / 1000
    }

    /**
     * Sets 23:59:59.999 local time; the integer division drops the 999 ms, so in UTC,
     * 1_700_000_000 gives 1_700_006_399. On a daylight saving change day, the gap from the start
     * of the day is not 86399 seconds.
     */
    fun getEndOfDayUnixTimestamp(timestamp: Long): Long {
        val calendar = GregorianCalendar.getInstance()
        calendar.timeInMillis = timestamp * 1000

        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999

        return calendar.timeInMillis / 1000
    }

    /**
     * Runs the normal back handling first, then replaces the exit animation with a slide to the
     * right.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    companion object
}
