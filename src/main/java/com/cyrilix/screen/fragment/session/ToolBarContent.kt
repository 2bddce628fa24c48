/*
 * Draws the dialog toolbar with its title taken from the KEY_TITLE argument, or empty text if that
 * is missing. Its back action hides the keyboard and dismisses the fragment.
 */
package com.cyrilix.screen.fragment.session

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrilix.view.ToolBar

internal class ToolBarContent(
    private val fragment: ItemFilterSessionFragment
) {
    @Composable
    operator fun invoke() {
        val title = fragment.arguments
            ?.getString("KEY_TITLE")
            ?: ""
        ToolBar(
            title = title,
            back = ToggleKeyboardAndDismiss(fragment),
            elevation = 0.dp,
        )
    }
}
