/*
 * Draws a small floating card with a plus icon above a minus icon, split by a thin divider, and
 * calls the matching callback when either icon is tapped. It holds no zoom state of its own, so
 * the caller owns the zoom level and decides what each tap does.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.noRippleClickable

@Composable
fun ZoomButtons(
    onZoomInClick: () -> Unit,
    onZoomOutClick: () -> Unit
) {
    // Padding comes first, so the 4dp is an outer margin around the card; the same 6dp rounded
    // shape is used for the shadow and the clip so their outlines match.
    Box(
        modifier = Modifier
            .padding(4.dp)
            .shadow(4.dp, shape = RoundedCornerShape(6.dp))
            .background(colorResource(id = R.color.Fill_Complimentary))
            .clip(RoundedCornerShape(6.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The click modifier is applied before padding and size, so the tap area is 16 + 2×12
            // = 40dp square while the drawn icon stays 16dp.
            Icon(
                painter = painterResource(id = R.drawable.ic_plus),
                contentDescription = null,
                modifier = Modifier.noRippleClickable(onZoomInClick).padding(12.dp).size(16.dp),
                tint = colorResource(id = R.color.Icon_AccentBlue)
            )
            // The column takes the 40dp icon width, so this 32dp divider is centred with a 4dp gap
            // on each side.
            Spacer(
                modifier = Modifier
                    .width(32.dp)
                    .height(1.dp)
                    .background(colorResource(id = R.color.Line_Tertiary))
            )
            // Uses the same 40dp tap area and tint as the plus icon, so the two buttons match.
            Icon(
                painter = painterResource(id = R.drawable.ic_minus),
                contentDescription = null,
                modifier = Modifier.noRippleClickable(onZoomOutClick).padding(12.dp).size(16.dp),
                tint = colorResource(id = R.color.Icon_AccentBlue)
            )
        }
    }
}
