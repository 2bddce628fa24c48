package com.cyrilix.viewmodel

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.AllPoint
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** View models from Koin, through the app's own Retrofit client, against a local server. */
@RunWith(AndroidJUnit4::class)
class ViewModelNetworkTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("app.server", "http://127.0.0.1:${server.port}")
    }

    @After
    fun stop() {
        System.clearProperty("app.server")
        server.shutdown()
    }

    private fun <T> await(live: MutableLiveData<Event<T>>): Event<T>? {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (live.value != null && live.value !== Event.Loading) return live.value
            Thread.sleep(10)
        }
        return live.value
    }

    @Test
    fun theAppStateIsAskedWithTheStoredToken() {
        GlobalContext.get().get<SharedPreferenceUtils>().saveToken(TokenRefresh("tok", "ref", 0))
        server.enqueue(MockResponse().setBody("""{"result":{"available":{"sharingCount":2},"demo":false}}"""))
        val vm = GlobalContext.get().get<SplashViewModel>()
        val data = Data.DataItem<StateApp>(MutableLiveData())
        vm.getState(data)
        val event = await(data.data)
        assertEquals(2, (event as Event.Success<StateApp>).data.available.sharingCount)
        val request = server.takeRequest()
        assertEquals("/mobile/v1/app/state", request.path)
        assertEquals("Bearer tok", request.getHeader("Authorization"))
    }

    @Test
    fun withoutATokenTheChargingListIsAskedAnonymously() {
        server.enqueue(MockResponse().setBody("""{"result":[]}"""))
        val data = Data.DataList<AllPoint>(MutableLiveData())
        GlobalContext.get().get<ChargingViewModel>().getChargingList(data)
        assertTrue(await(data.data) is Event.SuccessList)
        val request = server.takeRequest()
        assertEquals("/mobile/v1/charging/list?free=0&online=0", request.path)
        assertNull(request.getHeader("Authorization"))
    }
}
