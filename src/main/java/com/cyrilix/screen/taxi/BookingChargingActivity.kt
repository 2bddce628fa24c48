/*
 * Shows one connector booking and lets the user book it, reject it or rate it. The booking is
 * found by an id taken from a VIEW link or an intent extra, and the view model loads it into
 * chargingBooking. Once that load reports Success, the screen does all its setup: it fills the
 * offers list, prices and connector name, starts a one-second countdown that leaves the screen
 * when time_left runs out, and wires the buttons. Booking starts a charging session, and its
 * Success opens ChargingSessionActivity above NavigationMenuActivity. Rejecting ends the booking
 * and finishes the activity.
 */
package com.cyrilix.screen.taxi

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.View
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
import com.cyrilix.coreviewmodel.data.charging.EndChargingSession
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.ConnectorsBooking
import com.cyrilix.coreviewmodel.data.charging.connector.Offers
import com.cyrilix.coreviewmodel.data.taxi.Items
import com.cyrilix.databinding.ActivityBookingChargingBinding
import com.cyrilix.databinding.ItemBackAndIconToolbarBinding
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.charging.ChargingSessionActivity
import com.cyrilix.screen.fragment.ListHistoryFragment
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.BookingChargingViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class BookingChargingActivity : MvvmAppCompatActivity() {
    /**
     * Set in onCreate from the link or the extra, and stays 0 when neither supplies a number.
     */
    private var id: Int = 0
    /**
     * LazyThreadSafetyMode.NONE means there is no locking, so the binding must only be touched
     * from the main thread.
     */
    internal val binding: ActivityBookingChargingBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityBookingChargingBinding.inflate(layoutInflater)
    }
    private val toolbarBinding: ItemBackAndIconToolbarBinding by lazy(LazyThreadSafetyMode.NONE) {
        ItemBackAndIconToolbarBinding.inflate(layoutInflater)
    }
    internal val bookingChargingViewModel by viewModel<BookingChargingViewModel>()
    /**
     * Filled by getHistoryShift and passed, cast, to the history list adapter callback, so the
     * fragment reads this same item.
     */
    internal val shiftHistory: Data.DataItem<ResultList<Items>> = Data.DataItem(MutableLiveData())
    /**
     * Receives the events from getBookingSession, and its observer in onCreate builds the whole
     * screen on Success.
     */
    private val chargingBooking: Data.DataItem<ChargingBooking> = Data.DataItem(MutableLiveData())
    /**
     * Receives the events from starChargingSession, and its Success moves on to the session
     * screen.
     */
    internal val starChargingSessionResult: Data.DataItem<StartChargingSession> =
        Data.DataItem(MutableLiveData())


    companion object {
        // Extra key for the booking id, read only when the activity is not opened through a VIEW
        // link with data.
        const val KEY_BOOKING_ID = "KEY_BOOKING_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        //toolbar with history button
        customToolbar(this, binding.toolbar, toolbarBinding)
        toolbarBinding.toolbarTitle.text = resources.getString(R.string.booking)
        toolbarBinding.iconButton.setImageResource(R.drawable.ic_history_taxi)
        toolbarBinding.backButton.setOnClickListener { onBackPressed() }
        toolbarBinding.iconButton.setOnClickListener {
            bookingChargingViewModel.getHistoryShift(shiftHistory)
        }

        //update history and show history list
        toolbarBinding.iconButton.setOnClickListener {
            bookingChargingViewModel.getHistoryShift(shiftHistory)
            ListHistoryFragment.Builder(supportFragmentManager)
                .setTitle(resources.getString(R.string.history_shift_sessions))
                .setTextNullList(getString(R.string.text_null_list_taxi))
                .setListAdapterListener {
                    // The cast is unchecked at runtime because of type erasure, so the item is
                    // passed as its concrete type.
                    it(bookingChargingActivityLambda, shiftHistory as Data<Event<Any>>)
                }
                .show()
        }

        val data = intent
        // For a link, the booking id is the last path segment: a link ending in "/42" gives 42. A
        // non-numeric segment gives 0. Without a link the extra is used, defaulting to
        // 0.
        if (data.action == Intent.ACTION_VIEW && data.dataString != null) {
            id =
                data.dataString!!.substring(data.dataString!!.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else {
            // getIntExtra returns the default 0 when the extra is missing.
            id = intent?.getIntExtra(KEY_BOOKING_ID, 0)!!
        }
        // The peek height is set to the full display height, so the sheet starts fully shown, and
        // buttonRate later animates it down and back to this height.
        val bottomSheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(binding.bottomSheet)
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val height = size.y
        bottomSheetBehavior.peekHeight = height

        // Starts the load, and everything below waits for its Success event.
        bookingChargingViewModel.getBookingSession(chargingBooking, id)

        chargingBooking.data.observe(this) {
            when (it) {
                is Event.Error -> showException(it.error)
                is Event.Loading -> {
                    Log.d("DEBUG !!: ", "Loading")
                }
                is Event.Success -> {
                    // countdown until the connector booking expires, then leave the screen
                    lifecycleScope.launch(Dispatchers.Main) {
                        var time: Long =
                            TimeUnit.MINUTES.toSeconds(15)
                        // Treated as seconds. For example, 125 shows 02:05, then 02:04 and so on
                        // down to 00:01, and leaves about 125 s later. A value of 0 or less leaves
                        // at once.
                        time = it.data.time_left
                        if (1 > time) onBackPressed() else {
                            for (t in time downTo 1) {
                                // Minutes are t/60 and seconds are the rest, so t = 61 shows
                                // 01:01.
                                val text = String.format(
                                    getString(R.string.until_the_end_of_the_connector_armor) + " %02d:%02d",
                                    TimeUnit.SECONDS.toMinutes(t),
                                    t - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(t))
                                )
                                binding.textTimer.text = text
                                delay(1000)
                            }
                            onBackPressed()
                        }
                    }

                    binding.connectorTime.layoutManager = LinearLayoutManager(this)
                    // For each offer the adapter passes its position and the offer, and the whole
                    // connector goes along so renderTimeNow can read the next offer.
                    val chargingBookingAdapter = TimeCostChargingAdapter { i, chargingIn ->
                        renderTimeNow(chargingIn, i, it.data.connector)
                    }
                    binding.connectorTime.adapter = chargingBookingAdapter

                    // showConnector is called from the callback of initMap, not directly, so the
                    // connector is drawn only when initMap calls back.
                    bookingChargingViewModel.initMap(this) {
                        bookingChargingViewModel.showConnector(it.data)
                    }
                    // Sends the booking id as a string, and the result comes back on
                    // starChargingSessionResult.
                    binding.buttonBooking.setClick {
                        bookingChargingViewModel.starChargingSession(starChargingSessionResult, it.data.id.toString())
                    }
                    binding.buttonReject.setClick {
                        // Each click calls closeChargingSession, which adds a new observer on a
                        // new item.
                        closeChargingSession(it.data.id)
                    }

                    // An unchecked cast of the offers list to the adapter's element type.
                    chargingBookingAdapter.submitList(it.data.connector.offers as List<ChargingIn>)

                    binding.textStartCost.text = resources.getString(
                        R.string.time_money,
                        it.data.connector.start_cost.toString()
                    )
                    binding.textExpectationCost.text = resources.getString(
                        R.string.monthly_price,
                        it.data.connector.idle_cost.toString()
                    )

                    binding.textConnectorData.text = it.data.connector.name

                    // Using the property name, the peek height goes down to 0 over one second. At
                    // the end, recyclerViewButton is shown, buttonRate is hidden, and the peek
                    // grows back to the full display height.
                    binding.buttonRate.setOnClickListener {
                        val anim =
                            ObjectAnimator.ofInt(bottomSheetBehavior, "peekHeight", 0).apply {
                                duration = 1000
                            }
                        anim.start()
                        // The listener is added after start(), but the end callback still fires
                        // because the animation runs on later frames.
                        anim.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                binding.recyclerViewButton.visibility = View.VISIBLE
                                binding.buttonRate.visibility = View.GONE
                                val anim2 =
                                    ObjectAnimator.ofInt(bottomSheetBehavior, "peekHeight", height)
                                        .apply {
                                            duration = 1000
                                        }
                                anim2.start()
                            }
                        })
                    }

                    Log.d("DEBUG !!: Success ", it.data.toString())
                }
            }
        }

        starChargingSessionResult.data.observe(this) {
            when (it) {
                is Event.Error -> showException(it.error)
                is Event.Loading -> {
                    Log.d("DEBUG !!: ", "Loading")
                }
                is Event.Success -> {
                    // The new session id goes into the extra the next screen reads as SESSION_ID.
                    val next = Intent(this, ChargingSessionActivity::class.java)
                    next.putExtra(
                        "SESSION_ID",
                        it.data.id
                    )
                    // Both screens start as one stack, so pressing back from the session screen
                    // goes to the menu and not to this booking.
                    val intentMenu = Intent(this, NavigationMenuActivity::class.java)
                    next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    TaskStackBuilder.create(applicationContext).addNextIntent(intentMenu)
                        .addNextIntent(next)

                        .startActivities()
                    Log.d("DEBUG !!: Success ", it.data.toString())
                }
            }
        }
    }

    /**
     * Called for each offer. The offer whose [start_at, end_at) range holds the current minute
     * gets state true, and textInfo shows how long until the next offer's price starts. Example:
     * at 14:20 with an offer of 13:00–16:45, the difference is 8700 s, which gives 2 h and
     * (8700−7200)/60 = 25 min. If that offer is the last one, textInfo is hidden. Offers outside
     * the current time leave the text as it is.
     */
    internal fun renderTimeNow(
        chargingIn: Offers,
        i: Int,
        item: ConnectorsBooking
    ) {
        val simpleDateFormat = SimpleDateFormat("HH:mm")
        // The current time is formatted and parsed again so it keeps only hours and minutes, and
        // so it lands on the same base day as the parsed offer times.
        val currentTime = simpleDateFormat.parse(
            SimpleDateFormat(
                "HH:mm",
                Locale.getDefault()
            ).format(Date())
        )
        binding.textInfo.visibility = View.VISIBLE

        val startAt = simpleDateFormat.parse(chargingIn.start_at)
        val dateStart: Date = startAt
        val endAt = simpleDateFormat.parse(chargingIn.end_at)
        val dateEnd: Date = endAt

        // The end is exclusive, so an offer ending at 14:20 is not active at 14:20. A range whose
        // end is earlier than its start never matches.
        if (dateStart.time <= currentTime.time && currentTime.time < dateEnd.time) {
            chargingIn.state = true
            val timeHourse: Long = (dateEnd.time - currentTime.time) / 1000 / 3600
            val timeMin =
                ((dateEnd.time - currentTime.time) / 1000 - 3600 * timeHourse) / 60
            if (i + 1 != item.offers.size) {
                binding.textInfo.text =
                    getFaq(
                        timeHourse,
                        timeMin,
                        binding.textInfo.context.getString(
                            R.string.cost,
                            (item.offers[i + 1] as Offers).value.toString(),
                            (item.offers[i + 1] as Offers).unit
                        )
                    )
            } else binding.textInfo.visibility = View.GONE
        }
    }

    /**
     * Fills time_faq with the current clock time, the hour part, the word for "and", the minute
     * part and the price. A part that is zero becomes an empty string, and "and" appears only when
     * both hours and minutes are non-zero. For example, 0 h 25 min gives only the minute part and
     * the price.
     */
    private fun getFaq(
        hours: Long,
        min: Long,
        price: String
    ): String {
        return binding.textInfo.context.resources.getString(
            R.string.time_faq,
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()),
            if (hours != 0L) binding.connectorTime.context.resources.getString(
                R.string.hour,
                hours.toString(),
                binding.connectorTime.context.resources.getQuantityString(
                    R.plurals.hours,
                    hours.toInt()
                )
            ) else "",
            if (hours != 0L && min != 0L) binding.textInfo.context.resources.getString(R.string.and) else "",
            if (min != 0L) binding.connectorTime.context.resources.getString(
                R.string.minute,
                min.toString(),
                binding.connectorTime.context.resources.getQuantityString(
                    R.plurals.minutes,
                    min.toInt()
                )
            ) else "",
            price
        )
    }

    /**
     * Each call makes its own item and observer, and Success ends the activity.
     */
    internal fun closeChargingSession(id: Int) {
        // A new item on each call keeps the result of each end request apart from the others.
        val item: Data.DataItem<EndChargingSession> = Data.DataItem(MutableLiveData())
        bookingChargingViewModel.endBookingSession(item, id)
        item.data.observe(this) {
            when (it) {
                is Event.Error -> {
                    showException(it.error)
                }
                is Event.Loading -> {
                    Log.d("DEBUG !!: ", "Loading")
                }
                is Event.Success -> {
                    finish()
                    Log.d("DEBUG !!: Success ", it.data.toString())
                }
            }
        }
    }
}
