/*
 * Runs the charging flows straight through the Koin view models against BackendStub, with no
 * screen open. Each request gets a fresh LiveData holder, and the main looper is idled until a
 * final event lands. A failed call ends the test when ok casts its event to Success. The
 * own-network test sets, clears and resets an energy limit, then polls until the session
 * completes. The roaming test starts, polls and closes a session, then finds it in the history.
 */
package com.cyrilix.charging

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsOcpiHistory
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.view.charging.data.TypeFilter
import com.cyrilix.viewmodel.BookingViewModel
import com.cyrilix.viewmodel.ChargingSessionViewModel
import com.cyrilix.viewmodel.SessionHistoryViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * Sessions (J4, J5, J11) through their view models against the back end's stand-in: what the
 * screens (ChargingScreensTest) leave out: a limit deleted, a session ended by its energy limit, a
 * roaming session polled, stopped and then in the history.
 */
@RunWith(AndroidJUnit4::class)
class ChargingJobsTest {
    /**
     * Resolves any type from the global Koin container, not only view models: setup also uses it
     * for SharedPreferenceUtils.
     */
    private inline fun <reified T : Any> vm(): T = GlobalContext.get().get(T::class)

    @Before
    fun start() {
        // The backend starts and a token is saved before any test, so every view model call below
        // is sent signed in.
        BackendStub.start()
        val (access, refresh) = BackendStub.signIn()
        vm<SharedPreferenceUtils>().saveToken(TokenRefresh(access, refresh, 0))
    }

    @After
    fun stop() = BackendStub.stop()

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s plus idle time. On
     * timeout it returns silently, so the caller's next step fails instead.
     */
    private fun until(check: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
    }

    /**
     * Each call gets its own LiveData, so one request's answer can never satisfy another's wait.
     * The identity check against Event.Loading skips the in-flight state. If nothing arrived in
     * time, the !! throws.
     */
    private fun <T> await(request: (Data.DataItem<T>) -> Unit): Event<T> {
        val data = Data.DataItem<T>(MutableLiveData())
        request(data)
        until { data.data.value.let { it != null && it !== Event.Loading } }
        return data.data.value!!
    }

    /**
     * An Error or Unauthorized event fails this cast with a ClassCastException, which fails the
     * test.
     */
    private fun <T> ok(request: (Data.DataItem<T>) -> Unit): T = (await(request) as Event.Success<T>).data

    @Test
    fun j4_aLimitIsDeletedWithTheValueMinusOneAndAnEnergyLimitEndsTheSession() {
        val id = ok<StartChargingSession> { vm<BookingViewModel>().startChargingSession(11, 1, "starting", "personal", data = it) }.id
        val sessions = vm<ChargingSessionViewModel>()
        // A 30 kWh limit comes back on the session as limitEnergy 30.
        assertEquals(30, ok<Session> { sessions.setFilterChargingSession(it, id, listOf(TypeFilter.ChargeKWh(30))) }.limitEnergy)
        // Sending TypeFilter.del as the limit clears it, so the returned session has no energy
        // limit.
        assertNull(ok<Session> { sessions.setFilterChargingSession(it, id, listOf(TypeFilter.ChargeKWh(TypeFilter.del))) }.limitEnergy)
        // A 1 kWh limit is set so the session ends after its first charged kWh.
        ok<Session> { sessions.setFilterChargingSession(it, id, listOf(TypeFilter.ChargeKWh(1))) }
        // starting, then charging, then the first kWh charged
        repeat(2) { ok<Session> { sessions.getChargingSession(it, id) } }
        // The third poll must find the session completed by the 1 kWh limit.
        assertEquals("completed", ok<Session> { sessions.getChargingSession(it, id) }.status)
    }

    @Test
    fun j5_aRoamingSessionStartsRunsAndStops() {
        val id = ok<OCPISession> { vm<BookingViewModel>().startOCPIChargingSession(111, "starting", it) }.id
        val sessions = vm<ChargingSessionViewModel>()
        // The first poll's answer is dropped; only the second poll is expected to report charging.
        ok<OCPISession> { sessions.getOCPIChargingSession(it, id) }
        assertEquals("charging", ok<OCPISession> { sessions.getOCPIChargingSession(it, id) }.status)
        val session = ok<OCPISession> { sessions.closeChargingSessionOCPI(it, id) }
        assertEquals("completed", session.status)
        val history = ok<List<SessionsOcpiHistory>> { vm<SessionHistoryViewModel>().getOCPIHistoryCharging(it) }
        // The closed session is the history's last entry: its start time matches the one returned
        // when it was closed.
        assertEquals(session.started, history.last().started)
    }
}
