/*
 * Draws one rounded card with a small gray label above a larger semibold value; the value is read
 * from dataCar inside the composable, so writing that state redraws the card.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/** One card of the car's details: its label and value. */
@Composable
fun InfoCar(modifier: Modifier, type: String, dataCar: MutableState<String>) {
    // The caller's modifier sits outside the clip; clip comes before background so the fill is
    // rounded, and the 12dp padding lies inside it.
    Column(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.background_light))
            .padding(12.dp)
    ) {
        // maxLines = 1 on both texts keeps the card two lines tall however long the label or value
        // is.
        Text(text = type, color = colorResource(R.color.mid_gray), fontSize = 12.dp.dpToSp(), maxLines = 1)
        Text(text = dataCar.value, color = colorResource(R.color.text), fontSize = 16.dp.dpToSp(), fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}
