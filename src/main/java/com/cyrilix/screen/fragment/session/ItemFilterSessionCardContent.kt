package com.cyrilix.screen.fragment.session

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The card of the limit dialog: the input that fits the item's type.
 */
internal class ItemFilterSessionCardContent(
    private val fragment: ItemFilterSessionFragment,
    private val state: MutableState<String>,
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        SessionTypeContent(fragment, state)()
    }
}
