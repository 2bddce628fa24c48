/*
 * Calls the view models behind My cars, adding a car, tracking, trip history and the time machine,
 * taken from Koin, and checks their results against BackendStub.state. Every call writes into a
 * Data.DataList or Data.DataItem around an empty MutableLiveData. await pumps the main looper
 * until that value leaves Event.Loading, and list and item cast the final event to its success
 * type. Several tests reload the same holder after a change and read it again, so they depend on
 * the reload replacing the earlier value.
 */
package com.cyrilix.cars

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.account.BackendRule
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Demo
import com.cyrilix.coreviewmodel.data.HistoryTrips
import com.cyrilix.coreviewmodel.data.ListRent
import com.cyrilix.coreviewmodel.data.ListTaxi
import com.cyrilix.coreviewmodel.data.NewCar
import com.cyrilix.coreviewmodel.data.Roadmap
import com.cyrilix.coreviewmodel.data.Trip
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.viewmodel.AddAutoViewModel
import com.cyrilix.viewmodel.AutoViewModel
import com.cyrilix.viewmodel.EditTimeMachineViewModel
import com.cyrilix.viewmodel.TimeMachineViewModel
import com.cyrilix.viewmodel.TrackingCarViewModel
import com.cyrilix.viewmodel.TravelHistoryItemViewModel
import com.cyrilix.viewmodel.TravelHistoryViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * My cars, adding a car, tracking, trips and the time machine (J23, J24, J31-J33) through the view
 * models their screens use, from Koin, against the back end's stand-in.
 */
@RunWith(AndroidJUnit4::class)
class CarsViewModelsTest {
    @get:Rule
    val backend: TestRule = BackendRule()

    /**
     * Resolves the view model of type T from Koin's GlobalContext by class.
     */
    private inline fun <reified T : Any> vm(): T = GlobalContext.get().get(T::class)

    /**
     * Returns the first event other than null or Loading, polling up to 500 times at 10 ms. On
     * timeout it returns whatever is there, null or Loading included, and leaves the failure to
     * the caller's cast.
     */
    private fun <T> await(live: MutableLiveData<Event<T>>): Event<T>? {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (live.value != null && live.value !== Event.Loading) return live.value
            Thread.sleep(10)
        }
        return live.value
    }

    /**
     * The cast fails the test if the call ended as Event.Error or never finished.
     */
    private fun <T> list(data: Data.DataList<T>) = (await(data.data) as Event.SuccessList<T>).data
    private fun <T> item(data: Data.DataItem<T>) = (await(data.data) as Event.Success<T>).data

    @Test
    fun myCarsRentalsAndTaxiShiftsAndDemoMode() {
        val auto = vm<AutoViewModel>()
        // All three loads start before any wait, so they run side by side and list only waits on
        // each result in turn.
        val cars = Data.DataList<Cars>(MutableLiveData()).also { auto.getCar(it) }
        val rents = Data.DataList<ListRent>(MutableLiveData()).also { auto.getRents(it) }
        val taxis = Data.DataList<ListTaxi>(MutableLiveData()).also { auto.getTaxis(it) }
        // Car 3 is expected to carry manual status group 2.
        assertEquals(2, list(cars).first { it.id == 3 }.manualStatus?.group?.id)
        assertEquals("C789EF77", list(rents).single().numberplate)
        assertEquals("T111AX77", list(taxis).single().numberplate)

        // Joining demo mode must set appState.demo in BackendStub's state to true, and leaving it
        // must set it to false.
        item(Data.DataItem<Demo>(MutableLiveData()).also { auto.setDemo(it, "join") })
        assertTrue(BackendStub.state.obj("appState").get("demo").asBoolean)
        item(Data.DataItem<Demo>(MutableLiveData()).also { auto.setDemo(it, "leave") })
        assertTrue(!BackendStub.state.obj("appState").get("demo").asBoolean)
    }

    @Test
    fun aCarIsAddedWithItsVinAndBrand() {
        val add = vm<AddAutoViewModel>()
        // The call yields the new car's id, which is then used to look the car up in BackendStub's
        // state.
        val id = item(Data.DataItem<Int>(MutableLiveData()).also {
            add.setNewCar(it, NewCar(null, "XW8ZZZ61ZKG000009", 3, "E777EE77", 1))
        })
        assertEquals("E5", BackendStub.state.byId("cars", id)!!.get("model").asString)
    }

    @Test
    fun aCarWithoutVinOrBrandIsRefused() {
        val add = vm<AddAutoViewModel>()
        // An empty VIN must end as an Event.Error with code vin_required.
        val noVin = Data.DataItem<Int>(MutableLiveData()).also { add.setNewCar(it, NewCar(null, "", 3, "E777EE77", 1)) }
        assertEquals("vin_required", (await(noVin.data) as Event.Error<*>).error.code)
        // An empty brand string with 0 in the last field must end with code brand_required.
        val noBrand = Data.DataItem<Int>(MutableLiveData()).also { add.setNewCar(it, NewCar(null, "XW8ZZZ61ZKG000010", 3, "", 0)) }
        assertEquals("brand_required", (await(noBrand.data) as Event.Error<*>).error.code)
    }

    @Test
    fun theRoadmapOfACarBeingDelivered() {
        // Loads the roadmap of car 3; its second step is expected to be "Car prepared".
        val roadmap = Data.DataItem<List<Roadmap>>(MutableLiveData()).also { vm<TrackingCarViewModel>().getRoadmap(it, 3) }
        assertEquals("Car prepared", item(roadmap)[1].title)
    }

    @Test
    fun tripsAreListedOpenedAndHidden() {
        val history = vm<TravelHistoryViewModel>()
        // Car 1 has trips 801 and 802, in that order.
        val trips = Data.DataList<HistoryTrips>(MutableLiveData()).also { history.getTrips(it, 1) }
        assertEquals(listOf(801, 802), list(trips).map { it.id })
        val trip = Data.DataItem<Trip>(MutableLiveData()).also { vm<TravelHistoryItemViewModel>().getTrip(it, 1, 801) }
        assertEquals(3, item(trip).track.size)
        // putTrip on trip 801 hides it, so the reload below lists only 802.
        item(Data.DataItem<Int>(MutableLiveData()).also { history.putTrip(it, 1, 801) })
        history.getTrips(trips, 1)
        assertEquals(listOf(802), list(trips).map { it.id })
    }

    @Test
    fun aDayIsReplayedAndDeleted() {
        // Start of the current day in UTC seconds, truncated by integer division: for example
        // 100000 s gives 100000 / 86400 = 1, then 1 × 86400 = 86400.
        val from = System.currentTimeMillis() / 1000 / 86400 * 86400
        // from + 86399 is the last second of that day, so the range covers exactly one day; four
        // timeline points are expected.
        val day = Data.DataList<CarTimeline>(MutableLiveData()).also { vm<TimeMachineViewModel>().getTimelineCar(it, 1, from, from + 86399) }
        assertEquals(4, list(day).size)
        val edit = vm<EditTimeMachineViewModel>()
        // The delete must answer true before the same day is read again through
        // EditTimeMachineViewModel.
        assertTrue(item(Data.DataItem<Boolean>(MutableLiveData()).also { edit.delTimelineCar(it, 1, from, from + 86399) }))
        edit.getTimelineCar(day, 1, from, from + 86399)
        assertTrue(list(day).isEmpty())
    }
}
