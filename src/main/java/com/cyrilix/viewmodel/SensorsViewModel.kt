package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.Sensors
import com.cyrilix.coreviewmodel.data.SensorsState

class SensorsViewModel(context: Context) : BaseActivityViewModel(context) {

    /**
     * The sensors endpoint takes the car id as a string, while setCommandCar passes it as an Int.
     */
    fun getSensors(data : Data<Event<SensorsState>>, id : Int) =
        requestData(data = data.also { sensorsData = it }) { api.getSensors(id.toString(), tokenAccess) }


    fun setCommandCar(data : Data<Event<Command>>, id : Int, command : Int) =
        requestData(data = data) { api.setCommand(command, id, tokenAccess) }

    /**
     * The name SensorsActivity calls; the same request as setCommandCar.
     */
    fun sendCommand(data : Data<Event<Command>>, id : Int, command : Int) = setCommandCar(data, id, command)

    /** The holder getSensors last filled. */
    private var sensorsData: Data<Event<SensorsState>>? = null

    /** The last reading getSensors delivered, or null before the first one. */
    fun takeState(): SensorsState? = (sensorsData?.event?.value as? Event.Success<SensorsState>)?.data

    /** The sensors of that reading, for the door and hatch section. */
    fun getSensorState() = SensorState(takeState()?.sensors)
}

class SensorState(val stateSensors: Sensors?)
