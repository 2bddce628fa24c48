package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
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

/**
 * Same layout and click action as AddPlusItem, but with a solid grey border and grey text.
 */
class EnableDemoModeItem(private val activity: AutoActivity) {
    @Composable
    fun LazyItemScope.Content() {
        // The top padding is 0dp, unlike AddPlusItem's 16dp, so this row sits directly under the
        // row above. The clickable follows the inner padding, so taps register only inside it.
        Text(
            stringResource(R.string.enable_demo_mode), modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 12.dp)
                .border(
                    width = 1.dp,
                    colorResource(R.color.grey),
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(start = 16.dp, top = 13.dp, end = 16.dp, bottom = 13.dp)
                .composed {
                    // Clickable without a ripple indication
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Calls setDemo with the same "join" argument as AddPlusItem, so both rows
                        // trigger the same view model action.
                        activity.autoViewModel.setDemo(activity.demoData, "join")
                    }
                },
            color = colorResource(R.color.grey), fontSize = dpToSp(16.dp),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}
