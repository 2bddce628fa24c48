/*
 * Renders one rent from a list as a flat white rounded card whose body is drawn by CarCardContent.
 * Tapping the card opens RentActivity for that rent's id, with no ripple.
 */
package com.cyrilix.superapp.screen.car

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.ListRent
import com.cyrilix.screen.RentActivity

@Composable
fun RentListItem(items: List<ListRent>, index: Int, activity: AutoActivity) {
    // index must fall within items, because the lookup throws otherwise.
    val item = items[index]
    // An elevation of 0 dp leaves the card without a shadow, and the 10 dp rounded shape also
    // bounds its content.
    Card(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp)
        // click without ripple indication
        .composed {
            // The rent id travels as the ID_RENT extra, so whatever reads it on the other side
            // needs that same key.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    val intent = Intent(activity, RentActivity::class.java)
                    intent.putExtra("ID_RENT", item.id)
                    activity.startActivity(intent)
                }
            )
        },
        shape = RoundedCornerShape(10.dp),
        backgroundColor = colorResource(R.color.white),
        elevation = 0.dp) {
        CarCardContent(item, activity)
    }
}
