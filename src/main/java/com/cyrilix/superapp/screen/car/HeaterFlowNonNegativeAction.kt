/*
 * Action that may ask the activity's command view model to send command 19, passing the activity's
 * command data and id, depending on the current air-flow reading.
 */
package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.Data

/**
 * Отправляет команду 19, если поток воздуха не меньше 0 (неизвестный считается 0)
 */
class HeaterFlowNonNegativeAction(
    private val activity: ClimateControlActivity
) : () -> Unit {

    override fun invoke() {
        // For example, readings of 0 and 3 send the command and -1 sends nothing, while a null
        // reading counts as 0 and sends it.
        val heaterAirFlow = activity.sensorsState?.value?.sensors?.heaterAirFlow ?: 0
        if(heaterAirFlow >= 0){
            activity.commandViewModel.setCommandCar(
                activity.commandData,
                id = activity.id,
                command = 19
            )
        }
    }

}
