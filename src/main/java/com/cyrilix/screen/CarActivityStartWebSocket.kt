package com.cyrilix.screen

import kotlinx.coroutines.CoroutineScope

internal class CarActivityStartWebSocket(private val activity: CarActivity) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The IMEI argument is the activity's id in string form.
        activity.commandViewModel.startWebSocket(
            webSocketURL = "wss://socket.service.example",
            carImei = activity.id.toString()
        )
    }
}
