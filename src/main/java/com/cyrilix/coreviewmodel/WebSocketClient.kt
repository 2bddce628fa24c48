package com.cyrilix.coreviewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** A frame from the car's socket, as WebSocketClient hands it on. */
sealed class WebSocketMessage {
    class Sensors(val data: com.cyrilix.coreviewmodel.data.cars.Sensors?) : WebSocketMessage()
    class Command(val commandId: Int) : WebSocketMessage()
    object Error : WebSocketMessage()
}

/**
 * The live socket of one car.
 *
 * Contract (the server side implements exactly this):
 * - connect: GET "$url/car/$id" upgraded to a WebSocket, header `Authorization: <token>` where the
 *   token is the app's "Bearer <access token>"; the same OkHttpClient as the REST calls, so the
 *   `app.server` setting applies to the host socket.service.example too.
 * - server frames, JSON text:
 *   `{"type":"sensors","data":{<snake_case fields of data.cars.Sensors>}}` → [WebSocketMessage.Sensors],
 *   `{"type":"command","commandId":N}` → [WebSocketMessage.Command] (N confirmed),
 *   `{"type":"error"}` → [WebSocketMessage.Error]; other frames are ignored.
 * - client frame: `{"type":"command","commandId":idCommand,"carId":idCar}` from [sendCommand].
 */
class WebSocketClient(private val client: OkHttpClient, private val gson: Gson) {
    private var webSocket: WebSocket? = null

    fun start(url: String, id: String, token: String, onMessage: (WebSocketMessage) -> Unit) {
        webSocket?.cancel()
        val request = Request.Builder().url("$url/car/$id").header("Authorization", token).build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val frame = gson.fromJson(text, JsonObject::class.java)
                when (frame.get("type")?.asString) {
                    "sensors" -> onMessage(WebSocketMessage.Sensors(gson.fromJson(frame.get("data"), com.cyrilix.coreviewmodel.data.cars.Sensors::class.java)))
                    "command" -> onMessage(WebSocketMessage.Command(frame.get("commandId").asInt))
                    "error" -> onMessage(WebSocketMessage.Error)
                }
            }
        })
    }

    fun sendCommand(idCommand: Int, idCar: Int, token: String) {
        webSocket?.send(gson.toJson(mapOf("type" to "command", "commandId" to idCommand, "carId" to idCar)))
    }

    fun stop() {
        webSocket?.close(1000, null)
        webSocket = null
    }
}
