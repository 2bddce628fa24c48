/*
 * Shows a centred hint row under the slot picker. It has an info icon and a sentence formatted
 * with the reservation's max_slots, so the user sees how many slots may be picked at once. Icon
 * tint and text colour both come from the complimentary colour resources, and the font size is
 * 16.dp passed through dpToSp.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.superapp.view.dpToSp

internal class MaxSlotsHint (private val data: ReservationSlot) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The end padding spaces the icon 8dp from the text. The row's own 8dp padding
                // surrounds both.
                Icon(
                    modifier = Modifier.padding(end = 8.dp),
                    painter = painterResource(id = R.drawable.akar_icons_info_fill),
                    contentDescription = "",
                    tint = colorResource(id = R.color.Icon_Complimentary)
                )
                // If max_slots is 3, the string resource is formatted with 3. The wording itself
                // lives in resources.
                Text(
                    text = stringResource(
                        R.string.you_can_select_up_slots_row,
                        data.max_slots
                    ),
                    textAlign = TextAlign.Center,
                    fontSize = 16.dp.dpToSp(),
                    color = colorResource(id = R.color.Text_Complimentary)
                )
            }
    }
}
