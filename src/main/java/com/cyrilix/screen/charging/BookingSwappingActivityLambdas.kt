/*
 * Keeps two composable lambdas as values so callers can reuse them: one shows the loader and one
 * is a lazy-list spacer.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyrilix.view.loader

internal val bookingSwappingLoader: @Composable() (() -> Unit) = {
    loader()
}

/**
 * The size modifier sets both width and height, so the gap is a 16 dp square.
 */
internal val bookingSwappingSpacerItem: @Composable() (LazyItemScope.() -> Unit) = {
    Spacer(
        modifier =
            Modifier
                .size(16.dp)
    )
}
