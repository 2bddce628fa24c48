// Stand-in (not the product's code): the bound service of the car's Bluetooth serial link. It
// connects at once and answers each write with that same data read back, as the car acknowledges a
// command. On the app's main class path because BleDialogFragment (main code) binds it; see README
// "Stand-ins".
package com.cyrilix.ble

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper

class SerialService : Service() {

    inner class SerialBinder : Binder() {
        val service: SerialService get() = this@SerialService
    }

    private val binder = SerialBinder()
    private val handler = Handler(Looper.getMainLooper())
    private var listener: SerialListener? = null
    private var socket: SerialSocket? = null

    override fun onBind(intent: Intent?): IBinder = binder

    fun attach(listener: SerialListener) {
        this.listener = listener
    }

    fun detach() {
        listener = null
    }

    fun connect(socket: SerialSocket) {
        this.socket = socket
        handler.post { listener?.onSerialConnect() }
    }

    fun disconnect() {
        socket = null
    }

    fun write(data: ByteArray) {
        if (socket == null) throw java.io.IOException("not connected")
        handler.post { listener?.onSerialRead(data) }
    }
}
