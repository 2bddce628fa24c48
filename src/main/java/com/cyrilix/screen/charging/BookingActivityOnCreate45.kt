package com.cyrilix.screen.charging

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar
import kotlin.jvm.functions.Function2

/**
 * Toolbar content for the booking screen. The title is formatted into the booking_name string.
 */
internal class BookingActivityOnCreate45 (private val title: String, private val activity: BookingActivity) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, int: Int) {
        // If no input has changed and the composer allows skipping, the toolbar is not rebuilt.
        if ((int and 0xb) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end must stay paired around the toolbar.
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(
                    -1282422343,
                    int,
                    -1,
                    "com.cyrilix.screen.charging.BookingActivity.onCreate.<anonymous>.<anonymous> (BookingActivity.kt:218)"
                )
            }
            // The border size of 0.dp keeps the toolbar flat against the primary fill.
            ToolBar(
                title =
                stringResource(R.string.booking_name, title), back = BookingActivityOnCreate451(activity),
                backgroundColor = colorResource(R.color.Fill_Primary),
                elevation = 0.dp,
            )
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        }
    }

}
