/*
 * Shows a flat title bar that formats the given title into a string resource and forwards back
 * presses to the caller.
 */
package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.view.ToolBar

@Composable

fun TimerReservationTitleBar(
    title: String,
    onBackPressed: () -> Unit
) {
    // The back wrapper is remembered per onBackPressed instance, so recompositions reuse one
    // lambda until the callback changes.
    ToolBar(
        title = stringResource(R.string.booking_name, title),
        back = remember(onBackPressed) { { onBackPressed() } },
        backgroundColor = colorResource(R.color.Fill_Primary),
        elevation = 0.dp
    )
}
