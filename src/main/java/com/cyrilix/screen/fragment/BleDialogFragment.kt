/*
 * Shows a dialog that connects to one Bluetooth device through SerialService and sends it command
 * strings for opening and closing. The fragment binds to the service when attached and starts it
 * on start. It calls connect once, as soon as the binding exists and the fragment is resumed,
 * whichever of onResume or onServiceConnected happens second. Each button asks TaxiActivity to
 * fill the shared command LiveData. The first string of a list is sent at once and the rest are
 * queued in stateCommand, one released after every three device reads. Builder packs the texts and
 * MAC into arguments and shows at most one instance under TAG.
 */
package com.cyrilix.screen.fragment

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.IBinder
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.ble.SerialListener
import com.cyrilix.ble.SerialService
import com.cyrilix.ble.SerialSocket
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.databinding.FragmentDialogBleBinding
import com.cyrilix.screen.taxi.TaxiActivity

class BleDialogFragment : DialogFragment(R.layout.fragment_dialog_ble), ServiceConnection, SerialListener {

    /**
     * Invoked with this fragment when the reject button is tapped, just before the dialog
     * dismisses itself; Builder defaults it to dismissing the fragment.
     */
    var onButtonRejectListener: ((fragment: DialogFragment) -> Unit)? = null

    /**
     * Overwritten in onViewCreated from the KEY_MAC argument; connect only runs once the fragment
     * is resumed, which is after onViewCreated has set it.
     */
    private var deviceAddress: String = "00:11:22:33:44:55"
    private var service: SerialService? = null
    /**
     * Guarantees connect runs once per fragment instance; with retainInstance the flag survives
     * configuration changes, so rotation does not reconnect.
     */
    private var initialStart: Boolean = true
    private var connected = Connected.False
    /**
     * Number of onSerialRead calls since the last send from a command list; reset to 0 when a new
     * list arrives or a queued command goes out.
     */
    private var connectedAsk = 0
    /**
     * Commands still to be sent, in order: every item of a list after its first.
     */
    private var stateCommand: MutableList<String> = mutableListOf()
    /**
     * Identity of the last list handled, so the observer does not resend when LiveData redelivers
     * the same object to a recreated view.
     */
    private var lastCommandList: Any? = null
    private val binding by viewBinding(FragmentDialogBleBinding::bind)
    /**
     * Handed to TaxiActivity.setBleCommand, which fills it; observed in onViewCreated to drive
     * sending.
     */
    private val command = Data.DataList<String>(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        retainInstance = true
    }

    override fun onDestroy() {
        // Skips disconnect when no connection was ever attempted.
        if (connected != Connected.False)
            disconnect()
        // Ends the started service; the binding itself is released separately in onDetach.
        requireActivity().stopService(Intent(requireActivity(), SerialService::class.java))
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // When already bound, re-registers this fragment as listener after onStop detached it;
        // otherwise starts the service so it exists as a started service, not only while bound.
        when {
            service != null -> service!!.attach(this)
            else -> requireActivity().startService(
                Intent(requireActivity(), SerialService::class.java)
            )
        }
    }

    override fun onStop() {
        // Keeps the listener attached across configuration changes, since this retained fragment
        // comes back to it.
        if (service != null && !requireActivity().isChangingConfigurations)
            service!!.detach()
        super.onStop()
    }
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // BIND_AUTO_CREATE creates the service if needed; the service object arrives later in
        // onServiceConnected.
        requireActivity().bindService(
            Intent(
                requireActivity(),
                SerialService::class.java
            ), this, Context.BIND_AUTO_CREATE
        )
    }

    override fun onDetach() {
        // Unbinding without an active binding throws; any such exception is ignored.
        try {
            requireActivity().unbindService(this)
        } catch (ignored: Exception) {
        }
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Handles the case where the binding arrived before the fragment resumed;
        // onServiceConnected handles the reverse order.
        if (initialStart && service != null) {
            initialStart = false
            requireActivity().runOnUiThread { connect() }
        }
    }

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        service = (binder as SerialService.SerialBinder).service
        service!!.attach(this)
        if (initialStart && isResumed) {
            initialStart = false
            requireActivity().runOnUiThread { connect() }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        service = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Buttons and the command observer are wired only when arguments exist, which Builder.show
        // always supplies.
        arguments?.let { bundle ->
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            binding.root.background = resources.getDrawable(R.drawable.bg_warning)
            binding.progressBar.visibility = View.VISIBLE
            bundle.getString(KEY_TITLE).let { title ->
                binding.textTitle.text = title
            }
            bundle.getString(KEY_MAC).let { mac ->
                deviceAddress = mac.toString()
            }
            bundle.getString(KEY_MESSAGE).let { subTitle ->
                binding.textSubTitle.text = subTitle
            }
            binding.buttonReject.setClick {
                onButtonRejectListener?.invoke(this)
                dismiss()
            }
            binding.buttonOpen.setClick {
                (activity as TaxiActivity).setBleCommand("open",command)
                binding.progressBar.visibility = View.VISIBLE
            }
            binding.buttonClose.setClick {
                (activity as TaxiActivity).setBleCommand("close",command)
                binding.progressBar.visibility = View.VISIBLE
            }
            // Error and Loading events are ignored; only a SuccessList starts sending.
            command.data.observe(viewLifecycleOwner){resourse->
                when (resourse) {
                    is Event.Error -> {
                    }
                    is Event.Loading -> { }
                    is Event.SuccessList -> {
                        if (resourse === lastCommandList) return@observe
                        lastCommandList = resourse
                        connectedAsk = 0
                        // Example: list ["a","b","c"] sends "a" now and queues "b" and "c" behind
                        // any commands still pending.
                        send(resourse.data[0])
                        stateCommand.addAll(resourse.data.drop(1))
                    }
                    else -> {}
                }
            }
        } 
    }

    private fun connect() {
        try {
            // Any failure in this block, such as an address rejected by getRemoteDevice, goes to
            // onSerialConnectError, which closes the dialog.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            Log.d("connected", deviceAddress.toString())
            val device: BluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress)
            status("connecting...")
            // Stays Pending until the service reports onSerialConnect.
            connected = Connected.Pending
            val socket = SerialSocket(requireActivity().applicationContext, device)
            service!!.connect(socket)
        } catch (e: Exception) {
            onSerialConnectError(e)
        }
    }

    private fun disconnect() {
        connected = Connected.False
        service!!.disconnect()
    }

    private fun send(str: String) {
        // Only a fully open connection sends; while Pending the command is dropped with a toast
        // and is not retried.
        if (connected != Connected.True) {
            Toast.makeText(requireActivity(), "not connected", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // Kotlin's toByteArray encodes as UTF-8.
            val data = (str).toByteArray()
            Log.d("connected", SpannableStringBuilder("  $str   ".trimIndent()).toString())
            service!!.write(data)
        } catch (e: Exception) {
            onSerialIoError(e)
        }
    }

    private fun status(str: String) {
        // trimIndent strips the surrounding blanks, so only the text itself is logged.
        Log.d("connected", SpannableStringBuilder("   $str       ".trimIndent()).toString())
    }



    override fun onSerialConnect() {
        binding.progressBar.visibility = View.GONE
        status("connected")
        connected = Connected.True
    }

    override fun onSerialConnectError(e: Exception?) {
        binding.progressBar.visibility = View.GONE
        Toast.makeText(requireActivity(),getString(R.string.connection_error)+e!!.message, Toast.LENGTH_SHORT).show()
        status("connection failed: " + e.message)
        // Marks the state False and asks the service to disconnect before the dialog closes.
        disconnect()
        dismiss()
    }

    override fun onSerialRead(data: ByteArray?) {
        Log.d("connected", data.toString())
        // Example: with "b" and "c" queued, the third read sends "b" and resets the count; three
        // more reads send "c".
        connectedAsk += 1
        if (connectedAsk == 3 && stateCommand.size != 0) {
            send(stateCommand[0])
            stateCommand.removeAt(0)
            connectedAsk = 0
        }
        // Once the queue is empty, any read hides the progress bar, including reads arriving
        // before the last command's reply.
        if (stateCommand.size == 0){
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Nothing is retried; with the state set to False, later sends only show the toast.
     */
    override fun onSerialIoError(e: Exception?) {
        status("connection lost: " + e!!.message)
        disconnect()
    }

    private enum class Connected {
        False, Pending, True
    }

    class Builder(private val fragmentManager: FragmentManager?) {
        private var title: String = ""
        private var mac: String = ""
        private var messageText = ""
        private var background: Int = 0
        private var buttonTextOk: Int = R.string.update
        private var buttonRejectListener: (fragment: DialogFragment) -> Unit = { f -> f.dismiss() }

        fun setTitle(title: String):Builder = apply { this.title = title }
        fun setMac(mac: String):Builder = apply { this.mac = mac }
        fun setMessage(messageText: String):Builder = apply { this.messageText = messageText }
        fun setBackground(background: Int):Builder = apply { this.background = background }
        fun setButtonOkText(text: Int):Builder = apply { buttonTextOk = text }
        fun setOnButtonRejectListener(onButtonClicked: (fragment: DialogFragment) -> Unit): Builder = apply { buttonRejectListener = onButtonClicked }

        fun show(): DialogFragment? {
            fragmentManager?.let { fm ->
                if (fm.findFragmentByTag(TAG) == null) {
                    val dialog = BleDialogFragment()
                    val bundle = Bundle().apply {
                        putString(KEY_TITLE, title)
                        putString(KEY_MAC, mac)
                        putString(KEY_MESSAGE, messageText)
                        putInt(KEY_BACKGROUND, background)
                        putInt(KEY_BUTTON_TEXT_BLUE, buttonTextOk)
                    }
                    dialog.arguments = bundle
                    dialog.onButtonRejectListener = buttonRejectListener
                    // The style is set before show so it applies when the dialog is created.
                    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.WarningDialogStyle)
                    dialog.show(fm, TAG)
                    return dialog
                }
            }
            return null
        }
    }

    companion object {
        /**
         * show looks up this tag to keep a second instance from opening.
         */
        const val TAG = "ExceptionFragment"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_MAC = "KEY_MAC"
        const val KEY_MESSAGE = "KEY_MESSAGE"
        const val KEY_BACKGROUND = "KEY_BACKGROUND"
        const val KEY_BUTTON_TEXT_BLUE = "KEY_BUTTON_TEXT_BLUE"
    }
}
