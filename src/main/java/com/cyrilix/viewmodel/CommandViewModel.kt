/*
 * Holds the state of a car's command screen and loads its data through the base class. sendCommand
 * sends a command over the WebSocket client and adds its id to intList. Messages handled in
 * startWebSocket take that id out again on confirmation or empty the whole list on an error, and
 * set popupState text from string resources. Sensor pushes are merged field by field into sensors
 * through updateSensors. The other request methods pass an api call with tokenAccess to
 * requestData, and four methods write and read two boolean flags in the USER shared preferences.
 */
package com.cyrilix.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.WebSocketClient
import com.cyrilix.coreviewmodel.WebSocketMessage
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.coreviewmodel.data.StateSettings
import com.cyrilix.coreviewmodel.data.TelemetryChart
import com.cyrilix.coreviewmodel.data.cars.Functions
import com.cyrilix.coreviewmodel.data.cars.InfoCar
import com.cyrilix.coreviewmodel.data.cars.ModelsCar
import com.cyrilix.coreviewmodel.data.cars.Sensors
import com.cyrilix.coreviewmodel.data.cars.Widgets
import com.cyrilix.coreviewmodel.getRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The context is kept as a public property and is used both for string resources in socket replies
 * and for the USER preferences file.
 */
class CommandViewModel(val context: Context, private val webSocketClient: WebSocketClient) :
    BaseActivityViewModel(context) {

    /**
     * Starts as null and gets its first value from saveSensorImpression or from the first Sensors
     * message; while it is null, updateSensors takes a pushed value whole.
     */
    private val _sensors: MutableStateFlow<Sensors?> = MutableStateFlow(null)
    val sensors: MutableStateFlow<Sensors?> = _sensors

    fun addNumber(number: Int) {
        // update applies the lambda atomically with retries, so the socket callback and
        // sendCommand, both on IO threads, cannot lose each other's changes; the same id can be
        // added more than once.
        _intList.update { it + number }
    }

    fun removeNumber(number: Int) {
        // Removes every copy of the id, so the list [5, 7, 5] with number 5 becomes [7]; one
        // confirmation therefore clears a command that was sent twice.
        _intList.update { list -> list.filter { it != number } }
    }

    fun clearPopupState() {
        // A StateFlow does not emit a value equal to its current one, so resetting the text lets
        // the same message show again after the next reply.
        _popupState.value = ""
    }

    fun startWebSocket(url: String, id: String) {
        // The client runs on the IO dispatcher inside viewModelScope, so this coroutine is
        // cancelled together with the ViewModel.
        viewModelScope.launch(Dispatchers.IO) {
            // Each incoming message is passed to this callback, which writes only to _sensors,
            // _popupState and _intList; message kinds other than these three are ignored.
            webSocketClient.start(url, id, tokenAccess) { message ->
                when (message) {
                    is WebSocketMessage.Sensors -> { _sensors.update { updateSensors(it, message.data) } }
                    is WebSocketMessage.Command -> {
                        Log.d("SENSORS", message.commandId.toString())
                        // A confirmation sets the popup to the command executed text and then
                        // removes only the confirmed id from the pending list.
                        _popupState.value = context.resources.getString(R.string.command_executed)
                        removeNumber(message.commandId)
                    }
                    is WebSocketMessage.Error -> {
                        _popupState.value = context.resources.getString(R.string.command_was_not_executed)
                        // The error branch reads no command id, so every pending id is dropped at
                        // once, not only the one that failed.
                        _intList.value = emptyList()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * For each field, a non-null value in newSensors wins and a null keeps the current value. For
     * example, with current fuel 40 and battery 11 and new fuel null and battery 12, the result
     * has fuel 40 and battery 12. A null in an update therefore never clears a field.
     */
    fun updateSensors(currentSensors: Sensors?, newSensors: Sensors?): Sensors? {
        // When currentSensors is null, the safe call yields null and the elvis at the end returns
        // newSensors unchanged, which may itself be null; when newSensors is null, every field
        // keeps its current value.
        return currentSensors?.copy(
            lat = newSensors?.lat ?: currentSensors.lat,
            lng = newSensors?.lng ?: currentSensors.lng,
            fuel = newSensors?.fuel ?: currentSensors.fuel,
            trunk = newSensors?.trunk ?: currentSensors.trunk,
            frunk = newSensors?.frunk ?: currentSensors.frunk,
            fuel_hatch = newSensors?.fuel_hatch ?: currentSensors.fuel_hatch,
            course = newSensors?.course ?: currentSensors.course,
            locked = newSensors?.locked ?: currentSensors.locked,
            moving = newSensors?.moving ?: currentSensors.moving,
            battery = newSensors?.battery ?: currentSensors.battery,
            outside_temp = newSensors?.outside_temp ?: currentSensors.outside_temp,
            tire_pressure_fl = newSensors?.tire_pressure_fl ?: currentSensors.tire_pressure_fl,
            tire_pressure_fr = newSensors?.tire_pressure_fr ?: currentSensors.tire_pressure_fr,
            tire_pressure_rl = newSensors?.tire_pressure_rl ?: currentSensors.tire_pressure_rl,
            tire_pressure_rr = newSensors?.tire_pressure_rr ?: currentSensors.tire_pressure_rr,
            tire_temp_fl = newSensors?.tire_temp_fl ?: currentSensors.tire_temp_fl,
            tire_temp_fr = newSensors?.tire_temp_fr ?: currentSensors.tire_temp_fr,
            tire_temp_rl = newSensors?.tire_temp_rl ?: currentSensors.tire_temp_rl,
            tire_temp_rr = newSensors?.tire_temp_rr ?: currentSensors.tire_temp_rr,
            door_fl = newSensors?.door_fl ?: currentSensors.door_fl,
            door_fr = newSensors?.door_fr ?: currentSensors.door_fr,
            door_rl = newSensors?.door_rl ?: currentSensors.door_rl,
            door_rr = newSensors?.door_rr ?: currentSensors.door_rr,
            sunroof = newSensors?.sunroof ?: currentSensors.sunroof,
            window_fl = newSensors?.window_fl ?: currentSensors.window_fl,
            window_fr = newSensors?.window_fr ?: currentSensors.window_fr,
            window_rl = newSensors?.window_rl ?: currentSensors.window_rl,
            window_rr = newSensors?.window_rr ?: currentSensors.window_rr,
            charging_hatch = newSensors?.charging_hatch ?: currentSensors.charging_hatch,
            security_mode = newSensors?.security_mode ?: currentSensors.security_mode,
            gearbox = newSensors?.gearbox ?: currentSensors.gearbox,
            charging = newSensors?.charging ?: currentSensors.charging,
            ignition = newSensors?.ignition ?: currentSensors.ignition,
            odometer = newSensors?.odometer ?: currentSensors.odometer,
            gsm_level = newSensors?.gsm_level ?: currentSensors.gsm_level,
            heater_ac = newSensors?.heater_ac ?: currentSensors.heater_ac,
            description = newSensors?.description ?: currentSensors.description,
            seat_heater_fl = newSensors?.seat_heater_fl ?: currentSensors.seat_heater_fl,
            seat_heater_fr = newSensors?.seat_heater_fr ?: currentSensors.seat_heater_fr,
            seat_heater_rl = newSensors?.seat_heater_rl ?: currentSensors.seat_heater_rl,
            seat_heater_rr = newSensors?.seat_heater_rr ?: currentSensors.seat_heater_rr,
            seat_ventilation_fl = newSensors?.seat_ventilation_fl ?: currentSensors.seat_ventilation_fl,
            seat_ventilation_fr = newSensors?.seat_ventilation_fr ?: currentSensors.seat_ventilation_fr,
            seat_ventilation_rl = newSensors?.seat_ventilation_rl ?: currentSensors.seat_ventilation_rl,
            seat_ventilation_rr = newSensors?.seat_ventilation_rr ?: currentSensors.seat_ventilation_rr,
            engine_lock = newSensors?.engine_lock ?: currentSensors.engine_lock,
            heater_auto = newSensors?.heater_auto ?: currentSensors.heater_auto,
            heater_rear = newSensors?.heater_rear ?: currentSensors.heater_rear,
            last_online = newSensors?.last_online ?: currentSensors.last_online,
            heater_error = newSensors?.heater_error ?: currentSensors.heater_error,
            power_reserve = newSensors?.power_reserve ?: currentSensors.power_reserve,
            battery_health = newSensors?.battery_health ?: currentSensors.battery_health,
            heater_air_flow = newSensors?.heater_air_flow ?: currentSensors.heater_air_flow,
            low_beam_lights = newSensors?.low_beam_lights ?: currentSensors.low_beam_lights,
            heater_direction = newSensors?.heater_direction ?: currentSensors.heater_direction,
            high_beam_lights = newSensors?.high_beam_lights ?: currentSensors.high_beam_lights,
            business_group_id = newSensors?.business_group_id ?: currentSensors.business_group_id,
            heater_fluid_temp = newSensors?.heater_fluid_temp ?: currentSensors.heater_fluid_temp,
            heater_circulation = newSensors?.heater_circulation ?: currentSensors.heater_circulation,
            heater_desired_temp = newSensors?.heater_desired_temp ?: currentSensors.heater_desired_temp,
            board_network_voltage = newSensors?.board_network_voltage ?: currentSensors.board_network_voltage,
            temp_from_remote_control = newSensors?.temp_from_remote_control ?: currentSensors.temp_from_remote_control,
            battery_cooling_state = newSensors?.battery_cooling_state ?: currentSensors.battery_cooling_state,
            battery_heater_state = newSensors?.battery_heater_state ?: currentSensors.battery_heater_state,
            battery_temp = newSensors?.battery_temp ?: currentSensors.battery_temp
            ) ?: newSensors
    }


    /**
     * Replaces the whole state with no merging; pushes that arrive later are merged on top of this
     * value.
     */
    fun saveSensorImpression(data: Sensors) {
        _sensors.value = data
    }

    /**
     * The command id is recorded as pending before the send call starts. It stays in intList
     * until a matching Command message or any Error arrives.
     */
    fun sendCommand(idCommand: Int, idCar: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The id is added before the send, so a reply that arrives quickly finds the id to
            // remove instead of leaving it pending.
            addNumber(idCommand)
            webSocketClient.sendCommand(idCommand, idCar, tokenAccess)
        }
    }

    /**
     * The request body is built from a single-entry map with the key state, and the result is
     * written into data by requestData.
     */
    fun setAutoChargeAKBState(data: Data<Event<StateSettings>>, id: Int, state: Boolean) = requestData(data = data) {
        api.setAutoChargeAKBState(
            id,
            getRequestBody(mapOf("state" to state)),
            tokenAccess
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the client that startWebSocket started, after the base class has done its own
        // cleanup.
        webSocketClient.stop()
    }

    /**
     * Отправка команды автомобилю
     *
     * @param data         Данные ответа [Data]
     * @param id           Идентификатор автомобиля
     * @param command id команды
     */
    fun setCommandCar(data: Data<Event<Command>>, id: Int, command: Int) = requestData(data = data) {
        // The command id is the first argument and the car id the second, the reverse of the
        // parameter order in this method.
        api.setCommand(command, id, tokenAccess)
    }

    /**
     * Ids of commands sent but not yet answered, in the order they were sent; it can hold
     * duplicates and is emptied by any Error message.
     */
    private val _intList = MutableStateFlow<List<Int>>(emptyList())
    val intList: StateFlow<List<Int>> = _intList


    // Текст всплывающего сообщения
    private val _popupState = MutableStateFlow("")
    /**
     * The getter exposes the mutable flow as a read-only StateFlow, so only this class can set the
     * popup text.
     */
    val popupState: StateFlow<String> get() = _popupState

    /**
     * Starts in Event.Waiting and is exposed as a mutable flow, so collectors see Waiting until a
     * value is assigned.
     */
    private val _car = MutableStateFlow<Event<Cars>>(Event.Waiting())
    val car: MutableStateFlow<Event<Cars>> = _car

    /**
     * Получение машины
     *
     * @param data     Данные ответа [Data]
     * @param id       Идентификатор машины
     * @param myCar    Не используется
     */
    fun getCar(data: Data<Event<Cars>>, id: Int, myCar: Boolean) = requestData(data = data) {
        // The path is built from the car id, for example car/12/info for id 12, and is wrapped by
        // PREF and then URL before the call.
        api.getInfoCar(
            URL(
                PREF("car/${id}/info")
            ),
            tokenAccess
        )
    }

    /**
     * Получение текущей информации по автомобилю
     *
     * @param data      Данные ответа [Data]
     * @param id        Идентификатор автомобиля
     */
    fun getCarInfo(data: Data<Event<InfoCar>>, id: Int) = requestData(data = data) {
        api.getCarInfo(
            URL(
                PREF("car/${id}/info")
            ),
            tokenAccess
        )
    }

    /**
     * Получение телеметрии
     *
     * @param data      Данные ответа [Data]
     * @param id        Идентификатор телеметрии
     * @param from      Время от
     * @param to        Время до
     */
    fun getBatteryChart(data: Data<Event<List<TelemetryChart>>>, id: Int, from: Long, to: Long) = requestData(data = data) {
        api.getTelemetryBattery(
            id,
            from,
            to,
            tokenAccess
        )
    }

    /**
     * Получение телеметрии
     *
     * @param data      Данные ответа [Data]
     * @param id        Идентификатор телеметрии
     * @param from      Время от
     * @param to        Время до
     */
    fun getBatteryTemperatureChart(data: Data<Event<List<TelemetryChart>>>, id: Int, from: Long, to: Long) = requestData(data = data) {
        api.getTelemetryBatteryTemp(
            id,
            from,
            to,
            tokenAccess
        )
    }

    /**
     * Получение телеметрии
     *
     * @param data      Данные ответа [Data]
     * @param id        Идентификатор телеметрии
     * @param from      Время от
     * @param to        Время до
     */
    fun getAKBVoltageChart(data: Data<Event<List<TelemetryChart>>>, id: Int, from: Long, to: Long) = requestData(data = data) {
        api.getTelemetryAKB(
            id,
            from,
            to,
            tokenAccess
        )
    }

    /**
     * Получение сенсоров
     *
     * @param data      Данные ответа [Data]
     * @param id        Идентификатор автомобиля
     */
    fun getSensors(data: Data<Event<Sensors>>, id: Int) = requestData(data = data) {
        api.getSensorsCar(
            URL(
                PREF("car/${id}/sensors")
            ),
            tokenAccess
        )
    }

    /**
     * The sensors as the command and climate screens read them (data.SensorsState).
     */
    @JvmName("getSensorsState")
    fun getSensors(data: Data<Event<SensorsState>>, id: Int) = requestData(data = data) {
        // Both getSensors overloads erase to the same JVM signature, a Data and an int, so JvmName
        // gives this one a distinct JVM name; this variant passes the id as a string instead of
        // building a path.
        api.getSensors(id.toString(), tokenAccess)
    }

    /**
     * Получение функций
     *
     * @param data      Данные ответа [Data]
     * @param id        Идентификатор автомобиля
     */
    fun getFunctions(data: Data<Event<Functions>>, id: Int) = requestData(data = data) {
        api.getFunctionsCar(
            URL(
                PREF("car/${id}/function")
            ),
            tokenAccess
        )
    }

    /**
     * Получение виджетов
     *
     * @param data      Данные ответа [Data]
     * @param id        Идентификатор автомобиля
     */
    fun getWidgets(data: Data<Event<Widgets>>, id: Int) = requestData(data = data) {
        api.getWidgetsCar(
            URL(
                PREF("car/${id}/widget")
            ),
            tokenAccess
        )
    }

    /**
     * Получение режимов
     *
     * @param data      Данные ответа [Data]
     * @param id        Идентификатор автомобиля
     */
    fun getModes(data: Data<Event<ModelsCar>>, id: Int) = requestData(data = data) {
        api.getModesCar(
            URL(
                PREF("car/${id}/modes")
            ),
            tokenAccess
        )
    }

    /**
     * Запись настройки виджета автомобиля
     *
     * @param widgetTitle Параметр
     */
    fun onSwitchWidgetTitle(widgetTitle: Boolean) {
        // The USER file is opened in MODE_PRIVATE, and the getters below read the same file and
        // keys.
        val sharedPreferences = context.getSharedPreferences("USER", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("WIDGET", widgetTitle)
        // apply saves the change to memory at once and writes it to disk in the background, so a
        // read right after this call already sees the new value.
        editor.apply()
    }

    /**
     * Запись настройки команд автомобиля
     *
     * @param commandTitle  Параметр
     */
    fun onSwitchCommandTitle(commandTitle: Boolean) {
        val sharedPreferences = context.getSharedPreferences("USER", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Uses the key COMMAND, which getSwitchCommandTitle reads back.
        editor.putBoolean("COMMAND", commandTitle)
        editor.apply()
    }

    /**
     * Получение настройки виджета автомобиля
     */
    fun getSwitchWidgetTitle(): Boolean {
        val sharedPreferences = context.getSharedPreferences("USER", Context.MODE_PRIVATE)
        // Returns false when WIDGET has never been written, so the widget setting is off until
        // onSwitchWidgetTitle stores true.
        return sharedPreferences.getBoolean("WIDGET", false)
    }

    /**
     * Получение настройки команд автомобиля
     */
    fun getSwitchCommandTitle(): Boolean {
        val sharedPreferences = context.getSharedPreferences("USER", Context.MODE_PRIVATE)
        // Returns false when COMMAND has never been written.
        return sharedPreferences.getBoolean("COMMAND", false)
    }
}
