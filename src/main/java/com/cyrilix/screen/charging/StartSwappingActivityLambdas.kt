/*
 * Stores two composable lambdas as values: one shows the loader and one adds a fixed gap to a lazy
 * list.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyrilix.view.loader

internal val startSwappingLoader: @Composable() (() -> Unit) = {
    loader()
}

/**
 * The LazyItemScope receiver lets this lambda be passed directly as item content in a lazy list.
 */
internal val startSwappingSpacerItem: @Composable() (LazyItemScope.() -> Unit) = {
    Spacer(
        modifier =
            Modifier
                .size(16.dp)
    )
}
