/*
 * Copies edited cost text into the shared state only up to 10 characters; longer edits keep the
 * previous value.
 */
package com.cyrilix.screen.fragment.session

import androidx.compose.runtime.MutableState

internal class SessionCostTextListener(
    private val textSessionCost: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        if (value.length <= 10) textSessionCost.value = value
    }
}
