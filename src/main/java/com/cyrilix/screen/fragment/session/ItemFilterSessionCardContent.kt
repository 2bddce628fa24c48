package com.cyrilix.screen.fragment.session

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The card of the limit dialog: the input that fits the item's type.
 */
internal fun ItemFilterSessionCardContent(
    fragment: ItemFilterSessionFragment,
    state: MutableState<String>,
): @Composable () -> Unit = {
    SessionTypeContent(fragment, state)()
}
