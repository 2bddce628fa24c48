/*
 * Draws a full-width strip above refreshable content whose height follows a pull-to-refresh
 * gesture. It holds no state: the caller passes the current state and the pull progress on each
 * recomposition. The state picks the height: zero at rest, growing with progress while pulling,
 * fixed at the cap once the threshold is reached, and fitted to a spinner while refreshing. The
 * height modifier comes after animateContentSize, so changes between states are animated.
 */
package com.cyrilix.superapp.view

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import kotlin.math.roundToInt

/**
 * Height cap in dp, shared by the pulling and threshold states so the strip keeps the same height
 * when the threshold is crossed.
 */
private const val maxHeight = 60

@Composable
fun PullToRefreshIndicator(indicatorState: RefreshIndicatorState, pullToRefreshProgress: Float) {
    // Calculate the height based on the state and progress
    val indicatorHeightModifier = when (indicatorState) {
        RefreshIndicatorState.Default -> Modifier.height(0.dp)
        // Each 0.01 of progress adds 1dp. For example, 0.3 gives 30dp, and 0.8 gives 80, which is
        // capped to 60, so the cap is reached at 0.6.
        RefreshIndicatorState.PullingDown -> Modifier.height((100 * pullToRefreshProgress).roundToInt().coerceAtMost(maxHeight).dp)
        RefreshIndicatorState.ReachedThreshold -> Modifier.height(maxHeight.dp)
        RefreshIndicatorState.Refreshing -> Modifier.wrapContentHeight()
    }

    // The background comes after the bottom padding, so the lowest 16dp of the strip is not
    // painted.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .then(indicatorHeightModifier)
            .padding(bottom = 16.dp)
            .background(colorResource(R.color.background_light)),
        contentAlignment = Alignment.BottomStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The spinner takes 32dp plus 6dp of padding on each side, which is 44dp. With the
            // 16dp bottom padding, the wrapped height comes to 60dp, matching the cap.
            if (indicatorState == RefreshIndicatorState.Refreshing) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(6.dp)
                        .size(32.dp),
                    color = colorResource(R.color.Fill_Primary),
                    strokeWidth = 2.dp,
                    trackColor = colorResource(R.color.root)
                )
            } else {
                // In every state except Refreshing, the state's own message resource is shown.
                Text(
                    text = stringResource(id = indicatorState.messageRes),
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = dpToSp(16.dp),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
