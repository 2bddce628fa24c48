/*
 * Draws the booking screen's top bar. Its title is a string resource formatted with the given
 * title, and back uses BookingBackAction. The background is the primary fill colour, and elevation
 * is zero, so no shadow appears below the bar.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar

internal class BookingToolbar (private val title: String, private val activity: BookingActivity) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
            ToolBar(
                title =
                stringResource(R.string.booking_name, title), back = BookingBackAction(activity),
                backgroundColor = colorResource(R.color.Fill_Primary),
                elevation = 0.dp,
            )
    }

}
