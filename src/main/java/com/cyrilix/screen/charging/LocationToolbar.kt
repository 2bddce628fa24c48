/*
 * Draws the location screen's toolbar, with its title read from a shared state and its shadow
 * driven by the list's scroll position.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar
import kotlin.jvm.internal.Ref

/**
 * Holds the title state inside a Ref, so the caller can put a different MutableState into it
 * before composition.
 */
internal class LocationToolbar(
    private val titleView: Ref.ObjectRef<MutableState<String>>,
    private val listCurrentState: ScrollState,
    private val activity: LocationChargingActivity
) {
    /**
     * Reads titleView's state during composition, so the toolbar recomposes whenever the title
     * changes.
     */
    @Composable
    fun invoke() {
        // Elevation is 0dp only while the scroll offset is 0 and 2dp as soon as the list scrolls,
        // e.g. offset 120 gives 2dp. Reading the offset here recomposes the toolbar as the list
        // scrolls.
        ToolBar(
            title = titleView.element.value,
            back = OnResume2_1_1(activity),
            backgroundColor = colorResource(id = R.color.Fill_Primary),
            elevation = if (listCurrentState.value == 0) 0.dp else 2.dp
        )
    }
}
