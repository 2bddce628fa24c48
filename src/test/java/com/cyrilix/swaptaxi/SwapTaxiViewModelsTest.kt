/*
 * Runs the swap, taxi, recommendation, booking and dealer calls through view models taken from
 * Koin, with no screens. Each call is given a Data.DataItem over a fresh MutableLiveData. The view
 * model fills it with an Event, and answer() waits until that Event is something other than
 * Loading. result() then unwraps a Success. The swap tests first put station 301 into the shared
 * SwapState, as the map would.
 */
package com.cyrilix.swaptaxi

import androidx.lifecycle.MutableLiveData
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.BasicApiService
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.charging.ChargingBooking
import com.cyrilix.coreviewmodel.data.charging.EndChargingSession
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.electrodealer.InfoCarDealer
import com.cyrilix.coreviewmodel.data.electrodealer.Items
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.coreviewmodel.data.taxi.StateTaxi
import com.cyrilix.coreviewmodel.data.taxi.offer.AcceptOffer
import com.cyrilix.coreviewmodel.data.taxi.offer.Offer
import com.cyrilix.superapp.adapter.SwapState
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.viewmodel.ApplicationElectroCarViewModel
import com.cyrilix.viewmodel.BookingChargingViewModel
import com.cyrilix.viewmodel.BookingSwappingViewModel
import com.cyrilix.viewmodel.ElectricDealerInfoViewModel
import com.cyrilix.viewmodel.ElectricDealerViewModel
import com.cyrilix.viewmodel.RecommendationsChargingViewModel
import com.cyrilix.viewmodel.SwappingOperationViewModel
import com.cyrilix.viewmodel.TaxiViewModel
import com.cyrilix.coreviewmodel.data.taxi.Items as ShiftItems
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import stubs.backend.BackendStub

/**
 * The swap, taxi, recommendation, taxi-booking and dealer jobs (J10, J37-J40) through the view
 * models their screens use, from Koin, against the back end's stand-in.
 */
@RunWith(AndroidJUnit4::class)
class SwapTaxiViewModelsTest {
    @Before
    fun start() = startSignedIn()

    @After
    fun stop() = BackendStub.stop()

    /**
     * Resolves by the reified class. swapStation() relies on this returning the same SwapState
     * that BookingSwappingViewModel reads as swapState.
     */
    private inline fun <reified T : Any> vm(): T = GlobalContext.get().get(T::class)

    /**
     * The LiveData starts with no value, so answer() keeps waiting until the view model posts one.
     */
    private fun <T> item() = Data.DataItem<T>(MutableLiveData())

    /** The request's answer, past its Loading. */
    private fun <T> answer(data: Data.DataItem<T>): Event<T> {
        // Loading is compared by identity, and a null value means nothing has been posted yet.
        waitFor("an answer") { data.data.value.let { it != null && it !== Event.Loading } }
        return data.data.value!!
    }

    /**
     * An Error answer makes the cast throw ClassCastException, so the test fails there rather than
     * at an assertion.
     */
    private fun <T> result(data: Data.DataItem<T>): T = (answer(data) as Event.Success<T>).data

    /**
     * Uses the stored bearer token for a blocking getSwappingStation(301) call. The non-null
     * assertion on the body fails the test on an empty response.
     */
    private fun swapStation() {
        val token = vm<SharedPreferenceUtils>().getTokenAccessBearer()
        vm<SwapState>().swap = runBlocking { vm<BasicApiService>().getSwappingStation(301, token).body()!!.result }
    }

    @Test
    fun aBookedSwapIsFoundInTheAppStateStartedAndFollowedToCompleted() {
        swapStation()
        val booking = vm<BookingSwappingViewModel>()
        // The first station of location 301 serves as the bay, and its id and first rate id are
        // used below.
        val bay = booking.swapState.swap!!.stations!![0]
        val reserved = item<SwappingOperation>()
        // Car 2 is given here, whereas 0, meaning no car chosen, is refused in the next test.
        booking.setSwappingOperation(reserved, 2, bay.id, bay.stationRates!![0].id, "personal", null)
        assertEquals("reservation", result(reserved).state)

        val state = item<StateApp>()
        booking.getState(state)
        // single() fails unless the app state holds exactly one swap reservation, the one just
        // made.
        val held = result(state).swappingReservation!!.items.single()
        assertEquals(result(reserved).id, held.id)

        val started = item<SwappingOperation>()
        booking.startSwappingOperation(started, bay.id)
        assertEquals("pending", result(started).state)

        val operation = vm<SwappingOperationViewModel>()
        // Five polls, each with its own item. distinct() collapses repeats, so pending, pending,
        // active, completed, completed gives [pending, active, completed], and the list comparison
        // also checks the order.
        val states = (1..5).map {
            val poll = item<SwappingOperation>()
            operation.getSwappingOperation(poll, held.id)
            result(poll).state
        }
        assertEquals(listOf("pending", "active", "completed"), states.distinct())
    }

    @Test
    fun aSwapWithoutACarIsRefused() {
        swapStation()
        val booking = vm<BookingSwappingViewModel>()
        val refused = item<SwappingOperation>()
        // what the booking screen sends while no car is chosen (idCars 0)
        booking.setSwappingOperation(refused, 0, booking.swapState.swap!!.stations!![0].id, 1, "personal", null)
        // The refusal must be an Error Event whose error code is "car_required".
        assertEquals("car_required", (answer(refused) as Event.Error).error.code)
    }

    @Test
    fun aShiftStartsTakesACommandEndsAndIsInTheHistory() {
        val taxi = vm<TaxiViewModel>()
        val shift = item<StateTaxi>()
        // Shift "11" is started, then receives an "open" command, ends, and must be the last entry
        // of the history.
        taxi.setShiftStart(shift, "11")
        assertEquals("started", result(shift).state)
        val command = item<Boolean>()
        taxi.setCommandCar(command, "11", "open")
        assertEquals(true, result(command))
        val ended = item<ShiftItems>()
        taxi.setShiftEnd(ended, "11")
        assertEquals("11", result(ended).id)
        val history = item<ResultList<ShiftItems>>()
        taxi.getHistoryShift(history)
        assertEquals("11", result(history).items.last().id)
    }

    @Test
    fun aRecommendationIsAcceptedIntoABooking() {
        val recommendations = vm<RecommendationsChargingViewModel>()
        val offer = item<Offer>()
        recommendations.getChargingOffer(offer, 501)
        // Offer 501 is read before it is accepted, and its level must be "info".
        assertEquals("info", result(offer).level)
        val accepted = item<AcceptOffer>()
        recommendations.acceptBookingSession(accepted, "501")
        // Accepting offer 501 must produce booking 601, the booking the charging tests use.
        assertEquals(601, result(accepted).id)
    }

    @Test
    fun aBookedConnectorStartsASession() {
        val bookings = vm<BookingChargingViewModel>()
        val booking = item<ChargingBooking>()
        bookings.getBookingSession(booking, 601)
        assertEquals("CCS", result(booking).connector.name)
        // what BookingChargingActivity's start sends: the booking's id
        val session = item<StartChargingSession>()
        // Only the Success type of the answer is checked, not its content.
        bookings.starChargingSession(session, "601")
        assertEquals(true, answer(session) is Event.Success)
    }

    @Test
    fun aBookedConnectorIsReleased() {
        val released = item<EndChargingSession>()
        vm<BookingChargingViewModel>().endBookingSession(released, 601)
        assertEquals(true, answer(released) is Event.Success)
    }

    @Test
    fun aDealerCarIsOpenedAndAnApplicationSentButNotWithoutAPhone() {
        val cars = item<ResultList<Items>>()
        vm<ElectricDealerViewModel>().getListCar(cars)
        val car = result(cars).items.first()
        val info = item<InfoCarDealer>()
        vm<ElectricDealerInfoViewModel>().getCarInfo(car.id, info)
        assertEquals(car.name, result(info).model)

        val application = vm<ApplicationElectroCarViewModel>()
        val sent = item<Boolean>()
        // The arguments are the car id, colour, name, phone and an empty final field. Here a full
        // number is sent and must be accepted.
        application.sendApplication(car.id, "#FFFFFF", "Ivan", "79990000001", "", sent)
        assertEquals(true, result(sent))
        // the form puts "7" before the digits typed: an empty field sends "7"
        val refused = item<Boolean>()
        application.sendApplication(car.id, "#FFFFFF", "Ivan", "7", "", refused)
        // The bare "7" must come back as an Error with the code "phone_required".
        assertEquals("phone_required", (answer(refused) as Event.Error).error.code)
    }
}
