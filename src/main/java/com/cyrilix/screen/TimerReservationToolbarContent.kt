package com.cyrilix.screen

import androidx.compose.runtime.Composer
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
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Skips recomposition only when the changed flags report unchanged input and the composer
        // allows skipping.
        if (changed and 0x000b != 0x0002 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1474777660,
                    changed, -1,
                    "com.cyrilix.screen.TimerReservationActivity.TimerReservationScreen.<anonymous> (TimerReservationActivity.kt:341)"
                )
            }
            // The title is inserted into the booking_name string, and the back press is forwarded
            // to the handler passed in.
            ToolBar(
                title = stringResource(R.string.booking_name,title),
                back = { onBackPressed() },
                backgroundColor = colorResource(R.color.Fill_Primary),
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // With nothing changed, the previous toolbar output is kept by jumping to the end of
            // this group.
            composer.skipToGroupEnd()
        }
    }
}
