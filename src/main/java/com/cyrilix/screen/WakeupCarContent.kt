/*
 * Draws the command screen's body by building CommandActivityContent from the given scroll state,
 * activity and sensor state.
 */
package com.cyrilix.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.SensorsState

/** The command screen's body under the pull-to-wake-up. */
@Composable
fun WakeupCarContent(scrollState: ScrollState, activity: CommandActivity, state: MutableState<SensorsState>) {
    // The content is built and then called at once, so it draws inside this composition.
    CommandActivityContent(scrollState, activity, state)()
}
