/*
 * Builds a callback that hides a dialog by clearing its visibility flag.
 */
package com.cyrilix.screen.balance

import androidx.compose.runtime.MutableState

fun closeOpenDialog(openDialog: MutableState<Boolean>): () -> Unit {
    return { openDialog.value = false }
}
