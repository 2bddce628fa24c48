/*
 * Action that may ask the activity's command view model to send command 18, passing the activity's
 * command data and id, depending on the current air-flow reading.
 */
package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.Data

/**
 * Отправляет команду 18, если поток воздуха не больше 7 (неизвестный считается 7)
 */
class HeaterFlowAtMostSevenAction(
    private val activity: ClimateControlActivity
) : () -> Unit {

    override fun invoke() {
        // For example, readings of 5 or 7 send the command and 8 sends nothing, while a null
        // reading counts as 7 and sends it.
        val heaterAirFlow = activity.sensorsState?.value?.sensors?.heaterAirFlow ?: 7
        if(heaterAirFlow <= 7){
            activity.commandViewModel.setCommandCar(
                activity.commandData,
                id = activity.id,
                command = 18
            )
        }
    }

}
