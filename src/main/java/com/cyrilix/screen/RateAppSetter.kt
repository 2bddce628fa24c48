/*
 * Callable that forwards a rating to the view model's setRateApp, along with a fresh DataItem
 * wrapping an empty MutableLiveData.
 */
package com.cyrilix.screen

import androidx.lifecycle.MutableLiveData
import com.cyrilix.coreviewmodel.Data

internal class RateAppSetter(private val containerItem: NavigationMenuActivity) : (Int) -> Unit {
    override fun invoke(rate: Int) {
        containerItem.navigationMenuViewModel.setRateApp(
            Data.DataItem(MutableLiveData()),
            rate
        )
    }
}
