/*
 * Wraps the shared ToolBar as a composable lambda: the title is inserted into the booking_name
 * string resource, the back action forwards to onBackPressed, and the background uses the
 * Fill_Primary color resource.
 */
package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar

class TimerReservationToolbarContent(
    private val title: String,
    private val onBackPressed: () -> Unit,
    private val dirty: Int
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
            ToolBar(
                title = stringResource(R.string.booking_name,title),
                back = { onBackPressed() },
                backgroundColor = colorResource(R.color.Fill_Primary),
            )
    }
}
