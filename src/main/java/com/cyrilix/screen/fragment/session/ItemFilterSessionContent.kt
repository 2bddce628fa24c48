/*
 * Builds the screen body as a composable that takes PaddingValues: an outer full-size column holds
 * a weighted, vertically scrolling column with the filter card, then the apply, delete and cancel
 * buttons. The card and the apply listener get the same MutableState, so text edited in the card
 * decides the apply colour on the next recomposition. fragment.buttonState(state) controls both
 * the apply colour and whether the delete button is shown. Clicks go to listener objects built
 * from the fragment, and the state too for apply.
 */
package com.cyrilix.screen.fragment.session

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.witheCard

/**
 * Content lambda for a screen slot that receives PaddingValues; the given padding is not applied
 * to the layout here. A function giving it: a class implementing a composable function type is
 * not callable as one once compiled.
 */
internal fun ItemFilterSessionContent(
    state: MutableState<String>,
    fragment: ItemFilterSessionFragment,
): @Composable (PaddingValues) -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weight 1f lets this column take the height left in the outer column, and the scroll
            // lets the card and buttons scroll when they don't fit.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                witheCard(ItemFilterSessionCardContent(fragment, state))
                Spacer(Modifier.weight(1f).fillMaxSize())
                // This runs on each recomposition and logs the current text beside the item's
                // data.
                Log.d("fsdfdfsd", state.value + " " + fragment.item?.data)
                // Root colour only when buttonState is true and the text differs from the item's
                // data as a string. With data 5, text "5" keeps the disabled colour and "6" turns
                // it root. A null item compares against "null".
                val disabledColor = if (fragment.buttonState(state)) {
                    if (state.value != fragment.item?.data.toString()) {
                        R.color.root
                    } else {
                        R.color.disabled_color
                    }
                } else {
                    R.color.disabled_color
                }
                // White background with root-coloured text, shared by the delete and cancel
                // buttons.
                val disabledDelColor = R.color.white
                ButtonColor(
                    buttonColor = disabledColor,
                    textColor = R.color.white,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.apply),
                    onClick = ConfirmClickListener(fragment, state)
                )
                // Same condition as the first branch of the apply colour, evaluated again here.
                if (fragment.buttonState(state)) {
                    ButtonColor(
                        buttonColor = disabledDelColor,
                        textColor = R.color.root,
                        modifier = Modifier
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                            .fillMaxWidth(),
                        text = stringResource(R.string.delete_condition),
                        onClick = ItemFilterSessionDeleteClick(fragment)
                    )
                }
                // Cancel is always shown, and its bottom padding of 20 dp ends the list.
                ButtonColor(
                    buttonColor = disabledDelColor,
                    textColor = R.color.root,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 20.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.cancel), onClick = ToggleKeyboardAndDismiss(
                        fragment
                    )
                )
            }
        }
}
