/*
 * Callback that hides the time view by clearing its shared flag.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState

internal class OnCreateCloseTimeView(private val timeView: MutableState<Boolean>): kotlin.jvm.functions.Function0<kotlin.Unit> {
    override operator fun invoke() {
        timeView.value = false
    }
}
