/*
 * A lazy-list chip: a rounded pill holding a small green dot and the on_move label in white
 * semibold text.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * Modifier order matters here: the first 14 dp start padding lies outside the clip, so it is a
 * transparent gap, while the padding after background sits inside the coloured pill around the
 * content.
 */
internal val OnMoveChip: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier
            .padding(start = 14.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(id = R.color.root))
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An 8 dp square clipped to a circle forms the dot.
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(color = colorResource(id = R.color.green))
        )
        // The 6 dp start padding separates the label from the dot; its size is 14 dp converted
        // with dpToSp.
        Text(
            text = stringResource(R.string.on_move),
            modifier = Modifier.padding(
                start = 6.dp
            ),
            color = colorResource(R.color.white),
            fontSize = dpToSp(14.dp),
            fontWeight = FontWeight.SemiBold,
        )
    }
}
