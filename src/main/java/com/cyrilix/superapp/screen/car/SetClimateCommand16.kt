/*
 * Action that always asks the activity's command view model to send command 16, passing the
 * activity's command data and id.
 */
package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.Data

/**
 * Отправляет команду 16
 */
class SetClimateCommand16(
    private val activity: ClimateControlActivity
) : () -> Unit {

    override fun invoke() {
        activity.commandViewModel.setCommandCar(
            activity.commandData,
            id = activity.id,
            command = 16
        )
    }

}
