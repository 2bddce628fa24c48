/*
 * Provides two composables: a clickable row and a rounded white card that wraps whatever
 * composable content it is given. Rows can be placed inside the card, and each row hands taps to
 * its caller's listener without keeping state of its own. Colors and the icon come from app
 * resources, and text sizes pass 15.dp through dpToSp.
 */
package com.cyrilix.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

// Tappable row with a title, an optional state text and a rotated arrow icon.
@Composable
fun itemButton(title: String, state: String?, listener: () -> Unit) {
    // Padding comes before clickable, so the 11.dp top and bottom margins lie outside the tap
    // area. Each tap calls listener directly.
    Row(
        modifier = Modifier
            .padding(top = 11.dp,bottom = 11.dp)
            .clickable(
                onClick = {
                    listener()
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the state text and icon leave over, which
        // pushes them to the row's right end.
        Text(title, modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(start = 16.dp),colorResource(R.color.Text_Primary),fontSize =  15.dp.dpToSp(),)
            // A null state composes no state text, so the icon follows the title directly.
            state?.let {
                Text(
                    it,
                    modifier = Modifier.padding(start = 16.dp,end = 24.dp),colorResource(
                        R.color.root),fontSize =  15.dp.dpToSp(),)
            }
            // The arrow drawable is turned a quarter turn counter-clockwise and tinted with the
            // same root color as the state text.
            Icon(
                painter = painterResource(id = R.drawable.ic_filter_balance),
                contentDescription = "",
                modifier = Modifier
                    .rotate(-90F).padding(bottom = 18.dp),colorResource(R.color.root),)
}

}

// White card with rounded corners (10.dp unless size is given) around the given content.
@Composable
fun borderCard(size: Dp? = null, items: @Composable () -> Unit) {
    // Padding is applied before clip and background, so the 8.dp top and 4.dp bottom gaps stay
    // outside the white rounded area.
    Column(
        modifier = Modifier
            .padding(top = 8.dp, bottom = 4.dp)
            .clip(RoundedCornerShape(size ?: 10.dp))
            .background(colorResource(id = R.color.white))
            .fillMaxWidth()
        .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Content is stacked from the top and centered horizontally. wrapContentHeight sizes the
      // card's height to fit it.
      items()
    }

}
