/*
 * Shows one charging recommendation: it reads the recommendation id from a deep link or an extra,
 * asks the view model for the offer, and fills the toolbar icon, texts, time/cost list and bottom
 * sheet from the result. Each request hands the view model a Data.DataItem wrapping a
 * MutableLiveData, and the activity observes that LiveData for Error, Loading and Success events.
 * Booking opens a chooser with a map intent plus timer and navigation intents. Rejecting and the
 * back button both send the cancel request, whose outcome decides how the screen closes.
 */
package com.cyrilix.screen.taxi

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrilix.R
import com.cyrilix.adapter.charging.TimeCostChargingAdapter
import com.cyrilix.coretoolbar.customToolbar
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.ChargingIn
import com.cyrilix.coreviewmodel.data.taxi.offer.AcceptOffer
import com.cyrilix.coreviewmodel.data.taxi.offer.Offer
import com.cyrilix.databinding.ActivityRecommendationsChargingBinding
import com.cyrilix.databinding.ItemBackAndIconToolbarBinding
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.TimerReservationActivity
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.RecommendationsChargingViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class RecommendationsChargingActivity : MvvmAppCompatActivity() {
    /**
     * Inflated on first access in onCreate; LazyThreadSafetyMode.NONE skips locking, so this must
     * only be touched from the main thread.
     */
    private val binding: ActivityRecommendationsChargingBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityRecommendationsChargingBinding.inflate(layoutInflater)
    }

    val recommendationsChargingViewModel: RecommendationsChargingViewModel by viewModel()

    /**
     * Passed to customToolbar together with binding.toolbar; its title, icon and buttons are set
     * right after that call.
     */
    private val toolbarBinding: ItemBackAndIconToolbarBinding by lazy(LazyThreadSafetyMode.NONE) {
        ItemBackAndIconToolbarBinding.inflate(layoutInflater)
    }
    /**
     * Handed to getChargingOffer and observed in onCreate; its Success branch wires up all the
     * buttons, so nothing is clickable before an offer arrives.
     */
    private val offer: Data.DataItem<Offer> = Data.DataItem(MutableLiveData())
    /**
     * Shared by the reject button and onBackPressed, so both paths end in the same observer below.
     */
    private val cancel: Data.DataItem<Boolean> = Data.DataItem(MutableLiveData())
    /**
     * Stays 0 when no usable id is found; sent as an Int to the offer and cancel requests and as a
     * String to the accept request.
     */
    private var id = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val activity = this
        customToolbar(activity, binding.toolbar, toolbarBinding)
        toolbarBinding.toolbarTitle.text = resources.getString(R.string.recommendation)
        toolbarBinding.iconButton.setImageResource(R.drawable.ic_recommendations_charg)
        toolbarBinding.backButton.setOnClickListener {
            this@RecommendationsChargingActivity.onBackPressed()
        }
        toolbarBinding.iconButton.setOnClickListener {

        }
        // The callback runs once the view model reports the map ready, and then applies the map
        // style.
        recommendationsChargingViewModel.initMap(activity) {
            onMapReady()
        }

        // A deep link carries the recommendation id as the last path segment
        id = if (intent.action == Intent.ACTION_VIEW && intent.dataString != null) {
            val fullName = intent.dataString?.substring(
                intent.dataString?.lastIndexOf(
                    "/"
                )!! + 1
            )

            // The last path segment must be a plain integer: ".../offers/42" gives 42. Anything
            // non-numeric gives 0, the same as a missing extra.
            fullName?.toIntOrNull() ?: 0
        } else {
            // Without the extra this also yields 0.
            intent.getIntExtra(KEY_RECOMMEND_ID, 0)
        }
        binding.connectorTime.layoutManager = LinearLayoutManager(this)
        val adapterTimeCostCharging = TimeCostChargingAdapter { position, data ->

        }
        // The peek height is set to the full display height, so the sheet starts at screen height;
        // the rate animation lowers it to 0 and raises it back to this same value.
        val sheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        val displaySize = Point()
        this.windowManager.defaultDisplay.getSize(displaySize)
        sheetBehavior.peekHeight = displaySize.y

        // The request starts before the observer is attached; LiveData hands its latest value to
        // an observer when it becomes active, so an early result is not lost.
        recommendationsChargingViewModel.getChargingOffer(offer, id)

        val offerView = offer.data
        offerView.observe(this) {
            when (it) {
                is Event.Error -> {
                    showException(it.error)
                }
                is Event.Loading -> {
                    Log.d("DEBUG !!: ", "Loading")
                }
                is Event.Success -> {
                    // The level picks the icon tint: "info" gives root, "warning" gives
                    // system_orange, and any other value, null included, gives red.
                    val level = it.data.level
                    toolbarBinding.iconButton.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            this,
                            if (level == "info") {
                                R.color.root
                            } else if (level == "warning") {
                                R.color.system_orange
                            } else {
                                R.color.red
                            }
                        )
                    )

                    binding.textInfo.text = it.data.message
                    binding.textStartCost.text =
                        resources.getString(R.string.time_money, it.data.connector.start_cost)
                    binding.textExpectationCost.text =
                        resources.getString(R.string.monthly_price, it.data.connector.idle_cost)

                    // Each click builds a fresh DataItem and observer, attaching the observer
                    // before acceptBookingSession is called so the response is seen.
                    binding.buttonBooking.setClick {
                        val offerAccept: Data.DataItem<AcceptOffer> = Data.DataItem(MutableLiveData())
                        val offerViewAccept = offerAccept.data
                        offerViewAccept.observe(this) { acceptEvent ->
                            when (acceptEvent) {
                                is Event.Error -> {
                                    // A failed booking closes the screen once the error has been
                                    // shown.
                                    showException(acceptEvent.error) {
                                        finish()
                                    }
                                }
                                is Event.Loading -> {
                                    Log.d("DEBUG !!: ", "Loading")
                                }
                                is Event.Success -> {
                                    // Locale.ENGLISH keeps a decimal point: lat 48.85 and lng 2.35
                                    // give "geo:48.850000,2.350000", while a comma-decimal locale
                                    // would give "48,850000" and merge the two numbers.
                                    val gmmIntentUri = Uri.parse(
                                        String.format(
                                            Locale.ENGLISH,
                                            "geo:%f,%f",
                                            it.data.station.coordinates.lat,
                                            it.data.station.coordinates.lng
                                        )
                                    )
                                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                    mapIntent.removeExtra("com.google.android.apps.maps")

                                    // A string template, not a locale format, so the numbers keep
                                    // a decimal point: "google.navigation:q=48.85,2.35".
                                    val naviIntent =
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("google.navigation:q=${it.data.station.coordinates.lat},${it.data.station.coordinates.lng}")
                                        )

                                    // The timer screen gets the id from the accept response, not
                                    // the recommendation id, under the key "BOOKING".
                                    val timerIntent = Intent(this,TimerReservationActivity::class.java)
                                    timerIntent.putExtra("BOOKING",acceptEvent.data.id)

                                    // The chooser lists apps for the geo intent, with the timer
                                    // and navigation intents added as extra entries at the top.
                                    val chooser = Intent.createChooser(mapIntent, getString(R.string.open_in))
                                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(timerIntent, naviIntent))
                                    startActivity(chooser)

                                    Log.d("DEBUG !!: Success ", it.data.toString())
                                }
                            }
                        }
                        recommendationsChargingViewModel.acceptBookingSession(offerAccept, id.toString())
                    }

                    binding.buttonReject.setClick {
                        recommendationsChargingViewModel.setCancelOffer(cancel, id)
                    }

                    binding.buttonRate.setClick {
                        // ObjectAnimator drives setPeekHeight through the "peekHeight" property,
                        // going from the current height to 0 over 1000 ms.
                        val mAnimator = ObjectAnimator.ofInt(sheetBehavior, "peekHeight", 0)
                        mAnimator.setDuration(1000)
                        mAnimator.start()
                        mAnimator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                            }

                            // Once the sheet is down, the time/cost button list replaces the rate
                            // button and the sheet rises back to displaySize.y over another 1000
                            // ms, so the whole swap takes two seconds.
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                binding.recyclerViewButton.visibility = View.VISIBLE
                                binding.buttonRate.visibility = View.GONE

                                val mAnimatorSlide =
                                    ObjectAnimator.ofInt(sheetBehavior, "peekHeight", displaySize.y)
                                mAnimatorSlide.setDuration(1000)
                                mAnimatorSlide.start()
                            }
                        })
                    }

                    // The adapter is attached here rather than right after creation, so the list
                    // stays empty until an offer has loaded.
                    binding.connectorTime.adapter = adapterTimeCostCharging

                    adapterTimeCostCharging.submitList(it.data.connector.offers as List<ChargingIn>)

                    recommendationsChargingViewModel.getViewTwoPosition(it.data.station.coordinates)

                    Log.d("DEBUG !!: Success ", it.data.toString())
                }
            }
        }

        val cancelView = cancel.data
        cancelView.observe(this) {
            when (it) {
                is Event.Error -> {
                    // A failed cancel also closes the screen after the error is shown.
                    showException(it.error) {
                        finish()
                    }
                }
                is Event.Loading -> {
                    Log.d("DEBUG !!: ", "Loading")
                }
                is Event.Success -> {
                    // When this screen is the only one in its task, as after a deep link, the
                    // navigation menu is started instead of just finishing.
                    if (isTaskRoot){
                        startActivity(Intent(this, NavigationMenuActivity::class.java))
                    }else{
                        finish()
                    }
                    Log.d("DEBUG !!: Success ", it.data.toString())
                }
            }
        }

    }
    /**
     * Back does not close the screen directly: it sends the cancel request, and the cancel
     * observer closes the screen on success or error.
     */
    override fun onBackPressed() {
        recommendationsChargingViewModel.setCancelOffer(cancel,id)
    }
    fun onMapReady() {
        recommendationsChargingViewModel.setMapStyle()
    }
    companion object {
        /**
         * The extra read for the id when the activity is not opened through an ACTION_VIEW deep
         * link.
         */
        const val KEY_RECOMMEND_ID = "KEY_RECOMMEND_ID"
    }

}
