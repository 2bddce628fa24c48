/*
 * Calls six view models resolved from Koin's global container, each filling its own Data holder,
 * and waits for the answers without any screen. Before the test BackendStub is started and its
 * token is saved through the SharedPreferenceUtils that Koin provides. The answer helper idles the
 * main looper until a holder's event is neither null nor Loading. The test then requires a success
 * event of the right kind in every holder. It also requires that BackendStub logged exactly the
 * six expected calls.
 */
package com.cyrilix.rent

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.coreviewmodel.data.cars.CarInfo
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsHistory
import com.cyrilix.coreviewmodel.data.leasehold.PointPark
import com.cyrilix.coreviewmodel.data.leasehold.Rate
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.viewmodel.CarInfoViewModel
import com.cyrilix.viewmodel.ChargingHistoryViewModel
import com.cyrilix.viewmodel.ChargingViewModel
import com.cyrilix.viewmodel.CustomTariffLeaseholdViewModel
import com.cyrilix.viewmodel.RegistrationViewModel
import com.cyrilix.viewmodel.TariffLeaseholdViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** J36: the view models that no screen uses yet, resolved from Koin, against the back-end stand-in. */
@RunWith(AndroidJUnit4::class)
class ScreenlessViewModelsTest {
    /**
     * As a getter, this reads GlobalContext at each use instead of once when the test class is
     * built.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun start() {
        BackendStub.start()
        val (access, refresh) = BackendStub.signIn()
        koin.get<SharedPreferenceUtils>().saveToken(TokenRefresh(access, refresh, 0))
    }

    @After
    fun stop() = BackendStub.stop()

    private fun <T> answer(holder: Data<Event<T>>): Event<T>? {
        // The main looper is idled on each round so that values posted from other threads reach
        // the LiveData. The loop gives up after 400 rounds of 10 ms.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = holder.event.value
            // Loading is compared by identity and skipped, since it only marks a request still in
            // flight.
            if (value != null && value !== Event.Loading) return value
            Thread.sleep(10)
        }
        // After the timeout, the last value is returned, null or Loading, so the caller's
        // assertion fails rather than this helper.
        return holder.event.value
    }

    @Test
    fun leaseRegistrationCarInfoAndChargingViewModelsAnswerFromTheStandIn() {
        // Each holder wraps its own MutableLiveData, so the answers cannot overwrite one another.
        val rates = Data.DataList<Rate>(MutableLiveData())
        val geo = Data.DataList<PointPark>(MutableLiveData())
        val registration = Data.DataItem<Int>(MutableLiveData())
        val carInfo = Data.DataItem<CarInfo>(MutableLiveData())
        val history = Data.DataList<SessionsHistory>(MutableLiveData())
        val sessions = Data.DataList<SessionsHistory>(MutableLiveData())
        koin.get<TariffLeaseholdViewModel>().getRentRate(rates, 1, 1)
        koin.get<CustomTariffLeaseholdViewModel>().getRentGeo(geo, 1, "start")
        koin.get<RegistrationViewModel>().addMyCar(registration)
        koin.get<CarInfoViewModel>().getCarInfo(carInfo, 1)
        koin.get<ChargingViewModel>().getHistoryCharging(history)
        koin.get<ChargingHistoryViewModel>().getHistoryCharging(sessions)

        // The list calls must end in SuccessList and the single-item calls in Success; any other
        // event fails.
        listOf(rates, geo, history, sessions).forEach { assertTrue(answer(it) is Event.SuccessList) }
        listOf(registration, carInfo).forEach { assertTrue(answer(it) is Event.Success) }
        // The calls run at once and may be logged in any order, so both lists are compared sorted.
        // Query strings are cut off at '?'. The two ChargingHistory-style calls each log "GET
        // charging/history", which is why it appears twice. Any extra or missing call fails the
        // exact match.
        assertEquals(
            listOf(
                "GET charging/history", "GET charging/history", "GET leasehold/geo", "GET leasehold/rates",
                "GET registration/car/1", "POST registration/car"
            ),
            BackendStub.requests.map { it.substringBefore('?') }.sorted()
        )
    }
}
