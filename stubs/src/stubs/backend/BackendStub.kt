// Stand-in for the app's back end (not the real service), for the tests and the start command:
// an in-memory HTTP and WebSocket server on 127.0.0.1 (okhttp3 MockWebServer) that answers the
// app's REST calls (BasicApiService) and the car socket, from the data file stubs/data.json.
package stubs.backend

import com.google.gson.JsonObject
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockWebServer

/**
 * The one entry point. `start()` serves on 127.0.0.1 (a free port), sets the system property
 * `app.server` (the app's OkHttp interceptor sends its own hosts there) and returns that URL.
 * Each start begins from the data file again. The switches below are for tests only.
 */
object BackendStub {
    private var server: MockWebServer? = null

    @Volatile internal var state = StubState(JsonObject(), "")

    /** Calls received, as "METHOD path" (path relative to /mobile/v1/ for the API). */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    @Synchronized
    fun start(): String {
        stop()
        val s = MockWebServer()
        s.dispatcher = Routes
        s.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = "http://127.0.0.1:${s.port}"
        server = s
        state = StubState(StubData.load(url), url)
        requests.clear()
        System.setProperty("app.server", url)
        return url
    }

    @Synchronized
    fun stop() {
        CarSocket.closeAll()
        server?.shutdown()
        server = null
        System.clearProperty("app.server")
    }

    /** The server's URL, "http://127.0.0.1:PORT"; start() first. */
    val url: String get() = state.baseUrl

    /** A signed-in session for the data file's user without the SMS steps: (access, refresh). */
    fun signIn(): Pair<String, String> = state.issueTokens().let { it.first to it.second }

    /** Access tokens given so far stop working (401); refresh tokens still work. */
    fun expireTokens() = state.expireAccessTokens()

    /** The next top-up (setPayment) is paid: it answers "true" and the amount goes on the balance. */
    fun markNextPaymentPaid() {
        state.nextPaymentPaid = true
    }

    /** Every answer carries the header app-android-hard-update: version (e.g. "200"); null: none. */
    fun hardUpdate(version: String?) {
        state.hardUpdate = version
    }

    /**
     * The next call whose path (relative to /mobile/v1/) starts with [path] answers [status] with
     * the error body {"error":{code,title,messageId,message,type}}: message is the text, or the
     * list of [messages] when [listFormat].
     */
    fun failNext(
        path: String,
        status: Int,
        code: String,
        messages: List<String> = listOf("Error $code"),
        messageId: String? = null,
        type: String? = null,
        listFormat: Boolean = messages.size > 1,
    ) {
        state.failures.add(Failure(path, errorResponse(status, code, messages, messageId, type, listFormat)))
    }
}
