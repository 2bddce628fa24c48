/*
 * Defines one stored composable lambda for a pop-up. It draws the station_popup image on the left
 * and two lines of white text stacked to its right. Both text sizes pass through dpToSp. The
 * lambda takes no parameters, so the object keeps a single instance and every caller reuses it.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import androidx.compose.material.Text

internal object ComposableSingletonsBluePopUpKt {
    /**
     * The Row aligns children to the top by default, so each child that needs another position
     * must override it.
     */
    internal val lambda1: @Composable (() -> Unit) = {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The height is fixed at 128dp and FillHeight scales to that height, so the width
            // follows the drawable's aspect ratio. align(Bottom) overrides the Row's Top alignment
            // for this image only.
            Image(
                painter = painterResource(R.drawable.station_popup),
                contentDescription = null,
                modifier = Modifier
                    .height(128.dp)
                    .align(Alignment.Bottom),
                contentScale = ContentScale.FillHeight
            )
            // There is no start padding, so the text sits right against the image edge.
            Column(
                modifier = Modifier.padding(
                    top = 10.dp,
                    end = 10.dp,
                    bottom = 10.dp
                ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The headline is 13dp and SemiBold. Its 10dp bottom padding is the only gap
                // between it and the body line.
                Text(
                    text = stringResource(R.string.charge_parking_lot_home_or_office_parking_lot_cyrilix),
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = colorResource(R.color.true_white),
                    fontSize = dpToSp(13.dp),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start
                )
                // The body line is 11dp at default weight, with no padding of its own.
                Text(
                    text = stringResource(R.string.installation_and_maintenance_station_throughout_entire_life_and_support),
                    color = colorResource(R.color.true_white),
                    fontSize = dpToSp(11.dp),
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}
