/*
 * Draws the air-flow climate readout as a purple tilde text followed by a purple climate icon.
 * Both are emitted as sibling composables into whatever layout invokes this object.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

internal class ViewClimateAirFlowContent(
    private val heaterAirFlow: Int?) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The negative offset moves the text up 4 dp without changing its layout size. The font
        // size is 24 dp passed through dpToSp.
        Text(
            text = "~",
            modifier = Modifier.offset(y = (-4).dp),
            color = colorResource(id = R.color.purple),
            fontSize = 24.dp.dpToSp(),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )

        // The icon height is fixed at 24 dp and tinted with the same purple color resource as the
        // text.
        Icon(
            painter = painterResource(id = R.drawable.climate_ac),
            contentDescription = "",
            modifier = Modifier.height(24.dp),
            tint = colorResource(id = R.color.purple)
        )
    }
}
