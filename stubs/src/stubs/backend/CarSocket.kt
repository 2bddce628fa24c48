// Stand-in for the app's back end (not the real service), for the tests and the start command:
// the car socket. /car/{id} with "Authorization: Bearer <token>"; server frames
// {"type":"sensors","data":{…}}, {"type":"command","commandId":N}, {"type":"error"}; client frame
// {"type":"command","commandId":N,"carId":M}, applied to the car's sensors.
package stubs.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

internal object CarSocket {
    private class Open(val carId: Int, val socket: WebSocket)

    private val open = CopyOnWriteArrayList<Open>()

    fun upgrade(x: Exchange, s: StubState): MockResponse {
        if (!s.isValidAccess(x.token)) return Routes.unauthorized()
        val carId = x.path.substringAfterLast('/').toInt()
        s.sensors(carId) ?: notFound("car")
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                open += Open(carId, webSocket)
                synchronized(Routes) { webSocket.send(sensorsFrame(carId)) }
            }

            override fun onMessage(webSocket: WebSocket, text: String) = synchronized(Routes) {
                val frame = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
                val command = frame?.get("commandId")?.asInt
                if (frame?.get("type")?.asString != "command" || command == null ||
                    !Cars.command(BackendStub.state, frame.get("carId")?.asInt ?: carId, command)
                ) {
                    webSocket.send("""{"type":"error"}""")
                    return@synchronized
                }
                webSocket.send("""{"type":"command","commandId":$command}""")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                open.removeIf { it.socket === webSocket }
                webSocket.close(1000, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                open.removeIf { it.socket === webSocket }
            }
        })
    }

    private fun sensorsFrame(carId: Int): String = JsonObject().apply {
        addProperty("type", "sensors")
        add("data", BackendStub.state.sensors(carId) ?: JsonObject())
    }.toString()

    /** Sends the car's sensors to its open sockets (after a command changed them). */
    fun push(carId: Int) = open.filter { it.carId == carId }.forEach { it.socket.send(sensorsFrame(carId)) }

    fun closeAll() {
        open.forEach { it.socket.close(1001, null) }
        open.clear()
    }
}
