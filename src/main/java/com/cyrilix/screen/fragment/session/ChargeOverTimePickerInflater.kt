/*
 * Inflates the time picker layout with no parent view, so the caller decides where the view is
 * attached.
 */
package com.cyrilix.screen.fragment.session

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.cyrilix.R

internal object ChargeOverTimePickerInflater : (Context) -> View {
    override fun invoke(context: Context): View =
        LayoutInflater.from(context).inflate(R.layout.item_time_picker, null, false)
}
