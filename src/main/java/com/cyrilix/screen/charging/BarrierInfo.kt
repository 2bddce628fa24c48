/*
 * Draws a barrier block on the charging location screen from an activity and the location's state.
 * The class holds both, and its composable invoke lays out a title, a body text and a
 * charging-style button. The button's listener is OpenBarrierAction, which gets the MutableState
 * itself rather than its current value.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.cyrilix.coreviewmodel.data.charging.location.Location
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.buttonColorCharging

/**
 * Barrier info block: bold title, explanatory text, then a button that opens the location's first
 * gate.
 */
internal class BarrierInfo(
    private val activity: LocationChargingActivity,
    private val location: MutableState<Location>
) {
    /**
     * invoke is not marked operator, so callers must call barrierInfo.invoke() instead of
     * barrierInfo().
     */
    @Composable
    fun invoke() {
        // The column has no modifier of its own, so its width is set by the texts and button
        // inside it.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title's 8dp bottom padding and the button's 12dp top padding set the gaps around
            // the body text.
            Text(
                text = stringResource(R.string.info_text_slagbaum_title),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                    .fillMaxWidth(),
                color = colorResource(R.color.Text_Primary),
                fontSize = dpToSp(20.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )

            // The body is 15dp converted by dpToSp, smaller than the 20dp bold title, and has only
            // side padding.
            Text(
                text = stringResource(R.string.info_text_slagbaum),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                color = colorResource(R.color.Text_Primary),
                fontSize = dpToSp(15.dp),
                textAlign = TextAlign.Start
            )
            // The colours are passed as resource ids: root for the background and white for the
            // content. The listener receives the activity and the location state, not a copy of
            // the location.
            buttonColorCharging(
                R.color.root,
                R.color.white,
                Modifier
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth(),
                icon = R.drawable.gate, text = stringResource(R.string.open_barrier),
                listener = OpenBarrierAction(activity, location)
            )
        }
    }
}
