/*
 * Copies edited text into the shared state only while it has 30 characters or fewer; longer edits
 * are dropped.
 */
package com.cyrilix.screen.fragment.session

import androidx.compose.runtime.MutableState

internal class KWhTextListener(
    private val textKWh: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        if (value.length <= 30) textKWh.value = value
    }
}
