/*
 * Suspend callback that has the view model start a web socket at a fixed URL, passing the car id
 * as a string.
 */
package com.cyrilix.screen

import kotlinx.coroutines.CoroutineScope

internal class CarActivityStartWebSocket(private val activity: CarActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.commandViewModel.startWebSocket(
            url = "wss://socket.service.example",
            id = activity.id.toString()
        )
    }
}
