/*
 * Turns each time picker change into minutes since midnight in shared Compose state, so 1:30
 * becomes 90.
 */
package com.cyrilix.screen.fragment.session

import android.widget.TimePicker
import androidx.compose.runtime.MutableState

internal class ChargeOverTimeChangedListener(
    private val time: MutableState<Int>
) : TimePicker.OnTimeChangedListener {
    override fun onTimeChanged(picker: TimePicker?, hourOfDay: Int, minute: Int) {
        time.value = hourOfDay * 60 + minute
    }
}
