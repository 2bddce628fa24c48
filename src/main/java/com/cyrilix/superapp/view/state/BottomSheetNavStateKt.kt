/*
 * Creates a BottomSheetNavState once per composition with mode UNKNOWN and no location. remember
 * has no keys, so a later, different coroutineScope is ignored.
 */
@file:JvmName("BottomSheetNavStateKt")

package com.cyrilix.superapp.view.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberBottomSheetNavState(coroutineScope: CoroutineScope): BottomSheetNavState {
    return remember {
        BottomSheetNavState(
            coroutineScope = coroutineScope,
            bottomInfoState = mutableStateOf(StateBottom.UNKNOWN),
            someOtherState = mutableStateOf(null)
        )
    }
}
