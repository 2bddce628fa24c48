/*
 * Confirms the filter dialog by passing the entered value to the fragment's click callback when
 * buttonState accepts it.
 */
package com.cyrilix.screen.fragment.session

import androidx.compose.runtime.MutableState

internal class ConfirmClickListener(
    private val fragment: ItemFilterSessionFragment,
    private val dataState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Decimal text is truncated, so "12.7" sends 12, and text that fails to parse sends -1.
        if (fragment.buttonState(dataState)) fragment
            .onButtonClickedListener
            ?.invoke(fragment, dataState.value.toFloatOrNull()?.toInt() ?: -1)
    }
}
