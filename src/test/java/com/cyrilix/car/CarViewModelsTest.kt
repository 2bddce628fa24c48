/*
 * Drives the car view models taken from Koin's GlobalContext directly, with no screen, and checks
 * what they publish for car 1 against BackendStub. Most tests pass a fresh Data.DataItem around an
 * empty MutableLiveData to a view-model call. They then pump Robolectric's main looper through
 * until and await until the value leaves Event.Loading, and read the Event.Success payload. The
 * socket tests instead poll the view model's own LiveData fields: sensors, popupState and intList.
 * BackendStub.state is both read and changed mid-test, so each test depends on the data the
 * BackendRule rule leaves in place.
 */
package com.cyrilix.car

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.account.BackendRule
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.coreviewmodel.data.StateSettings
import com.cyrilix.coreviewmodel.data.TelemetryChart
import com.cyrilix.coreviewmodel.data.cars.Functions
import com.cyrilix.coreviewmodel.data.cars.InfoCar
import com.cyrilix.viewmodel.AnalyticsMileageViewModel
import com.cyrilix.viewmodel.CommandViewModel
import com.cyrilix.viewmodel.MenuControlViewModel
import com.cyrilix.viewmodel.SensorsViewModel
import com.cyrilix.viewmodel.SettingAutoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import stubs.backend.Cars as StandCars

/**
 * The car's jobs (J25-J30) through the view models the car screens use, from Koin, against the
 * back end's stand-in.
 */
@RunWith(AndroidJUnit4::class)
class CarViewModelsTest {
    @get:Rule
    val backend: TestRule = BackendRule()

    /**
     * Polls the condition up to 500 times, idling the main looper before each check so posted
     * LiveData updates run, with a 10 ms sleep between tries (about 5 s of sleeping in all); it
     * returns false rather than throwing, so callers wrap it in assertTrue.
     */
    private fun until(condition: () -> Boolean): Boolean {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(10)
        }
        return false
    }

    /**
     * The result of until is ignored here: if the value is still null or Loading when it gives up,
     * or ends as another event, the cast below fails with an exception instead of an assertion
     * message.
     */
    private fun <T> await(data: Data.DataItem<T>): T {
        until { data.data.value.let { it != null && it !== Event.Loading } }
        return (data.data.value as Event.Success<T>).data
    }

    @Test
    fun j25TheDashboardReadsTheCarAndFollowsItsSocket() {
        val vm = GlobalContext.get().get<CommandViewModel>()
        val info = Data.DataItem<InfoCar>(MutableLiveData())
        // Loads car 1 into info; its model is expected to be E5.
        vm.getCarInfo(info, 1)
        assertEquals("E5", await(info).model)
        // The test expects the first reading pushed for car "1" to carry battery 68.
        vm.startWebSocket("wss://socket.service.example", "1")
        assertTrue(until { vm.sensors.value?.battery == 68 })
        // Changes BackendStub's state directly with command 62 on car 1, bypassing the view model,
        // so a trunk change in vm.sensors can only arrive through the socket.
        StandCars.command(BackendStub.state, 1, 62)
        assertTrue(until { vm.sensors.value?.trunk == true })
    }

    @Test
    fun j26ACommandOverTheSocketIsConfirmedAndAnUnknownCarsIsRefused() {
        val vm = GlobalContext.get().get<CommandViewModel>()
        vm.startWebSocket("wss://socket.service.example", "1")
        assertTrue(until { vm.sensors.value?.locked == true })
        // The first call targets car 1, the second car 99, which the test expects to be refused.
        vm.sendCommand(3, 1)
        // Both conditions must hold in the same poll: the confirmation message and the unlocked
        // state it reports.
        assertTrue(until { vm.popupState.value == "Command executed" && vm.sensors.value?.locked == false })
        // Clears the first message so the next wait can only be met by the answer to the second
        // command.
        vm.clearPopupState()
        vm.sendCommand(5, 99)
        assertTrue(until { vm.popupState.value == "Command was not executed" })
        // After the refusal, intList is expected to hold an empty list rather than null.
        assertEquals(emptyList<Int>(), vm.intList.value)
    }

    @Test
    fun j27TheClimateCommandChangesTheSensorsTheClimateScreenReads() {
        val vm = GlobalContext.get().get<CommandViewModel>()
        val command = Data.DataItem<Command>(MutableLiveData())
        // Sends command 16 to car 1, then reads the sensors afresh; the test expects the heater's
        // desired temperature to be 22 afterwards.
        vm.setCommandCar(command, 1, 16)
        assertTrue(await(command).status)
        val sensors = Data.DataItem<SensorsState>(MutableLiveData())
        vm.getSensors(sensors, 1)
        assertEquals(22, await(sensors).sensors.heaterDesiredTemp)
    }

    @Test
    fun j28TheSensorsScreenKeepsItsLastReading() {
        val vm = GlobalContext.get().get<SensorsViewModel>()
        // Before any load, takeState has nothing to give back.
        assertEquals(null, vm.takeState())
        val sensors = Data.DataItem<SensorsState>(MutableLiveData())
        vm.getSensors(sensors, 1)
        await(sensors)
        // After one load, takeState returns the kept reading, so the !! fails the test if nothing
        // was stored.
        val state = vm.takeState()!!
        assertEquals(310, state.range)
        assertTrue(state.carCommands!!.contains(138))
        // getSensorState is read without a new load and must reflect the same reading, with the
        // front-left door closed.
        assertEquals(false, vm.getSensorState().stateSensors?.doorFl)
    }

    @Test
    fun j29ASettingAndAFavouriteAreSaved() {
        val settings = GlobalContext.get().get<SettingAutoViewModel>()
        val eco = Data.DataItem<StateSettings>(MutableLiveData())
        // Turns ECO on for car 1, then reads the car back through getCar to check that the change
        // was stored and not only echoed.
        settings.setECOState(eco, 1, true)
        await(eco)
        val car = Data.DataItem<Cars>(MutableLiveData())
        settings.getCar(car, 1)
        assertEquals(true, await(car).eco)

        val menu = GlobalContext.get().get<MenuControlViewModel>()
        val functions = Data.DataItem<Functions>(MutableLiveData())
        // Marks function 3 of car 1 as a favourite; the returned Functions list must show it with
        // favorite true.
        menu.setSelectedCommandCar(functions, 1, 3, true)
        assertEquals(true, await(functions).items!!.first { it.id == 3 }.favorite)
    }

    @Test
    fun j30TheChartsCoverTheAskedPeriod() {
        val vm = GlobalContext.get().get<CommandViewModel>()
        // The charts take Unix seconds, so milliseconds are divided by 1000.
        val to = System.currentTimeMillis() / 1000
        val battery = Data.DataItem<List<TelemetryChart>>(MutableLiveData())
        // Asks for the last 86400 seconds, one day, ending now.
        vm.getBatteryChart(battery, 1, to - 86400, to)
        val points = await(battery)
        // The first point must sit exactly at the start of the asked period, and the last must
        // carry the current battery value of 68.
        assertEquals(to - 86400, points.first().time)
        assertEquals(68f, points.last().value)

        val mileage = Data.DataItem<List<TelemetryChart>>(MutableLiveData())
        // Mileage for the same day, with null as the last argument; seven points are expected.
        GlobalContext.get().get<AnalyticsMileageViewModel>().getTelemetryMileage(mileage, 1, to - 86400, null)
        assertEquals(7, await(mileage).size)
    }
}
