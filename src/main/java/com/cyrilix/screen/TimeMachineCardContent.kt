/*
 * Shows a confirmation card asking whether to delete data between two times, with the formatted
 * start and end times and two side-by-side answers. The times come from delTimeText in seconds.
 * The answers' click handlers come from noRippleClickableNot and noRippleClickableYes, which
 * receive delTimeView and, for the confirming answer, the activity as well.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

import java.text.SimpleDateFormat

@Composable
private fun TimeMachineCardContent(activity: EditTimeMachineActivity, delTimeText: MutableState<Pair<Long?, Long?>>, delTimeView: MutableState<Pair<Long, Long>>) {
    Card(modifier = Modifier.padding(horizontal = 24.dp), shape = RoundedCornerShape(10.dp), backgroundColor = colorResource(
        R.color.white)) {
        Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {

            // Timestamps are stored in seconds
            val dateFormat =  SimpleDateFormat(activity.getString(R.string.dd_mm_yyyy_hh_mm))
            // A null bound is formatted as 0 seconds, the epoch start; multiplying by 1000 turns
            // seconds into the milliseconds SimpleDateFormat expects.
            val date = dateFormat.format((delTimeText.value.first ?: 0L) * 1000)
            // The end time builds its own formatter from the same pattern resource, so both
            // strings share one format.
            val timeEnd = SimpleDateFormat(activity.getString(R.string.dd_mm_yyyy_hh_mm)).format((delTimeText.value.second ?: 0L) * 1000)
            // Both formatted times fill placeholders in the question string resource, start first.
            Text(modifier = Modifier.padding(bottom = 6.dp),
                text = stringResource(id = R.string.are_you_sure_want_delete_data,date,timeEnd),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = 18.dp.dpToSp(), fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            // Each answer gets weight 1f, so the row splits its width evenly between them.
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(modifier = Modifier
                    .padding(vertical = 6.dp)
                    .fillMaxWidth()
                    .weight(1f).noRippleClickable(onClick = noRippleClickableNot(delTimeView)),
                    text = stringResource(id = R.string.not),
                    color = colorResource(id = R.color.root),
                    fontSize = 17.dp.dpToSp(),
                    textAlign = TextAlign.Center
                )
                // The confirming answer is drawn bold to set it apart from the declining one.
                Text(modifier = Modifier
                    .padding(vertical = 6.dp)
                    .fillMaxWidth()
                    .weight(1f).noRippleClickable(noRippleClickableYes(activity, delTimeView)),
                    text = stringResource(id = R.string.yes),
                    color = colorResource(id = R.color.root),
                    fontSize = 17.dp.dpToSp(), fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
