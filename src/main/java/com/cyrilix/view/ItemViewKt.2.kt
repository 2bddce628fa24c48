package com.cyrilix.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.adapter.items.charging.StateCharging
import com.cyrilix.superapp.adapter.charging.StateFormat
import com.cyrilix.superapp.view.dpToSp

// Composables that render a charging or battery state as a label and a status
// badge. intToMin(time: Long): Long is declared elsewhere in this class.
@Composable
fun textFormatStateStatus(text: String) {
    // These stay empty and 0 unless some StateFormat entry matches text.
    var label = ""
    var colorId = 0
    // The loop has no break, so if several entries share the state, the last one sets both color
    // and label.
    for (format in StateFormat.values()) {
        if (format.state == text) {
            colorId = format.color
            label = stringResource(id = format.title)
        }
    }
    Text(
        text = label,
        fontSize = dpToSp(dp = 11.dp),
        lineHeight = dpToSp(dp = 13.dp),
        fontWeight = FontWeight(weight = 600),
        color = colorResource(R.color.white),
        modifier = Modifier
            .padding(end = 8.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(if (colorId != 0) colorResource(id = colorId) else Color.Transparent)
            .padding(start = 8.dp, end = 8.dp, top = 2.dp, bottom = 4.dp),
    )
}
@Composable
fun NewTextStateStatus(modifier: Modifier, state: String, batteryPercentage: String = "", estimatedAt: Long?=null, estOrPercentFlag: Boolean = false) {
    // Fall back to UNKNOWN's color and title when no StateCharging entry matches state.
    var colorId = StateCharging.UNKNOWN.color
    var textStringId = stringResource(id = StateCharging.UNKNOWN.title)
    for (format in StateCharging.values()) {
        if (format.state == state) {
            colorId = format.color
            textStringId = stringResource(id = format.title)
        }
    }

   // With both a percentage and an estimate, only one is appended to the title: the percentage
   // when estOrPercentFlag is true, the estimated time otherwise.
   if(!batteryPercentage.isNullOrEmpty() && estimatedAt!=null){
        if(estOrPercentFlag){
            textStringId = "$textStringId $batteryPercentage"
        }else
            textStringId = "$textStringId ${stringResource(id = R.string.estimated_at, intToMin(estimatedAt))}"
    }else if(!batteryPercentage.isNullOrEmpty() ){
        textStringId = "$textStringId $batteryPercentage"
    }else if(estimatedAt!=null){
        // An estimate on its own replaces the state title instead of being appended to it, unlike
        // a lone percentage.
        textStringId = stringResource(id = R.string.estimated_at, intToMin(estimatedAt))
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.height(32.dp).background(
            colorResource(id = colorId),
            shape = RoundedCornerShape(6.dp)
        )
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            text = textStringId,
            fontSize = dpToSp(dp = 8.dp),
            lineHeight = dpToSp(dp = 12.dp),
            fontWeight = FontWeight.Bold,
            color = colorResource(id = R.color.Text_Complimentary),
            textAlign = TextAlign.Center
        )
    }
}
