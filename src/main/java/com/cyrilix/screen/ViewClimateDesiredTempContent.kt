/*
 * Shows the desired-temperature readout as a single centered purple line built from the degrees
 * string resource.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

internal class ViewClimateDesiredTempContent(
    private val heaterDesiredTemp: Int?) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The degrees resource is formatted with "~" as its argument. fillMaxWidth together with
        // TextAlign.Center centers the text across the full available width.
        Text(
            text = stringResource(id = R.string.degrees, "~"),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.purple),
            fontSize = 24.dp.dpToSp(),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}
