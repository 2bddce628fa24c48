/*
 * Sends requests through the app's own BaseViewModel and Koin clients to a MockWebServer on
 * loopback, whose URL goes into the app.server property before each test. ProbeViewModel exposes
 * two requestData calls, and awaitResult idles the main looper until an event other than Loading
 * is posted. The tests cover success parsing, the hard-update header, both error body shapes and
 * the 401 refresh-and-retry path. Two concurrent 401s must share one refresh, and a failed refresh
 * must post nothing. A last test checks the car WebSocket's message parsing and command format.
 */
package com.cyrilix.coreviewmodel

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.data.AppConfig
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Requests through the app's own Koin clients against a local server that app.server points at. */
@RunWith(AndroidJUnit4::class)
class BaseViewModelNetworkTest {
    /**
     * Subclass that puts two API calls through the inherited requestData, so the tests exercise
     * the base class's result handling.
     */
    class ProbeViewModel : BaseViewModel() {
        fun config(data: Data.DataItem<AppConfig>) = requestData(data = data) { api.getAppConfig() }
        fun cars(data: Data.DataList<Cars>, token: String) = requestData(data = data) { api.getCars(token) }
    }

    private val server = MockWebServer()
    private val vm = ProbeViewModel()
    /**
     * A getter, so each use fetches SharedPreferenceUtils from the Koin container anew.
     */
    private val prefs get() = GlobalContext.get().get<SharedPreferenceUtils>()

    @Before
    fun start() {
        // Port 0 lets the OS pick a free port, and the server listens only on loopback.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The app's clients take their base URL from this property, so the server's port must be
        // known first.
        System.setProperty("app.server", "http://127.0.0.1:${server.port}")
        // Robolectric has no ANDROID_ID, which the refresh call sends as the fingerprint
        Settings.Secure.putString(ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver, Settings.Secure.ANDROID_ID, "dev1")
    }

    @After
    fun stop() {
        // The property is cleared so later tests do not point at a server that has shut down.
        System.clearProperty("app.server")
        server.shutdown()
    }

    /**
     * Sets only status and body; each test chooses the JSON the client must parse.
     */
    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)

    /**
     * About 4 s of polling. On timeout it returns whatever is there, possibly null or Loading, and
     * the caller's cast or assertion fails.
     */
    private fun <T> awaitResult(live: MutableLiveData<Event<T>>): Event<T>? {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (live.value != null && live.value !== Event.Loading) return live.value
            Thread.sleep(10)
        }
        return live.value
    }

    private fun config(): Event<AppConfig>? {
        val data = Data.DataItem<AppConfig>(MutableLiveData())
        vm.config(data)
        return awaitResult(data.data)
    }

    /**
     * Casting to Event.Error fails the test when the call did not end in an error.
     */
    private fun errorOf(event: Event<*>?) = (event as Event.Error<*>).error

    @Test
    fun aResultReachesTheScreenAsSuccess() {
        server.enqueue(json(200, """{"result":{"documentUploading":true,"rentAgreement":"r","softUpdate":140}}"""))
        val event = config()
        assertEquals(140, (event as Event.Success<AppConfig>).data.softUpdate)
        // The request path shows which endpoint getAppConfig hits.
        assertEquals("/mobile/v1/app/config", server.takeRequest().path)
    }

    @Test
    fun aNewerRequiredBuildGivesHardUpdate() {
        // With a 200 status and a null result, the header value 139 still turns the answer into an
        // error with code "hard_update".
        server.enqueue(json(200, """{"result":null}""").addHeader("app-android-hard-update", "139"))
        assertEquals("hard_update", errorOf(config()).code)
    }

    @Test
    fun errorBodiesParseInBothFormats() {
        // Responses are answered in queue order, so the first config() gets the 400 and the second
        // gets the 500.
        server.enqueue(json(400, """{"error":{"code":"601","title":"T","messageId":"m","message":"one","type":null}}"""))
        server.enqueue(json(500, """{"error":{"code":"608","title":null,"messageId":null,"message":["a","b"],"type":"x"}}"""))
        val single = errorOf(config())
        assertEquals("601", single.code)
        // A single message string becomes a one-element list.
        assertEquals(listOf("one"), single.message)
        val list = errorOf(config())
        assertEquals("608", list.code)
        // An array message keeps its order.
        assertEquals(listOf("a", "b"), list.message)
    }

    @Test
    fun a401WithoutRefreshTokenIsUnauthorized() {
        server.enqueue(json(401, """{"error":{}}"""))
        // No token is saved in this test, so a 401 is reported as Unauthorized, not retried.
        assertTrue(config() is Event.Unauthorized<*>)
    }

    @Test
    fun an401RefreshesTheTokenAndRetriesOnce() {
        prefs.saveToken(TokenRefresh("old", "r1", 0))
        // Queued order is the flow: the first cars call is refused, the refresh answers, then the
        // retry succeeds.
        server.enqueue(json(401, "{}"))
        server.enqueue(json(200, """{"result":{"access_token":"new","refresh_token":"r2","timestamp":1}}"""))
        server.enqueue(json(200, """{"result":[{"id":7,"brand":"B"}]}"""))
        val data = Data.DataList<Cars>(MutableLiveData())
        vm.cars(data, prefs.getTokenAccessBearer())
        val event = awaitResult(data.data)
        assertEquals(7, (event as Event.SuccessList<Cars>).data[0].id)
        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        assertEquals("/mobile/v1/auth/refresh", refresh.path)
        // The refresh body carries the saved refresh token r1.
        assertTrue(refresh.body.readUtf8().contains("\"refresh_token\":\"r1\""))
        assertEquals("Bearer new", server.takeRequest().getHeader("Authorization"))
        // The rotated refresh token is saved in place of r1.
        assertEquals("r2", prefs.getTokenRefresh())
    }

    @Test
    fun twoRequestsRefusedAtOnceShareOneRefresh() {
        prefs.saveToken(TokenRefresh("old", "r1", 0))
        // Each refused request waits up to 5 s for the other, so both hold the old token when they
        // are refused.
        val bothRefused = CountDownLatch(2)
        // A refresh waits up to 1 s for a second refresh. If only one is sent, it waits out the
        // full second before answering.
        val twoRefreshes = CountDownLatch(2)
        // Only the first refresh presenting r1 succeeds. Any second refresh, whether it sends r1
        // again or r2, gets a 400, so both calls succeed only if they share one refresh.
        val used = AtomicBoolean(false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path == "/mobile/v1/auth/refresh" -> {
                    // a second refresh, if one is sent, comes while the first is unanswered
                    twoRefreshes.countDown()
                    twoRefreshes.await(1, TimeUnit.SECONDS)
                    // the server rotates the refresh token: r1 is good once
                    if (request.body.readUtf8().contains("\"refresh_token\":\"r1\"") && used.compareAndSet(false, true))
                        json(200, """{"result":{"access_token":"new","refresh_token":"r2","timestamp":1}}""")
                    else json(400, """{"error":{"code":"refresh"}}""")
                }
                request.getHeader("Authorization") == "Bearer old" -> {
                    bothRefused.countDown()
                    bothRefused.await(5, TimeUnit.SECONDS)
                    json(401, "{}")
                }
                else -> json(200, """{"result":[{"id":7,"brand":"B"}]}""")
            }
        }
        val first = Data.DataList<Cars>(MutableLiveData())
        val second = Data.DataList<Cars>(MutableLiveData())
        vm.cars(first, prefs.getTokenAccessBearer())
        vm.cars(second, prefs.getTokenAccessBearer())
        assertTrue(awaitResult(first.data) is Event.SuccessList<*>)
        assertTrue(awaitResult(second.data) is Event.SuccessList<*>)
        // Both calls succeeding leaves r2 saved, from the single refresh that succeeded.
        assertEquals("r2", prefs.getTokenRefresh())
    }

    @Test
    fun aFailedRefreshPostsNothingAfterLoading() {
        prefs.saveToken(TokenRefresh("old", "r1", 0))
        server.enqueue(json(401, "{}"))
        server.enqueue(json(400, """{"error":{"code":"refresh"}}"""))
        val data = Data.DataList<Cars>(MutableLiveData())
        vm.cars(data, prefs.getTokenAccessBearer())
        // Waits for both the refused call and the failed refresh to reach the server.
        server.takeRequest(5, TimeUnit.SECONDS)
        server.takeRequest(5, TimeUnit.SECONDS)
        // Gives any late post 300 ms plus an idle pass, so Loading still being the value shows
        // nothing came after it.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Event.Loading, data.data.value)
        // Exactly two requests: the car call is not retried after the refresh fails.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun theCarSocketFollowsItsContract() {
        val received = java.util.concurrent.LinkedBlockingQueue<String>()
        // The server sends three frames as soon as the socket opens and queues everything the
        // client sends.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send("""{"type":"sensors","data":{"battery":55,"door_fl":true}}""")
                webSocket.send("""{"type":"command","commandId":12}""")
                webSocket.send("""{"type":"error"}""")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                received.add(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answers the client's close with a normal 1000 close so the socket shuts down.
                webSocket.close(1000, null)
            }
        }))
        val messages = java.util.concurrent.LinkedBlockingQueue<WebSocketMessage>()
        val client = GlobalContext.get().get<WebSocketClient>()
        // Each parsed frame lands in messages, in the order the server sent it.
        client.start("wss://socket.service.example", "5", "Bearer t") { messages.add(it) }
        val sensors = messages.poll(5, TimeUnit.SECONDS) as WebSocketMessage.Sensors
        assertEquals(55, sensors.data?.battery)
        assertEquals(true, sensors.data?.door_fl)
        assertEquals(12, (messages.poll(5, TimeUnit.SECONDS) as WebSocketMessage.Command).commandId)
        // An error frame maps to the WebSocketMessage.Error singleton, so identity is checked.
        assertSame(WebSocketMessage.Error, messages.poll(5, TimeUnit.SECONDS))
        client.sendCommand(3, 5, "Bearer t")
        // sendCommand serialises to exactly this JSON, carrying command 3 and car 5.
        assertEquals("""{"type":"command","commandId":3,"carId":5}""", received.poll(5, TimeUnit.SECONDS))
        client.stop()
        // The upgrade was the first request recorded, so it is read after the client stops. It
        // carries the car id in its path and the token as Authorization.
        val upgrade = server.takeRequest()
        assertEquals("/car/5", upgrade.path)
        assertEquals("Bearer t", upgrade.getHeader("Authorization"))
    }
}
