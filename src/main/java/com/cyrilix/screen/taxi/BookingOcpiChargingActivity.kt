package com.cyrilix.screen.taxi

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrilix.R
import com.cyrilix.adapter.charging.TimeCostChargingAdapter
import com.cyrilix.coretoolbar.customToolbar
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.charging.ChargingBooking
import com.cyrilix.coreviewmodel.data.charging.ChargingIn
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.taxi.Items
import com.cyrilix.databinding.ActivityBookingChargingBinding
import com.cyrilix.databinding.ItemBackAndIconToolbarBinding
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.charging.OCPIChargingSessionActivity
import com.cyrilix.screen.fragment.ListHistoryFragment
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.BookingChargingViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The roaming (OCPI) twin of BookingChargingActivity: the connector booked by an accepted OCPI
 * recommendation (KEY_BOOKING_ID), its countdown, start or release.
 */
class BookingOcpiChargingActivity : MvvmAppCompatActivity() {
    private var id: Int = 0
    private val binding: ActivityBookingChargingBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityBookingChargingBinding.inflate(layoutInflater)
    }
    private val toolbarBinding: ItemBackAndIconToolbarBinding by lazy(LazyThreadSafetyMode.NONE) {
        ItemBackAndIconToolbarBinding.inflate(layoutInflater)
    }
    private val bookingChargingViewModel by viewModel<BookingChargingViewModel>()
    private val shiftHistory: Data.DataItem<ResultList<Items>> = Data.DataItem(MutableLiveData())
    private val chargingBooking: Data.DataItem<ChargingBooking> = Data.DataItem(MutableLiveData())
    private val startSession: Data.DataItem<OCPISession> = Data.DataItem(MutableLiveData())
    private val endSession: Data.DataItem<OCPISession> = Data.DataItem(MutableLiveData())

    companion object {
        const val KEY_BOOKING_ID = "KEY_BOOKING_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        customToolbar(this, binding.toolbar, toolbarBinding)
        toolbarBinding.toolbarTitle.text = resources.getString(R.string.booking)
        toolbarBinding.iconButton.setImageResource(R.drawable.ic_history_taxi)
        toolbarBinding.backButton.setOnClickListener { onBackPressed() }
        toolbarBinding.iconButton.setOnClickListener {
            bookingChargingViewModel.getHistoryShift(shiftHistory)
            ListHistoryFragment.Builder(supportFragmentManager)
                .setTitle(resources.getString(R.string.history_shift_sessions))
                .setTextNullList(getString(R.string.text_null_list_taxi))
                .setListAdapterListener {
                    it(bookingOcpiChargingActivityLambda, shiftHistory as Data<Event<Any>>)
                }
                .show()
        }

        id = if (intent.action == Intent.ACTION_VIEW && intent.dataString != null) {
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else intent.getIntExtra(KEY_BOOKING_ID, 0)

        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        BottomSheetBehavior.from(binding.bottomSheet).peekHeight = size.y

        bookingChargingViewModel.getOCPIBookingSession(chargingBooking, id)

        chargingBooking.data.observe(this) {
            when (it) {
                is Event.Error -> showException(it.error)
                is Event.Success -> {
                    // countdown until the connector booking expires, then leave the screen
                    lifecycleScope.launch(Dispatchers.Main) {
                        for (t in it.data.time_left downTo 1) {
                            binding.textTimer.text = String.format(
                                getString(R.string.until_the_end_of_the_connector_armor) + " %02d:%02d",
                                TimeUnit.SECONDS.toMinutes(t),
                                t - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(t))
                            )
                            delay(1000)
                        }
                        onBackPressed()
                    }
                    binding.connectorTime.layoutManager = LinearLayoutManager(this)
                    val adapter = TimeCostChargingAdapter { _, _ -> }
                    binding.connectorTime.adapter = adapter
                    adapter.submitList(it.data.connector.offers as List<ChargingIn>)
                    bookingChargingViewModel.initMap(this) {
                        bookingChargingViewModel.showConnector(it.data)
                    }
                    binding.textConnectorData.text = it.data.connector.name
                    binding.textStartCost.text =
                        resources.getString(R.string.time_money, it.data.connector.start_cost.toString())
                    binding.textExpectationCost.text =
                        resources.getString(R.string.monthly_price, it.data.connector.idle_cost.toString())
                    binding.buttonBooking.setClick {
                        bookingChargingViewModel.starOCPIChargingSession(startSession, it.data.id.toString())
                    }
                    binding.buttonReject.setClick {
                        bookingChargingViewModel.endOCPIBookingSession(endSession, it.data.id, it.data.id)
                    }
                }
                else -> Log.d("DEBUG !!: ", "Loading")
            }
        }

        startSession.data.observe(this) {
            when (it) {
                is Event.Error -> showException(it.error)
                is Event.Success -> {
                    // The menu is placed under the session screen, as for the own-network booking.
                    val next = Intent(this, OCPIChargingSessionActivity::class.java)
                        .putExtra(OCPIChargingSessionActivity.KEY_SESSION_ID, it.data.id)
                    TaskStackBuilder.create(applicationContext)
                        .addNextIntent(Intent(this, NavigationMenuActivity::class.java))
                        .addNextIntent(next)
                        .startActivities()
                }
            }
        }

        endSession.data.observe(this) {
            when (it) {
                is Event.Error -> showException(it.error)
                is Event.Success -> finish()
            }
        }
    }
}
