/*
 * Sets up an inflated time picker for 24-hour input and routes its changes into the given minute
 * state through ChargeOverTimeChangedListener.
 */
package com.cyrilix.screen.fragment.session

import android.view.View
import android.widget.TimePicker
import androidx.compose.runtime.MutableState
import com.cyrilix.R

internal class ChargeOverTimePickerSetup(
    private val time: MutableState<Int>
) : (View) -> Unit {
    /**
     * The !! throws if the view has no TimePicker with this id.
     */
    override fun invoke(view: View) = with(view.findViewById<TimePicker>(R.id.spiner)!!) {
        setIs24HourView(true)
        setOnTimeChangedListener(ChargeOverTimeChangedListener(time))
    }
}
