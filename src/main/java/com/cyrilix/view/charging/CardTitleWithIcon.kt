/*
 * Lays out one padded title row for a card: a fixed-size leading icon, a label taking the free
 * width, and an optional trailing icon.
 */
package com.cyrilix.view.charging

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

// A card's title row: icon, text, and a second icon at the end when icon2 is not 0.
@Composable
fun cardTitleWithIcon(icon: Int, text: String, icon2: Int = 0) {
    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        // weight(1f) gives the label all the width the icons leave, which pushes the second icon
        // to the row's end.
        Text(
            text = text,
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            color = colorResource(R.color.Text_Primary),
            fontSize = 15.dp.dpToSp(),
            fontWeight = FontWeight.SemiBold
        )
        // 0 works as "no icon" because Android never assigns 0 as a resource id.
        if (icon2 != 0) Image(painter = painterResource(icon2), contentDescription = null, modifier = Modifier.size(24.dp))
    }
}
