package com.cyrilix.screen.fragment.session

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import com.cyrilix.R
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.ToolBar
import com.cyrilix.view.witheCard

/**
 * The layout shared by the five limit pickers of SetupSessionFragment: a toolbar that closes the
 * picker, the picker in a card, and the apply button.
 */
@Composable
internal fun limitDialogContent(fragment: DialogFragment, title: String, onApply: () -> Unit, picker: @Composable () -> Unit) {
    Scaffold(
        topBar = { ToolBar(title, { fragment.dismiss() }, elevation = 0.dp) },
        backgroundColor = colorResource(R.color.Fill_Primary)
    ) {
        Column(modifier = Modifier.padding(it)) {
            witheCard(picker)
            ButtonColor(
                buttonColor = R.color.root,
                textColor = R.color.white,
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp).fillMaxWidth(),
                text = stringResource(R.string.apply),
                onClick = onApply
            )
        }
    }
}
