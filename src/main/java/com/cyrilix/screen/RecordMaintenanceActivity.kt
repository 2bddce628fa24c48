/*
 * Lets the user book a maintenance visit for one car by picking a day on a calendar and one of
 * four time slots, then sends the choice through RecordMaintenanceViewModel. onCreate first
 * resolves the car id from the launching intent and then builds the whole Compose screen. The
 * sign-up button turns the chosen day and slot into UTC epoch seconds and passes them, with the id
 * and stateData, to setInspection. The screen observes stateData's LiveData and reacts to its
 * Loading, Error or Success event, and on Success a dialog closes the activity.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.common.data.KalendarEvent
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResponseId
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.dialogLoader
import com.cyrilix.view.kalendarik
import com.cyrilix.viewmodel.RecordMaintenanceViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import unnamed.CustomScaffold

class RecordMaintenanceActivity : MvvmAppCompatActivity() {
    val recordMaintenanceViewModel: RecordMaintenanceViewModel by viewModel()
    companion object

    /**
     * Holds the request outcome as Event values. It is handed to setInspection and observed inside
     * setContent, so the UI changes only through the events posted to this LiveData.
     */
    internal val stateData = Data.DataItem<ResponseId>(MutableLiveData())
    /**
     * Car id sent with the booking. It stays 0 until onCreate sets it, before any UI exists.
     */
    var id: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            // A deep link uses its last path segment as the car id, and a non-numeric or empty
            // segment gives 0. Otherwise the id comes from the ID_CAR extra, which is 0
            // when absent.
            id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            intent.dataString!!.substring(
                intent.dataString!!.lastIndexOf("/") + 1
            ).toIntOrNull() ?: 0
        } else {
            intent?.getIntExtra("ID_CAR", 0)!!
        }
        setContent {
            val systemUiController = rememberSystemUiController()
            isSystemInDarkTheme()
            systemUiController.setNavigationBarColor(
                color = colorResource(id = R.color.Back_Primary),
                darkIcons = false,
                transformColorForLightContent = { it }
            )
            val scrollState = rememberScrollState()
            // Index of the chosen time slot, from 0 to 3. It starts at 0, so the first slot is
            // preselected.
            val selectedTime = remember{ mutableStateOf(0) }
            val state = stateData.data.observeAsState()
            // Starts at tomorrow, the same first day the calendar is given below. The button works
            // even if the user never taps a day.
            val selectedDate = remember { mutableStateOf(LocalDate.now().plusDays(1)) }

            // This runs on every recomposition. Error and Success use LaunchedEffect keyed on the
            // event, so the exception or dialog fires once per new event object rather than on
            // each redraw, while dialogLoader is called on each composition while Loading holds.
            when (val item = state.value) {
                is Event.Error<*>-> LaunchedEffect(item) { showException(item.error) }
                is Event.Loading-> {
                    dialogLoader(this)
                }
                is Event.Success-> {
                    LaunchedEffect(item) {
                        // The only button is OK, and it calls finish(), so a successful booking
                        // always leaves this screen once acknowledged.
                        AlertDialog.Builder(this@RecordMaintenanceActivity)
                            .setTitle(resources.getString(R.string.application_has_been_sent))
                            .setMessage(resources.getString(R.string.manager_will_contact_you_clarify_details))
                            .setPositiveButton(resources.getString(R.string.ok)) { _, _ ->
                                finish() }.create().show()
                    }
                }
                else-> {}
            }
            // The toolbar elevation is 0dp while the column is scrolled to the very top and 2dp
            // once scrollState moves. A shadow therefore appears only over scrolled content.
            CustomScaffold(backgroundColor = colorResource(id = R.color.Fill_Primary),
                topBar = {
                    ToolBar(stringResource(id = R.string.record_maintenance),
                        { onBackPressed() },
                        backgroundColor = colorResource(id = R.color.Fill_Primary),
                        elevation = if(scrollState.value == 0)  0.dp else 2.dp)
                }) {
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .padding(16.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.choose_convenient_date_maintenance),
                        modifier = Modifier
                            .border(
                                1.dp,
                                colorResource(id = R.color.Text_AccentPrimary),
                                RoundedCornerShape(size = 10.dp)
                            )
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        color = colorResource(id = R.color.Text_Primary),
                        fontSize = dpToSp(15.dp),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )

                    Card(
                        modifier = Modifier.padding(vertical = 24.dp),
                        shape = RoundedCornerShape(size = 13.dp),
                        backgroundColor = colorResource(id = R.color.Fill_Complimentary)
                    ) {
                        // The calendar starts at tomorrow and gets the dayBlock() events. A tapped
                        // day replaces selectedDate.
                        kalendarik(LocalDate.now().plusDays(1), dayBlock()) {
                            selectedDate.value = it
                        }
                    }

                    Text(
                        text = stringResource(R.string.what_time_period_will_convenient_you),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        color = colorResource(id = R.color.Text_Primary),
                        fontSize = dpToSp(16.dp),
                        fontWeight = FontWeight.Normal
                    )

                    // The four slots each take weight 1f, so they split the row width equally.
                    // Tapping one stores its index, and inItem compares that index so exactly one
                    // bar is highlighted.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        timeItem(modifier = Modifier.weight(1f), text = stringResource(id = R.string.time_item_1), inItem = selectedTime.value==0) {
                            selectedTime.value = 0
                        }

                        timeItem(modifier = Modifier.weight(1f), text = stringResource(id = R.string.time_item_2), inItem = selectedTime.value==1) {
                            selectedTime.value = 1
                        }

                        timeItem(modifier = Modifier.weight(1f), text = stringResource(id = R.string.time_item_3), inItem = selectedTime.value==2) {
                            selectedTime.value = 2
                        }

                        timeItem(modifier = Modifier.weight(1f), text = stringResource(id = R.string.time_item_4), inItem = selectedTime.value==3) {
                            selectedTime.value = 3
                        }
                    }

                    Spacer(modifier = Modifier
                        .fillMaxSize()
                        .weight(1f))
                    ButtonColor(
                        R.color.Fill_Tertiary,
                        R.color.Text_Complimentary,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp, bottom = 8.dp),
                        text = stringResource(id = R.string.sign_up)
                    ) {
                        Log.d("TO", selectedDate.value.toString())
                        if (selectedDate.value!=null) {
                            // Maps the slot index to a whole starting hour: 0 gives 9, 1 gives 12,
                            // 2 gives 15, and any other value gives 18. Slot 2, for example,
                            // becomes 15:00 on the chosen day.
                            val hour = when(selectedTime.value) {
                                0-> 9
                                1-> 12
                                2-> 15
                                else-> 18
                            }
                            val time = LocalTime.of(hour,0)
                            val localDateTime = LocalDateTime.of(selectedDate.value, time)
                            // toEpochSecond(ZoneOffset.UTC) reads the wall-clock date and time as
                            // if they were UTC, whatever the device zone. For 15:00 the result is
                            // (days since 1970-01-01) × 86400 + 54000.
                            recordMaintenanceViewModel.setInspection(stateData, id, localDateTime.toEpochSecond(ZoneOffset.UTC))
                        }
                    }

                    // Closes the screen without calling the view model, so nothing is sent.
                    ButtonColor(
                        R.color.Fill_Complimentary,
                        R.color.Text_Error,
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = stringResource(id = R.string.not_required),
                        onClick = { finish() }
                    )
                }
            }

        }
    }

    /**
     * Draws one selectable time slot as its label over an 8dp bar. The bar is Fill_Tertiary when
     * inItem is true and Line_Secondary otherwise. Clicks only call listener, and the caller
     * decides what selection state to change. The clickable is built inside composed so that the
     * remembered MutableInteractionSource is kept per element in composition.
     */
    @Composable
    fun timeItem(modifier: Modifier, text: String, inItem: Boolean, listener: ()->Unit) {
        Column(modifier = modifier
            .fillMaxWidth()
            // click without ripple indication
            .composed {
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    listener()
                }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = text,
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(12.dp),
                fontWeight = FontWeight.Normal
            )

            // Clipping to CircleShape gives the 8dp bar fully rounded ends before the background
            // is painted.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(CircleShape)
                .background(color = colorResource(id = if (inItem) R.color.Fill_Tertiary
                else R.color.Line_Secondary)))
        }
    }

    /**
     * Builds 365 KalendarEvent entries with empty strings, one per day from today back to 364 days
     * ago, in descending order. LocalDate.now() is re-read on each pass, so the dates depend on
     * the clock at each step.
     */
    fun dayBlock(): List<KalendarEvent> {
        val list = mutableListOf<KalendarEvent>()
        var dayLess = 0.toLong()
        for (i in 0 until 365) {
            // dayLess counts 0, 1, 2, …, so the first entry is today and the last is today minus
            // 364 days.
            val day = LocalDate.now().minusDays(dayLess)
            list.add(KalendarEvent(day, "", ""))
            dayLess++
        }
        return list
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide-in-top and slide-out-bottom animations replace the
        // default transition for the closing screen.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom)
    }

    override fun onResume() {
        super.onResume()
    }

}
