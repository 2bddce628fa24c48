package com.cyrilix.screen.balance

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// On a size change while the new-card form is focused, scrolls the list to its end.
fun newCardFocusScroll(
    newCardFocus: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    listCurrentState: ScrollState
): (IntSize) -> Unit = {
    if (newCardFocus.value) {
        // animateScrollTo suspends, so it is launched in the scope rather than run inside the size
        // callback.
        coroutineScope.launch {
            listCurrentState.animateScrollTo(listCurrentState.maxValue)
        }
    }
}
