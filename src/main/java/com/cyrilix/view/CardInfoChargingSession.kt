/*
 * Renders a Session as a flat white card with rounded corners. Three stacked header lines come
 * first, then two rows that each pair a label with a value. Every nullable text field falls back
 * to the is_unknown string resource, so no line is ever left blank. The connector label and the
 * start time are computed inline while the UI is composed, just before the row that shows them.
 */
package com.cyrilix.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.superapp.view.dpToSp
import java.text.SimpleDateFormat
import java.util.Date

// Card summarising a charging session: location, address, station,
// connector and start time.
@Composable
fun cardInfoChargingSession(
    data: Session
){
    Card(
        modifier = Modifier.padding(vertical = 16.dp),
        shape = RoundedCornerShape(10.dp),
        backgroundColor = colorResource(id = R.color.white),
        elevation = 0.dp
    ){
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ){
            // The three header lines differ only in colour, size and weight, which sets their
            // visual order: the location name is largest, and the address is smallest and grey.
            Text(
                text = data.locationName ?: stringResource(id = R.string.is_unknown),
                color = colorResource(id = R.color.root), fontSize = 18.dp.dpToSp(),
                fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Start
            )
            Text(
                text = data.address ?: stringResource(id = R.string.is_unknown),
                color = colorResource(id = R.color.grey), fontSize = 12.dp.dpToSp(),
                fontWeight = FontWeight.Normal, textAlign = TextAlign.Start
            )
            Text(
                text = data.stationName?: stringResource(id = R.string.is_unknown),
                color = colorResource(id = R.color.Text_Primary), fontSize = 16.dp.dpToSp(),
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Start,
                modifier = Modifier.padding(top = 4.dp)
            )

            Spacer(modifier = Modifier.size(16.dp))

            // A null name becomes the empty string, so the isEmpty test handles a null and an
            // empty name the same way. With no name, only type.toString() is shown. With a name,
            // the type_name resource is formatted with the type as the first argument and the name
            // as the second.
            val labelConnectorAstro = data.connector.name ?: ""
            val labelConnectorFull = if(labelConnectorAstro.isEmpty()) data.connector.type.toString()
            else stringResource(
                id = R.string.type_name, data.connector.type.toString(), labelConnectorAstro
            )

            Row(verticalAlignment = Alignment.CenterVertically){
                Text(text = stringResource(R.string.connector),
                    color = colorResource(id = R.color.Text_Primary), fontSize = 14.dp.dpToSp()
                )
                // The weighted spacer takes all the width left over in the row. This keeps the
                // label at the left edge and pushes the value to the right edge. The start-time
                // row below uses the same layout.
                Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                Text(text =labelConnectorFull,
                    color = colorResource(id = R.color.Text_Primary), fontSize = 14.dp.dpToSp()
                )
            }

            Spacer(modifier = Modifier.size(8.dp))

            Row(verticalAlignment = Alignment.CenterVertically){
                Text(text = stringResource(R.string.start_session),
                    color = colorResource(id = R.color.Text_Primary), fontSize = 14.dp.dpToSp()
                )
                Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                // started is in seconds; a missing value falls back to the epoch
                val labelDate = SimpleDateFormat(stringResource(R.string.dd_mm_yyyy_hh_mm))
                    .format(Date((data.started ?: 0L) * 1000))
                // The date pattern comes from a string resource. SimpleDateFormat formats with the
                // device's default locale and time zone. For example, started = 90 gives
                // Date(90000), which is 90 seconds after the epoch.
                Text(text =labelDate,
                    color = colorResource(id = R.color.Text_Primary), fontSize = 14.dp.dpToSp()
                )
            }

        }
    }

}
