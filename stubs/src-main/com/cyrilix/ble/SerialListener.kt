// Stand-in (not the product's code): the callbacks of the car's Bluetooth serial link, as
// BleDialogFragment implements them. It is on the app's main class path because that fragment
// (main code) implements it; see README "Stand-ins".
package com.cyrilix.ble

interface SerialListener {
    fun onSerialConnect()
    fun onSerialConnectError(e: Exception?)
    fun onSerialRead(data: ByteArray?)
    fun onSerialIoError(e: Exception?)
}
