/*
 * Holds the state shared by the pull-to-refresh layout and its indicator. Both methods write the
 * single indicator state that composables observe.
 */
package com.cyrilix.superapp.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

class PullToRefreshLayoutState {

    val refreshIndicatorState = mutableStateOf(RefreshIndicatorState.Default)
    /**
     * Starts empty, and no method here writes it.
     */
    val lastRefreshText = mutableStateOf("")

    fun updateRefreshState(refreshState: RefreshIndicatorState) {
        refreshIndicatorState.value = refreshState
    }

    fun refresh() {
        updateRefreshState(RefreshIndicatorState.Refreshing)
    }
}

@Composable
fun rememberPullToRefreshState(
): PullToRefreshLayoutState {
    // remember keeps one instance across recompositions, so state updates survive redraws.
    return remember {
        PullToRefreshLayoutState()
    }
}
