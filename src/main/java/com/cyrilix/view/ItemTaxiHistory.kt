/*
 * Draws one taxi shift as a rounded white card in Compose. The card has a bold heading built from
 * the shift id, then one row per parameter with its name on the left and its value on the right.
 * Input of any other type shows a single fixed text instead of a card.
 */
package com.cyrilix.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.cyrilix.coreviewmodel.data.taxi.Items
import com.cyrilix.superapp.view.dpToSp

@Composable
fun itemTaxiSession(data:Any) {
    // The smart cast after this check gives access to id and parameters. An empty parameter list
    // still draws the card, with only the heading.
    if (data is Items) {
        Card(shape = RoundedCornerShape(20.dp), backgroundColor = colorResource(id = R.color.white)) {
            // The 16 dp bottom padding closes the card under the last row, whose own bottom
            // padding is 6 dp.
            Column(modifier = Modifier.padding(bottom = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(id = R.string.taxi_shift, data.id),
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 17.dp.dpToSp(),
                    fontWeight = FontWeight.Bold)

                for(i in 0 until data.parameters.size){
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = data.parameters[i].name,
                            modifier = Modifier.padding(start = 16.dp, end = 8.dp, bottom = 6.dp), color = colorResource(R.color.grey), fontSize = 13.dp.dpToSp())
                        // weight(1f) gives the value all the width left after the name, and
                        // TextAlign.End pushes it to the right edge. Values therefore line up on
                        // the right whatever the name length.
                        Text(
                            text = data.parameters[i].value,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .padding(start = 8.dp, end = 16.dp, bottom = 6.dp),
                            color = colorResource(R.color.Text_Primary), fontSize = 13.dp.dpToSp(), textAlign = TextAlign.End)
                    }
                }
            }
        }
    } else Text(text = "\u041d\u0435 \u0442\u043e\u0442 \u043e\u0431\u044c\u0435\u043a\u0442")
}
