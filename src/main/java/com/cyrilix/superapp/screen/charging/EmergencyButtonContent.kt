/*
 * Draws the body shown once the emergency button is pressed. A row holds the emergency icon and a
 * bold title, and an explanatory line sits below it. Both texts use the primary text colour and
 * are left aligned.
 */
package com.cyrilix.superapp.screen.charging

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

@Composable
fun EmergencyButtonContent(rotationState: MutableState<Float>){
    Column(modifier = Modifier
        .padding(16.dp)){
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon reads rotationState during composition, so each change to its value
            // recomposes it and redraws it at the new angle in degrees. The null content
            // description marks it as decorative for accessibility.
            Image(painter = painterResource(id = R.drawable.emergency),
                contentDescription = null,
                modifier = Modifier
                    .size(26.dp)
                    .rotate(rotationState.value))
            // fillMaxWidth takes the row width left after the 26 dp icon and 8 dp gap, so a long
            // title wraps beside the icon.
            Text(text = stringResource(id = R.string.emergency_button_pressed),
                modifier = Modifier
                    .padding(start = 8.dp)
                    .fillMaxWidth(),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 20.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start)
        }
        // This text sits under the whole row at full column width, not indented under the title.
        Text(text = stringResource(R.string.emergency_button_pressed_info),
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = dpToSp(dp = 16.dp),
            textAlign = TextAlign.Start)
    }
}
