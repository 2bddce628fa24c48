/*
 * Draws a row of two equal-width buttons for the delete-card dialog. The left button hands the
 * activity and selectedCardId to DeleteSelectedCard. The right button sets deleteCardDialog to
 * false through DismissDeleteCardDialogFromCard. Both MutableState values belong to the caller and
 * are shared by reference, so the dialog's visibility and the chosen card are controlled outside
 * this class.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor

/**
 * The flag and card id are MutableState references, so the id the left button acts on can change
 * between composition and click.
 */
internal class DeleteCardButtons(
    private val deleteCardDialog: MutableState<Boolean>,
    private val activity: BalanceActivity,
    private val selectedCardId: MutableState<Int>,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Left button, labelled with R.string.yes. Its DeleteSelectedCard handler is created
            // on every recomposition rather than remembered. A weight of 0.5 gives it half the
            // row. Its 4.dp end padding plus the right button's 4.dp start padding make an 8.dp
            // gap.
            ButtonColor(
                R.color.white,
                R.color.root,
                Modifier
                    .weight(0.5f)
                    .padding(start = 0.dp, top = 0.dp, 4.dp, 16.dp)
                    .fillMaxWidth(),
                null,
                stringResource(id = R.string.yes),
                style = TextStyle(
                    fontSize = dpToSp(15.dp),
                    fontWeight = FontWeight.W500,
                    fontFamily = FontFamily(Font(R.font.inter_regular)),
                    lineHeight = dpToSp(20.dp),
                ),
                onClick = DeleteSelectedCard(activity, selectedCardId),
            )
            // Right button, labelled with R.string.not. Its dismiss handler is remembered keyed on
            // deleteCardDialog, so it is rebuilt only when a different state object is supplied.
            ButtonColor(
                R.color.white,
                R.color.root,
                Modifier
                    .weight(0.5f)
                    .padding(start = 4.dp, 0.dp, 0.dp, 16.dp)
                    .fillMaxWidth(),
                null,
                stringResource(id = R.string.not),
                style = TextStyle(
                    fontSize = dpToSp(15.dp),
                    fontWeight = FontWeight.W500,
                    fontFamily = FontFamily(Font(R.font.inter_regular)),
                    lineHeight = dpToSp(20.dp),
                ),
                onClick = remember(deleteCardDialog) { DismissDeleteCardDialogFromCard(deleteCardDialog) },
            )
        }
    }
}
