/*
 * Draws a pill-shaped badge showing whether the car's security mode is on. A null sensors or a
 * null security_mode counts as off. The on/off state picks one colour, green for on and red for
 * off, which is shared by the border and the leading dot. The label is the security_mode_item
 * string filled with the localized on or off word in upper case.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.Sensors
import com.cyrilix.superapp.view.dpToSp

import java.util.Locale

class CarActivitySecurityLambda(private val sensors: Sensors?) {
    @Composable
    operator fun invoke() {
        val isActivated = sensors?.security_mode ?: false
        // Computed once, so the border and the dot always show the same colour.
        val dotColor = colorResource(if (isActivated) R.color.green else R.color.red)
        // Modifier order matters here. Clip and background apply the rounded shape before the
        // border is drawn on it, and the last padding sits inside the border as space around the
        // dot and text.
        Row(
            modifier = Modifier
                .padding(start = 14.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.background_light))
                .border(1.dp, dotColor, RoundedCornerShape(16.dp))
                .padding(horizontal = 12.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(dotColor)
            )
            // The on/off word is upper-cased with the device's default locale, so it follows that
            // locale's casing rules.
            Text(
                text = stringResource(
                    R.string.security_mode_item,
                    (if (isActivated) stringResource(R.string.text_on)
                    else stringResource(R.string.text_off)).uppercase(Locale.getDefault())
                ),
                modifier = Modifier
                    .padding(start = 6.dp),
                color = colorResource(R.color.mid_gray),
                fontSize = dpToSp(14.dp),
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
