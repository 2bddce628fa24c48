package com.cyrilix.screen.charging

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import kotlin.jvm.functions.Function2

/**
 * Content lambda for the start-booking dialog. It wraps BookingActivityDialogStartBooking21 in a
 * padded, rounded card and passes every constructor value through unchanged.
 */
internal class BookingActivityDialogStartBooking2 (private val isNow: Boolean,
private val expiresCost: Int,
private val startCost: Int,
private val activity: BookingActivity,
private val listener: () -> Unit) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, int: Int) {
        // Compose change flags: if no input has changed and the composer allows skipping, the
        // group is skipped instead of recomposed.
        if ((int and 0xb) != 0x2 || !composer.skipping) {

            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(1949905869, int, -1, "com.cyrilix.screen.charging.BookingActivity.dialogStartBooking.<anonymous> (BookingActivity.kt:462)")
            }
            Card(
                modifier = Modifier
                    .padding(horizontal = 24.dp),
                shape = RoundedCornerShape(10.dp),
                backgroundColor =  colorResource(id = R.color.Fill_Complimentary), content = {
                    BookingActivityDialogStartBooking21(isNow, expiresCost, startCost, activity, listener)(currentComposer, 0)
                })
                // Closes the trace section opened above; a start without a matching end leaves the
                // trace unbalanced.
                if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }

        } else {
            composer.skipToGroupEnd()
        }
    }
}
