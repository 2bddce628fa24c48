/*
 * Renders the barrier-info block of a station screen: a bold title, an explanatory paragraph and a
 * button that asks the activity's charging view model to open a gate. The activity supplies the
 * view model and the gate state. The shared location state supplies the station and gate ids, and
 * these are read when the button is tapped rather than when the block is composed.
 */
package com.cyrilix.superapp.screen.charging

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
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.data.charging.location.Location
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.buttonColorCharging

class StationColumnContent(
    private val activity: StationActivity,
    private val location: MutableState<Location>
) {
    @Composable
    fun Content() {
        // Children stack from the top and hug the start edge, and each child sets its own 16 dp
        // horizontal padding so the title, paragraph and button line up.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.info_text_slagbaum_title),
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp)
                    .fillMaxWidth(),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 20.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )
            Text(
                text = stringResource(id = R.string.info_text_slagbaum),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 15.dp),
                textAlign = TextAlign.Start
            )
            // The extra 12 dp top padding separates the full-width button from the paragraph
            // above.
            buttonColorCharging(
                buttonColor = R.color.root,
                textColor = R.color.white,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 16.dp)
                    .fillMaxWidth(),
                icon = R.drawable.gate,
                text = stringResource(id = R.string.open_barrier),
                listener = {
                    activity.chargingStationViewModel.openGate(
                        data = activity.gateState,
                        stationId = location.value.id,
                        gateId = location.value.gates[0].id
                    )
                }
            )
        }
    }
}
