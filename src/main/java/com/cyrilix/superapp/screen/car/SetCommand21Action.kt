/*
 * A callback with no arguments that sends command code 21 for the activity's id, reading
 * commandData when it is called.
 */
package com.cyrilix.superapp.screen.car

import com.cyrilix.coreviewmodel.Data

class SetCommand21Action(private val activity: ClimateControlActivity) : () -> Unit {
    override fun invoke() {
        val command = activity.commandData
        activity.commandViewModel.setCommandCar(command, activity.id, 21)
    }
  }
