/*
 * Handles taps on a card by storing the tapped card's id and then raising the delete-card dialog
 * flag.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.cyrilix.coreviewmodel.data.balance.UserBalance

suspend fun PointerInputScope.detectCardTaps3(
    selectedCardId: MutableState<Int>,
    userBalance: UserBalance,
    index: Int,
    deleteCardDialog: MutableState<Boolean>,
) {
    // The id is written before the dialog flag, so it is already set when the flag turns true.
    detectTapGestures(
        onTap = {
            selectedCardId.value = userBalance.cards[index].id
            deleteCardDialog.value = true
        },
    )
}
