/*
 * Builds the Compose body of the profile deletion screen as a callable object whose invoke lays
 * out a comment field, a flexible spacer and two full-width buttons. The two MutableState holders
 * belong to the caller and are shared. The field writes typed text into textCommentState through
 * ProfileDelCommentChange, and the delete action gets that same holder, so deletion sees whatever
 * comment was entered. The back and delete clicks, and the field's focus handling, go through
 * action objects built around the activity.
 */
package com.cyrilix.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.commentEditText

/**
 * Body of the profile deletion screen: comment field plus "back" and "delete user" buttons.
 */
class ProfileDelBodyContent(
    private val titleCommentState: MutableState<Boolean>,
    private val textCommentState: MutableState<String>,
    private val activity: ProfileDelActivity
) {

    /**
     * Because both state values are read here, changing either one recomposes this body.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The background comes before the padding, so the colour also fills the 16dp inset.
        val viewModifier = Modifier
            .background(colorResource(R.color.Fill_Primary))
            .padding(16.dp)
        // Children stack from the top; only the weighted spacer below pushes the buttons down.
        Column(
            modifier = viewModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label turns into a hint once the title flag is set while the comment is still empty
            val labelText = if (titleCommentState.value && textCommentState.value.isEmpty())
                stringResource(id = R.string.comment_del_label)
            else
                stringResource(id = R.string.comment)
            commentEditText(
                modifier = Modifier,
                titleCommentState = titleCommentState,
                textFieldState = textCommentState,
                label = labelText,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                focusFix = ProfileDelCommentDone(activity),
                onValueChange = remember(textCommentState) {
                    // The remember is keyed on the state holder, so one change handler survives
                    // recompositions and is rebuilt only if a different holder is passed.
                    ProfileDelCommentChange(textCommentState)
                }
            )
            // With weight 1 and fill set to true, the spacer takes all leftover vertical height of
            // the Column, which pins both buttons to the bottom.
            Spacer(modifier = Modifier
                .weight(1f, true)
                .fillMaxSize()
            )
            // The back button sits 24dp below the spacer and gets no bottom margin, because the
            // delete button follows it.
            ButtonColor(
                buttonColor = R.color.Fill_Complimentary,
                textColor = R.color.Text_AccentPrimary,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth(),
                onClick = ProfileDelBackAction(activity),
                text = stringResource(id = R.string.back)
            )
            // This button receives the state holder rather than its current string, so the action
            // reads the comment as it is at click time; the 36dp bottom padding keeps it off the
            // screen edge.
            ButtonColor(
                buttonColor = R.color.Fill_Tertiary,
                textColor = R.color.Text_Complimentary,
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 36.dp)
                    .fillMaxWidth(),
                onClick = ProfileDelDeleteAction(activity, textCommentState),
                text = stringResource(id = R.string.del_user)
            )
        }
    }
}
