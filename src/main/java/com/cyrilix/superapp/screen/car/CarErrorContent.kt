/*
 * Builds the car error body as a top-down column: a decorative picture, a centred support message,
 * a tappable call line and a full-width messages button. Two weighted spacers share the height the
 * fixed children leave free, pushing the picture down and the actions toward the bottom. Both
 * actions get the hosting AutoActivity, through CarErrorCallClick and MassagesCarClick.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor

/**
 * Implements a composable function type, so CarErrorScreen can construct it and call it directly
 * with the scaffold's padding.
 */
class CarErrorContent(private val activity: AutoActivity) :
    @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(contentPadding: PaddingValues) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Weights 1 and 0.8 split the spare height in that ratio: with 180 dp spare, 100 dp
            // goes here and 80 dp to the later spacer.
            Spacer(
                Modifier
                    .weight(1f)
                    .fillMaxSize()
            )
            Image(
                painter = painterResource(id = R.drawable.car_error),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = 42.dp)
            )
            Text(
                text = stringResource(id = R.string.connect_car_application_technical_support_phone_number_use_chat),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 46.dp, vertical = 32.dp),
                color = colorResource(id = R.color.text),
                fontSize = 14.dp.dpToSp(),
                textAlign = TextAlign.Center
            )
            Spacer(
                Modifier
                    .weight(0.8f)
                    .fillMaxSize()
            )
            Text(
                text = stringResource(id = R.string.call_88001111111),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp)
                    .composed(factory = CarErrorCallClick(activity)),
                color = colorResource(id = R.color.root),
                fontSize = 18.dp.dpToSp(),
                textAlign = TextAlign.Center
            )
            // The last child, below both spacers, with a 24 dp bottom inset.
            ButtonColor(
                textColor = R.color.root,
                onClick = MassagesCarClick(activity),
                buttonColor = R.color.bg,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
                text = stringResource(id = R.string.massages_car),
            )
        }

    }
}
