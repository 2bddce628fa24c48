package com.cyrilix.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

/** Whether the soft keyboard is shown, as keyboardAsState reports it. */
enum class Keyboard { Opened, Closed }

/** The label of commentEditText: smaller while the field has focus. */
@Composable
fun commentLabelContent(label: String, titleCommentState: MutableState<Boolean>, onClick: () -> Unit) {
    Text(
        text = label,
        modifier = Modifier.noRippleClickable(onClick),
        fontSize = if (titleCommentState.value) 12.sp else 16.sp
    )
}
