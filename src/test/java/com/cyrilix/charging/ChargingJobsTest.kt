package com.cyrilix.charging

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.baserest.data.reservation.ConnectorReservation
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.charging.EndChargingSession
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.alien.AlienStation
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsHistory
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsOcpiHistory
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.view.charging.data.TypeFilter
import com.cyrilix.viewmodel.BookingViewModel
import com.cyrilix.viewmodel.ChargingAlienViewModel
import com.cyrilix.viewmodel.ChargingSessionViewModel
import com.cyrilix.viewmodel.SessionHistoryViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * The charging jobs whose view models build now (J4-J6, J9, J11), against the back end's stand-in.
 * J3, J7 and J8 (ChargingLocationViewModel, the screens) are in src/test/screens/com/cyrilix/charging.
 */
@RunWith(AndroidJUnit4::class)
class ChargingJobsTest {
    private inline fun <reified T : Any> vm(): T = GlobalContext.get().get(T::class)

    @Before
    fun start() {
        BackendStub.start()
        val (access, refresh) = BackendStub.signIn()
        vm<SharedPreferenceUtils>().saveToken(TokenRefresh(access, refresh, 0))
    }

    @After
    fun stop() = BackendStub.stop()

    private fun until(check: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
    }

    private fun <T> await(request: (Data.DataItem<T>) -> Unit): Event<T> {
        val data = Data.DataItem<T>(MutableLiveData())
        request(data)
        until { data.data.value.let { it != null && it !== Event.Loading } }
        return data.data.value!!
    }

    private fun <T> ok(request: (Data.DataItem<T>) -> Unit): T = (await(request) as Event.Success<T>).data

    @Test
    fun j4_aSessionStartsRunsTakesAndLosesALimitAndStops() {
        val id = ok<StartChargingSession> { vm<BookingViewModel>().startChargingSession(11, 1, "starting", "personal", data = it) }.id
        val sessions = vm<ChargingSessionViewModel>()
        ok<Session> { sessions.getChargingSession(it, id) }
        val charging = ok<Session> { sessions.getChargingSession(it, id) }
        assertEquals("charging", charging.status)
        assertTrue(ok<Session> { sessions.getChargingSession(it, id) }.batteryPercentage!! > charging.batteryPercentage!!)
        assertEquals(30, ok<Session> { sessions.setFilterChargingSession(it, id, listOf(TypeFilter.ChargeKWh(30))) }.limitEnergy)
        assertNull(ok<Session> { sessions.setFilterChargingSession(it, id, listOf(TypeFilter.ChargeKWh(TypeFilter.del))) }.limitEnergy)
        ok<EndChargingSession> { sessions.closeChargingSession(it, id) }
        assertEquals("completed", ok<Session> { sessions.getChargingSession(it, id) }.status)
    }

    @Test
    fun j5_aRoamingSessionStartsRunsAndStops() {
        val id = ok<OCPISession> { vm<BookingViewModel>().startOCPIChargingSession(111, "starting", it) }.id
        val sessions = vm<ChargingSessionViewModel>()
        ok<OCPISession> { sessions.getOCPIChargingSession(it, id) }
        assertEquals("charging", ok<OCPISession> { sessions.getOCPIChargingSession(it, id) }.status)
        assertEquals("completed", ok<OCPISession> { sessions.closeChargingSessionOCPI(it, id) }.status)
    }

    @Test
    fun j6_aSlotIsBookedThenCancelled_andABookingWithoutASlotIsRefused() {
        val booking = vm<BookingViewModel>()
        val slot = ok<ReservationSlot> { booking.getReservationSlot(11, it) }.slots.first { it.available }
        val refused = await<ConnectorReservation> {
            booking.setConnectorReservation(11, 1, 2000000000, 0, null, false, "personal", it)
        } as Event.Error
        assertEquals("slot_required", refused.error.code)
        ok<ConnectorReservation> { booking.setConnectorReservation(11, 1, slot.startAt, slot.finishAt, null, false, "personal", it) }
        val held = ok<StateApp> { booking.getState(it) }.chargingReservation.items.single()
        ok<ConnectorReservation> { booking.cancelReservation(held.id, it) }
        assertTrue(ok<StateApp> { booking.getState(it) }.chargingReservation.items.isEmpty())
    }

    @Test
    fun j9_aThirdPartyStationShowsItsConnectors() {
        val station = ok<AlienStation> { vm<ChargingAlienViewModel>().getChargingInfo(it, 201) }
        assertEquals("Hotel Parking", station.name)
        assertTrue(station.connectors.isNotEmpty())
    }

    @Test
    fun j11_theHistoryHoldsOwnAndRoamingSessions() {
        val history = vm<SessionHistoryViewModel>()
        val own = Data.DataList<SessionsHistory>(MutableLiveData())
        val roaming = Data.DataList<SessionsOcpiHistory>(MutableLiveData())
        history.getHistoryCharging(own)
        history.getOCPIHistoryCharging(roaming)
        until { own.data.value is Event.SuccessList<*> && roaming.data.value is Event.SuccessList<*> }
        assertEquals("1 Park Avenue", (own.data.value as Event.SuccessList<SessionsHistory>).data.first().address)
        assertEquals(1, (roaming.data.value as Event.SuccessList<SessionsOcpiHistory>).data.size)
    }
}
