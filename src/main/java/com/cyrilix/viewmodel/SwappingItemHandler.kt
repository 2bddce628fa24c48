/*
 * Handles a swap request result: an error is logged and passed to errorState, a success is logged
 * and passed to success, and in both cases swappingItem's data is reset to Waiting afterwards.
 */
package com.cyrilix.viewmodel

import android.util.Log
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.error.Error
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass

class SwappingItemHandler(private val errorState: (Error) -> Unit, private val viewModel: NavigationMenuViewModel, private val success: (SealedLocationClass.Swap) -> Unit) : (Event<SealedLocationClass.Swap>) -> Unit {
    override fun invoke(event: Event<SealedLocationClass.Swap>) {
        // Any other Event subtype matches neither branch, so nothing is logged and the data is not
        // reset.
        when(event) {
            is Event.Error -> {
                Log.d("SWAPING", "$event")
                errorState(event.error)
                viewModel.swappingItem.data.value = Event.Waiting()
            }
            is Event.Success -> {
                Log.d("SWAPING", "SUCCESS")
                success(event.data)
                viewModel.swappingItem.data.value = Event.Waiting()
            }
        }
    }
}
