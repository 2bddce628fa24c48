package com.cyrilix.screen.taxi

import android.bluetooth.BluetoothAdapter
import android.graphics.Point
import androidx.compose.runtime.MutableState
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.BluetoothDevice
import com.cyrilix.coreviewmodel.data.taxi.StateTaxi
import com.cyrilix.screen.fragment.BleDialogFragment
import com.cyrilix.screen.fragment.WarningDialogFragment
import com.cyrilix.viewmodel.TaxiViewModel

/**
 * The shift screen's main button. A scheduled shift starts (its state comes back through
 * stateShift). A started one opens the car's commands: over Bluetooth (BleDialogFragment at the
 * address the server gives for the car) when Bluetooth is on, else through the server (open or
 * close, the result in commandCar).
 *
 * An extension rather than a member: it names TaxiActivity's dialogs, and TaxiViewModel is built
 * by the Koin module, which must not wait for the screens.
 */
fun TaxiViewModel.onStart(
    size: Point,
    activity: TaxiActivity,
    stateShift: Data<Event<StateTaxi>>,
    bluetoothDevice: Data<Event<BluetoothDevice>>,
    tState: MutableState<StateTaxi>,
    commandCar: Data<Event<Boolean>>
) {
    if (tState.value.state == "scheduled") {
        setShiftStart(stateShift, tState.value.id)
    } else if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) {
        bluetoothDevice.event.removeObservers(activity)
        bluetoothDevice.event.observe(activity) { event ->
            when (event) {
                is Event.Success -> BleDialogFragment.Builder(activity.supportFragmentManager)
                    .setTitle(activity.getString(R.string.command))
                    .setMac(event.data.mac.orEmpty())
                    .show()
                is Event.Error -> activity.showException(event.error)
            }
        }
        getBleDevice(tState.value.id.toInt(), bluetoothDevice)
    } else {
        // Not DialogMessegeFragment: that one ends its screen when it closes.
        WarningDialogFragment.Builder(activity.supportFragmentManager)
            .setTitle(activity.getString(R.string.command))
            .setButtonOkText(R.string.open)
            .setButtonRejectText(R.string.close)
            .setOnButtonClickedListener { setCommandCar(commandCar, tState.value.id, "open") }
            .setOnButtonRejectListener { setCommandCar(commandCar, tState.value.id, "close") }
            .show()
    }
}
