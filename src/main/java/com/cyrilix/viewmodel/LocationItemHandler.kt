/*
 * Routes a location request result: an error goes to errorState, while a success goes to success
 * and then resets the shared location data to Waiting.
 */
package com.cyrilix.viewmodel

import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.error.Error
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass

class LocationItemHandler(private val errorState: (Error) -> Unit, private val success: (SealedLocationClass.Location) -> Unit, private val viewModel: NavigationMenuViewModel) : (Event<SealedLocationClass.Location>) -> Unit {
    override fun invoke(it: Event<SealedLocationClass.Location>) {
        // Any other Event subtype, such as Waiting, matches neither branch and does nothing here.
        when(it) {
            is Event.Error -> {
                errorState(it.error)
            }
            is Event.Success -> {
                success(it.data)
                // Only the success branch resets the data.
                viewModel.locationItem.data.value = Event.Waiting()
            }
        }
    }
}
