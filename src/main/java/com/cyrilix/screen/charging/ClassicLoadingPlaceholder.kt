/*
 * Draws a flat card with a 1dp border that fills the space its parent offers, with a centred label
 * and plus icon inside it. A 16dp spacer is drawn before the card in the caller's layout, not
 * inside the card.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * The card after StartingScreen's car list, as the booking screen's list ends: the "add car" card.
 */
@Composable
fun ClassicLoadingPlaceholder() {
    // Gives a 16dp gap between the item above and the card.
    Spacer(modifier = Modifier.size(16.dp))
    // Elevation 0 with a 1dp border keeps the card flat, so only its outline separates it from the
    // background.
    Card(
        border = BorderStroke(1.dp, colorResource(R.color.root)),
        shape = RoundedCornerShape(10.dp),
        modifier = Modifier.fillMaxSize(),
        elevation = 0.dp,
        backgroundColor = colorResource(id = R.color.white)
    ) {
        // Centres the text and icon as one group, both across the row and vertically.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The 4dp end padding keeps the label from touching the icon that follows it.
            Text(
                text = stringResource(R.string.add_car),
                modifier = Modifier.padding(end = 4.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(15.dp)
            )
            // The plus icon has a null content description, so accessibility services skip it and
            // read only the label.
            Image(painter = painterResource(R.drawable.plus_active), contentDescription = null)
        }
    }
}
