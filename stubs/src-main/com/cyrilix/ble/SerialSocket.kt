// Stand-in (not the product's code): the socket of the car's Bluetooth serial link. It keeps the
// device and opens no radio link; SerialService answers for it. On the app's main class path
// because BleDialogFragment (main code) builds it; see README "Stand-ins".
package com.cyrilix.ble

import android.bluetooth.BluetoothDevice
import android.content.Context

class SerialSocket(val context: Context, val device: BluetoothDevice)
