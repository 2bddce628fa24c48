/*
 * Renders the enable-demo-mode prompt as grey, centred, semi-bold text inside a rounded grey
 * border, for a lazy list item. invoke draws the prompt and hands tap handling to
 * EnableDemoModeClickable through composed. Content is a LazyItemScope extension that draws a
 * similar box with its own ripple-free click, which asks the view model to join demo mode.
 */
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

internal class EnableDemoModeItem(private val activity: AutoActivity) : @Composable() (LazyItemScope) -> Unit {
  @Composable
  override operator fun invoke(lazyItemScope: LazyItemScope) {
    // Modifier order sets the layout: the outer padding insets the 10.dp rounded border, the
    // second padding insets the text inside it, and the click modifier comes last, so its hit area
    // is the text region inside both paddings.
    Text(text = stringResource(id = R.string.enable_demo_mode),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)
            .border(1.dp, colorResource(id = R.color.grey), RoundedCornerShape(10.dp))
            .padding(horizontal = 16.dp,
                vertical = 12.dp).composed(factory = EnableDemoModeClickable(activity = activity)),
        color = colorResource(id = R.color.grey),
        fontSize = 16.dp.dpToSp(),
        fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
  }

    @Composable
    fun LazyItemScope.Content() {
        // This differs from invoke in spacing: there is no outer top padding, and the inner
        // vertical padding is 13.dp instead of 12.dp.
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
                        // Passes demoData as it is, with "join", whereas DisableDemoModeAction
                        // casts it and passes "leave".
                        activity.autoViewModel.setDemo(activity.demoData, "join")
                    }
                },
            color = colorResource(R.color.grey), fontSize = dpToSp(16.dp),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}
