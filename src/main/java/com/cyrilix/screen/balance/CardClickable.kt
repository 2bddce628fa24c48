/*
 * Adds a click handler with no visual indication to the card at index i; it records that card's id
 * and raises the default-card dialog flag.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.cyrilix.coreviewmodel.data.balance.UserBalance

fun Modifier.cardClickable(userBalance: UserBalance,
                           i: Int,
                           selectedCardId: MutableState<Int>,
                           defaultCardDialog: MutableState<Boolean>) : Modifier {
    // composed gives each use site its own remembered interaction source, since remember needs a
    // composition.
    return composed {
        val interactionSource = remember {
            MutableInteractionSource()
        }

        clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                if (!userBalance.cards[i].isDefault) {
                    // Clicking the card that is already default does nothing; i must be a valid
                    // index into cards.
                    selectedCardId.value = userBalance.cards[i].id
                    defaultCardDialog.value = true
                }
            }
        )
    }
}
