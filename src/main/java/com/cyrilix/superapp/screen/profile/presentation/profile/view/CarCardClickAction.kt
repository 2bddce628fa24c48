/*
 * Routes a tap on a car card to one of two callbacks, depending on whether the car reports
 * telemetry, and passes the car id to it.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import com.cyrilix.coreviewmodel.data.user.CarsUser

class CarCardClickAction(
    private val car: CarsUser,
    private val onCarCardClick: (Int) -> Unit,
    private val onCarWithNoSensorsCardClick: (Int) -> Unit,
): () -> Unit {
    override fun invoke() {
        // Only an explicit true counts as telemetry, so a null or false value takes the no-sensors
        // path; a null id is sent as 0.
        if(car.withTelemetry == true) {
            onCarCardClick(car.id ?: 0)
        }
        else {
            onCarWithNoSensorsCardClick(car.id ?: 0)
        }
    }
}
