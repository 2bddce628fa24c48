package com.cyrilix.screen

import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.swap.EvCars
import com.cyrilix.screen.fragment.WarningFragment

/**
 * The swap sheet's "compatible with electric vehicle" row (listenerListEv): the cars the swap
 * stations serve, in a dialog.
 */
internal class ShowEvCompatibleCars(private val activity: NavigationMenuActivity) : () -> Unit {
    override fun invoke() {
        val evCars = Data.DataList<EvCars>(MutableLiveData())
        evCars.data.observe(activity) { event ->
            when (event) {
                is Event.SuccessList -> {
                    // Not DialogMessegeFragment: that one ends its screen (here the map) when it closes.
                    WarningFragment.Builder(activity.supportFragmentManager)
                        .setTitle(activity.getString(R.string.compatible_with_electric_vehicle))
                        .setMessage(formatEvCars(event.data))
                        .setButtonText(R.string.thanks_ok)
                        .show()
                }
                is Event.Error -> activity.showException(event.error)
            }
        }
        activity.navigationMenuViewModel.getEVList(evCars)
    }
}
