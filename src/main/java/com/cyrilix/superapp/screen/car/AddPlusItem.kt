/*
 * Renders a full-width, centered, semibold text row in a lazy list, framed by a rounded dashed
 * border in the root color. Tapping it calls setDemo on the activity's view model with the
 * activity's demo data and "join", with no ripple shown. Content is an extension on LazyItemScope,
 * so it can only be called inside a lazy list item.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dashedBorder
import com.cyrilix.superapp.view.dpToSp

class AddPlusItem(val activity: AutoActivity) {
    @Composable
    fun LazyItemScope.Content(){
        // Modifiers apply in order, so the first padding spaces the border from neighbouring rows
        // and the second spaces the text inside the border.
        Text(stringResource(R.string.add_plus), modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
            .dashedBorder(
                width = 1.dp,
                radius = 10.dp,
                color = colorResource(R.color.root)
            )
            .padding(start = 16.dp, top = 13.dp, end = 16.dp, bottom = 13.dp)
            .composed {
                // Clickable without a ripple indication
                val interactionSource = remember { MutableInteractionSource() }
                // composed lets remember keep one interaction source per use of this modifier
                // across recompositions.
                clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    activity.autoViewModel.setDemo(activity.demoData, "join")
                }
            },
            color = colorResource(R.color.root), fontSize = dpToSp(16.dp),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center)
    }
}
