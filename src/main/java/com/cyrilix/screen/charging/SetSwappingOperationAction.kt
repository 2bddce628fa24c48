/*
 * Runs when the booking button is tapped: it turns on the activity's loader, then asks the view
 * model to create the swap operation, whose result is posted into the activity's swappingOperation
 * and handled by its observer.
 */
package com.cyrilix.screen.charging

import androidx.compose.runtime.MutableState

internal class SetSwappingOperationAction(
        private val openBooking: MutableState<Boolean>,
        private val activity: BookingSwappingActivity,
        private val idCars: MutableState<Int?>
    ) : () -> Unit {
        override fun invoke() {
            openBooking.value = true
            // Station and rate both come from the first station; the rate id, payment and emspId
            // are read from the same rate, indexed by the stored swappingRatePosition, or 0 when
            // it is null.
            activity.bookingSwappingViewModel.setSwappingOperation(
                activity.swappingOperation,
                idCars.value,
                /*STATION**/activity.bookingSwappingViewModel.swapState.swap?.stations?.get(0)?.id,
                activity.bookingSwappingViewModel.swapState.swap?.stations?.get(0)?.stationRates?.get(activity.bookingSwappingViewModel.swapState.swap?.swappingRatePosition ?: 0)?.id,
                /*RATE*/ activity.bookingSwappingViewModel.swapState.swap?.stations?.get(0)?.stationRates?.get(activity.bookingSwappingViewModel.swapState.swap?.swappingRatePosition ?: 0)?.payment,
                activity.bookingSwappingViewModel.swapState.swap?.stations?.get(0)?.stationRates?.get(activity.bookingSwappingViewModel.swapState.swap?.swappingRatePosition ?: 0)?.emspId
            )
    }
}
