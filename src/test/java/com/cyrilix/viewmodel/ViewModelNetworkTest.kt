/*
 * Before each test, starts BackendStub, signs in, and saves the tokens through
 * SharedPreferenceUtils. Each test then calls a view model from Koin and waits on its live data
 * for a final event. await drives the Robolectric main looper so that posted updates reach the
 * live data. After each test, the server is shut down.
 */
package com.cyrilix.viewmodel

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.HistoryTrips
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** View models from Koin, through the app's own Retrofit client, against the back end's stand-in. */
@RunWith(AndroidJUnit4::class)
class ViewModelNetworkTest {
    @Before
    fun start() {
        BackendStub.start()
        val (access, refresh) = BackendStub.signIn()
        GlobalContext.get().get<SharedPreferenceUtils>().saveToken(TokenRefresh(access, refresh, 0))
    }

    @After
    fun stop() = BackendStub.stop()

    /**
     * Tries up to 400 times, 10 ms apart, which is about four seconds. Each round idles the main
     * looper and returns the first value that is neither null nor Loading. On timeout it returns
     * whatever is there, and the caller's cast then fails.
     */
    private fun <T> await(live: MutableLiveData<Event<T>>): Event<T>? {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (live.value != null && live.value !== Event.Loading) return live.value
            Thread.sleep(10)
        }
        return live.value
    }

    @Test
    fun theSplashAsksTheAppStateWithTheStoredToken() {
        val data = Data.DataItem<StateApp>(MutableLiveData())
        GlobalContext.get().get<SplashViewModel>().getState(data)
        assertEquals(1, (await(data.data) as Event.Success<StateApp>).data.available.sharingCount)
    }

    @Test
    fun aHiddenTripLeavesTheTravelHistory() {
        val vm = GlobalContext.get().get<TravelHistoryViewModel>()
        val hidden = Data.DataItem<Int>(MutableLiveData())
        vm.putTrip(hidden, 1, 801)
        assertEquals(801, (await(hidden.data) as Event.Success<Int>).data)
        val trips = Data.DataList<HistoryTrips>(MutableLiveData())
        vm.getTrips(trips, 1)
        val ids = (await(trips.data) as Event.SuccessList<HistoryTrips>).data.map { it.id }
        assertEquals(listOf(802), ids.filter { it == 801 || it == 802 })
    }
}
