/*
 * Lays out a column whose content can be pulled down to refresh. The material pull-refresh state
 * tracks drag progress. Each change of that progress is written into the shared
 * PullToRefreshLayoutState. That state then drives the indicator shown above the content and the
 * refreshing flag passed back to the gesture state.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PullToRefreshLayout(
    modifier: Modifier = Modifier,
    pullRefreshLayoutState: PullToRefreshLayoutState,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit
) {
    // Delegated reading makes this composable recompose whenever the shared indicator state
    // changes.
    val refreshIndicatorState by(pullRefreshLayoutState.refreshIndicatorState)
    val isRefreshing = refreshIndicatorState == RefreshIndicatorState.Refreshing
    val pullRefreshState = androidx.compose.material.pullrefresh.rememberPullRefreshState(isRefreshing,
        {
            onRefresh()
            // The caller's callback runs first. Then the shared state becomes Refreshing, which
            // turns isRefreshing true on the next recomposition.
            pullRefreshLayoutState.refresh()
        }, refreshThreshold = 140.dp)

    // Restarts on every progress change. A progress of 0 matches neither branch, so whatever state
    // was set earlier is kept.
    LaunchedEffect(pullRefreshState.progress) {
        if (pullRefreshState.progress >= 1f) {
            // Progress is drag distance over the 140.dp threshold. For example, a 70.dp pull gives
            // 0.5 and stays PullingDown.
            pullRefreshLayoutState.updateRefreshState(RefreshIndicatorState.ReachedThreshold)
        } else if (pullRefreshState.progress > 0f) {
            pullRefreshLayoutState.updateRefreshState(RefreshIndicatorState.PullingDown)
        }
    }

    // The indicator sits above the content, and the weighted Box gives the content all remaining
    // height.
    Column(modifier = modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
        PullToRefreshIndicator(
            indicatorState = refreshIndicatorState,
            pullToRefreshProgress = pullRefreshState.progress
        )

        // Content
        Box(modifier = Modifier.weight(1f)) {
            content()
        }
    }
}
