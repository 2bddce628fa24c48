/*
 * Inflates the date picker layout with no parent view, so attaching it is left to the caller.
 */
package com.cyrilix.screen.fragment.session

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.cyrilix.R

internal object ChargeTimeInflater : (Context) -> View {
    override fun invoke(context: Context): View =
        LayoutInflater.from(context).inflate(R.layout.item_date_picker, null, false)
}
