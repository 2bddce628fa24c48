package com.cyrilix.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The button under the car list: closes the list.
 */
internal class NavigationMenuActivityOnCreateLambda14Lambda4(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { hideCarsSheet(state) }
    }
}

/** The label of that button ("Back"), one shared instance. */
@Suppress("UNCHECKED_CAST")
internal fun navigationMenuActivityLambda2(): @Composable RowScope.() -> Unit =
    `ComposableSingletons$NavigationMenuActivityKt`.lambda_2 as @Composable RowScope.() -> Unit
