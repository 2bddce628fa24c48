/*
 * Renders a centred, bordered grey text that switches the app into demo mode when tapped, by
 * calling setDemo with the activity's demo data and "join", with no ripple.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.cyrilix.superapp.view.dpToSp

@Composable
fun EnableDemoText(activity: AutoActivity) {
    // Modifier order matters here: the padding before border spaces the outline from its
    // surroundings, and the padding after it spaces the text inside the outline.
    Text(
        stringResource(R.string.enable_demo_mode),
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .border(
                width = 1.dp,
                color = colorResource(R.color.grey),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 16.dp, vertical = 12.dp)
            // click without ripple indication
            .composed {
                // composed lets remember run inside the modifier, so the interaction source
                // persists across recompositions; indication = null removes the visual press
                // feedback.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        activity.autoViewModel.setDemo(activity.demoData, "join")
                    }
                )
            },
        fontWeight = FontWeight.SemiBold,
        fontSize = dpToSp(16.dp),
        color = colorResource(R.color.grey),
        textAlign = TextAlign.Center
    )
}
