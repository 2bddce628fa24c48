/*
 * Shows a rounded card holding a calendar that opens on the currently viewed day. Picking a date
 * closes the time view and stores that day's start and end, in milliseconds, on the activity. It
 * then asks the view model for that day's car timeline. Finally it moves the viewed date to the
 * new day's start and resets the slider to its beginning.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.view.kalendarik

import java.util.Calendar
import java.util.GregorianCalendar

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

internal class OnCreateCard(private val dataView: MutableState<Long>, private val timeView: MutableState<Boolean>,
private val activity: TimeMachineActivity, private val sliderPosition: MutableState<Float>) {
    @Composable
    operator fun invoke() {
        Card(
            modifier = Modifier
                .padding(horizontal = 24.dp),
            shape = RoundedCornerShape(13.dp),
            backgroundColor = colorResource(id = R.color.Fill_Complimentary),
        ) {
            // The viewed day is held as epoch milliseconds and is turned into a date in the
            // device's time zone for the calendar.
            val data = Instant.ofEpochMilli(dataView.value).atZone(ZoneId.systemDefault()).toLocalDate()
            // If the activity cannot convert the picked date, the current moment is used instead,
            // so a request is still sent for some day.
            kalendarik(data, listOf()) { date ->
                timeView.value = false
                (activity.convertToCalendar(date) ?: GregorianCalendar.getInstance()).apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.let {  activity.saveStartOfDay = it.timeInMillis
                    // The same calendar object is reused: once the start is saved, moving it to
                    // the day's last millisecond gives the end, for example 00:00:00.000 and
                    // 23:59:59.999.
                    it.set(Calendar.HOUR_OF_DAY, 23)
                    it.set(Calendar.MINUTE, 59)
                    it.set(Calendar.SECOND, 59)
                    it.set(Calendar.MILLISECOND, 999)
                    activity.saveEndOfDay = it.timeInMillis }
                // The view model takes the day's bounds in seconds
                activity.timeMachineViewModel.getTimelineCar((activity.carTimelineData as Data<Event<List<CarTimeline>>>), activity.id, activity.saveStartOfDay/1000, activity.saveEndOfDay/1000)
                dataView.value = activity.saveStartOfDay
                sliderPosition.value = 0f
            }
        }
    }
}
