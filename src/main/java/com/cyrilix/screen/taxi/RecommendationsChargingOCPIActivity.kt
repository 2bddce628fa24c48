/*
 * Shows one charging recommendation and lets the driver book it, reject it or reveal extra
 * controls. The recommendation id comes from a deep link or an intent extra, and the view model is
 * asked to load the offer into the `offer` holder. The holder's observer fills the bottom sheet
 * with schedule rows, costs, the message and the icon tint. The booking button wires up an accept
 * request whose success opens a chooser of navigation and booking screens. Back and reject never
 * close the screen directly: they send a cancel request, and the `cancel` observer decides how to
 * leave.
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
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Geo
import com.cyrilix.coreviewmodel.data.charging.ChargingIn
import com.cyrilix.coreviewmodel.data.charging.connector.Offers
import com.cyrilix.coreviewmodel.data.taxi.offer.AcceptOffer
import com.cyrilix.coreviewmodel.data.taxi.offer.Offer
import com.cyrilix.databinding.ActivityRecommendationsChargingBinding
import com.cyrilix.databinding.ItemBackAndIconToolbarBinding
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.RecommendationsChargingViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/**
 * Screen for a single charging recommendation; the whole UI is wired in onCreate, and leaving the
 * screen goes through onBackPressed and the cancel request.
 */
class RecommendationsChargingOCPIActivity : MvvmAppCompatActivity() {

    private val binding by viewBinding(ActivityRecommendationsChargingBinding::inflate)
    private val recommendationsChargingViewModel: RecommendationsChargingViewModel by viewModel()
    private val toolbar by viewBinding(ItemBackAndIconToolbarBinding::inflate)
    /**
     * Filled by getChargingOfferOCPI and observed in onCreate; inside the Success branch a local
     * `offer` shadows this field.
     */
    private val offer: Data.DataItem<Offer> = Data.DataItem(MutableLiveData())
    /**
     * Filled by setCancelOCPIOffer from onBackPressed; its observer handles leaving the screen.
     */
    private val cancel: Data.DataItem<Boolean> = Data.DataItem(MutableLiveData())
    /**
     * Stays 0 when neither the link nor the extra supplies an id; the same value is used to load,
     * accept and cancel.
     */
    var id: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        toolbar.apply {
            customToolbar(this@RecommendationsChargingOCPIActivity, binding.toolbar, toolbar)
            toolbarTitle.text = resources.getString(R.string.recommendation)
            iconButton.setImageResource(R.drawable.ic_recommendations_charg)
            backButton.setOnClickListener { onBackPressed() }
            iconButton.setOnClickListener { }
        }
        // The view model calls back into onMapReady, which applies the map style.
        recommendationsChargingViewModel.initMap(this@RecommendationsChargingOCPIActivity, ::onMapReady)

        // A deep link carries the recommendation id as the last path segment
        id = if ((intent.action == Intent.ACTION_VIEW) && intent.dataString != null) {
            // The id is the last path segment of the link, so ".../recommendation/42" and
            // ".../recommendation/42/?x=1" give 42. A non-numeric segment falls back to 0.
            intent.data?.lastPathSegment?.toIntOrNull() ?: 0
        } else {
            // A missing extra also gives 0.
            intent.getIntExtra(KEY_RECOMMEND_ID, 0)
        }

        binding.connectorTime.layoutManager = LinearLayoutManager(this)
        val timeCostChargingAdapter = TimeCostChargingAdapter { _, _ -> }

        // The peek height is set to the full display height so the sheet starts fully shown; the
        // rate animation later collapses it to 0 and restores this same size.y.
        val behavior = BottomSheetBehavior.from(binding.bottomSheet)
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        behavior.peekHeight = size.y

        // The request is made before the observer below is attached; LiveData hands a newly
        // attached observer the latest value, so a result that is already set is not lost.
        recommendationsChargingViewModel.getChargingOfferOCPI(offer, id)
        recommendationsChargingViewModel.apply {
            offer.data.observe(this@RecommendationsChargingOCPIActivity) { event ->
                when (event) {
                    is Event.Error -> showException(event.error)
                    is Event.Loading -> Log.d("DEBUG !!: ", "Loading")
                    is Event.Success -> {
                        val listOfferFirst = mutableListOf<Offers>()
                        val offer = event.data
                        // Only the first rate is used, so at least one rate is required; first()
                        // throws on an empty list.
                        val mapOfferList =  offer.connector.rates.first().schedules
                        for (item in mapOfferList){
                            // startAt and finishAt are minutes since midnight; 0 to 1440 is shown
                            // as the around-the-clock label, while 480 to 1200 becomes "08:00 -
                            // 20:00".
                            val time = if(item.startAt == 0 && item.finishAt == 60 * 24)
                                resources.getString(R.string.around_clock)
                            else
                                intToTime(item.startAt) + " - " +
                                        intToTime(item.finishAt)
                            // Each row holds the raw start and finish minutes as strings, the time
                            // label, an empty string and the formatted power rate, in that order.
                            listOfferFirst.add(
                                Offers(item.startAt.toString(),
                                    item.finishAt.toString(),
                                    time,
                                    "",
                                    resources.getString(R.string.money_kwt,
                                        item.powerRate))
                            )
                        }


                        // The built rows replace the connector's offers, and that list is what the
                        // adapter receives further down.
                        offer.connector.offers = listOfferFirst
                        // "info" tints the icon with the root colour, "warning" with orange, and
                        // any other or unknown type with red.
                        toolbar.iconButton.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this@RecommendationsChargingOCPIActivity,
                                when (offer.type) {
                                    "info" -> R.color.root
                                    "warning" -> R.color.system_orange
                                    else -> R.color.red
                                }
                            ))
                        binding.textInfo.text = offer.message

                        binding.textStartCost.text = resources.getString(R.string.time_money, offer.connector.rates.first().startCost)
                        binding.textExpectationCost.text = resources.getString(R.string.monthly_price, offer.connector.rates.first().idleRate)

                        // Each tap creates a fresh holder and a fresh observer, so every tap
                        // starts its own accept request.
                        binding.buttonBooking.setClick {
                            val item = Data.DataItem<AcceptOffer>(MutableLiveData())
                            recommendationsChargingViewModel.let {
                                item.data.observe(this@RecommendationsChargingOCPIActivity) { event ->
                                    when (event) {
                                        is Event.Error -> showException(event.error) { finish() }
                                        is Event.Loading -> Log.d("DEBUG !!: ", "Loading")
                                        is Event.Success -> {
                                            // Locale.ENGLISH keeps a dot as the decimal separator
                                            // on every device locale; %f prints six decimals, so
                                            // 55.75 becomes "55.750000".
                                            val navigationIntent = Intent(Intent.ACTION_VIEW,
                                                Uri.parse(String.format(
                                                    Locale.ENGLISH, "geo:%f,%f",
                                                    offer.station.coordinates.lat,
                                                    offer.station.coordinates.lng)
                                                )
                                            ).apply {
                                                removeExtra("com.google.android.apps.maps")
                                            }
                                            // A second map option that uses the turn-by-turn
                                            // navigation scheme with the same coordinates.
                                            val requestPermission = Intent(Intent.ACTION_VIEW).apply {
                                                data = Uri.parse("google.navigation:q=${offer.station.coordinates.lat}," +
                                                        offer.station.coordinates.lng)
                                            }
                                            val intent = Intent(this@RecommendationsChargingOCPIActivity,
                                                BookingOcpiChargingActivity ::class.java)
                                            // The booking screen gets the id returned by the
                                            // accept response.
                                            intent.putExtra("KEY_BOOKING_ID", event.data.id)
                                            // The geo intent is the chooser's main target, and
                                            // EXTRA_INITIAL_INTENTS adds the booking screen and
                                            // then the navigation intent at the top of the list.
                                            val chooserIntent = Intent.createChooser(
                                                navigationIntent, getString(R.string.open_in)
                                            ).apply {  putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                                arrayOf(intent, requestPermission))
                                            }

                                            startActivity(chooserIntent)
                                            Log.d("DEBUG !!: Success ", offer.toString())
                                        }
                                    }
                                }
                                // The accept request is sent only after its observer is attached,
                                // with the id passed as a string.
                                acceptBookingOCPISession(item, id.toString())
                            }
                        }

                        // Reject goes through onBackPressed, so it also sends the cancel request.
                        binding.buttonReject.setClick { onBackPressed() }
                        binding.buttonRate.setClick {
                            // ObjectAnimator drives the behaviour's peekHeight property, sliding
                            // the sheet down to 0 over one second.
                            val anim = ObjectAnimator.ofInt(behavior, "peekHeight", 0)
                            anim.duration = 1000
                            anim.start()
                            anim.addListener(object : AnimatorListenerAdapter() {

                                override fun onAnimationStart(animation: Animator) {
                                    super.onAnimationStart(animation)
                                }

                                // When the collapse ends, the extra buttons are shown, the rate
                                // button is hidden, and the sheet slides back up to the display
                                // height.
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    binding.recyclerViewButton.visibility = View.VISIBLE
                                    binding.buttonRate.visibility = View.GONE
                                    val ani = ObjectAnimator.ofInt(
                                        behavior, "peekHeight",
                                        size.y
                                    )
                                    ani.duration = 1000
                                    ani.start()
                                }
                            })
                        }


                        binding.connectorTime.adapter = timeCostChargingAdapter
                        // The adapter takes ChargingIn items, so the rows are passed through a
                        // cast.
                        timeCostChargingAdapter.submitList(offer.connector.offers as List<ChargingIn>)

                        Log.e("tt", "TYT")
                        // Hands the view model the offer's own coordinates as a Geo.
                        recommendationsChargingViewModel.getViewTwoPosition(Geo(offer.lat, offer.lng))
                        Log.d("DEBUG !!: Success ", offer.toString())
                    }
                }
            }
        }
        // Settles how the screen is left once the cancel request completes; on error onBackPressed
        // is passed to showException as the callback.
        cancel.data.observe(this@RecommendationsChargingOCPIActivity) { event ->
            when (event) {
                is Event.Error -> showException(event.error) { onBackPressed() }
                is Event.Loading -> Log.d("DEBUG !!: ", "Loading")
                is Event.Success -> {
                    // When this activity is the only one in its task, the navigation menu is
                    // started and this screen is not finished; otherwise it just finishes.
                    if (isTaskRoot)
                        startActivity(
                            Intent(
                                this@RecommendationsChargingOCPIActivity,
                                NavigationMenuActivity::class.java
                            )
                        )
                    else
                        finish()
                    Log.d("DEBUG !!: Success ", event.data.toString())
                }
            }
        }
    }

    /**
     * Turns minutes since midnight into HH:MM with two-digit padding on both parts: 0 gives
     * "00:00", 75 gives "01:15", 605 gives "10:05" and 1440 gives "24:00".
     */
    private fun intToTime(item: Int): String{
        val hours: Int = item / 60
        val minutes: Int = item % 60
        return if (item == 0) "00:00" else if (hours.toString().length <= 1)
            "0$hours" + ":" + if (minutes.toString().length <= 1) "0$minutes" else "$minutes"
        else "$hours" + ":" + if (minutes.toString().length <= 1) "0$minutes" else "$minutes"
    }

    /**
     * Called by the view model once the map is ready.
     */
    fun onMapReady() {
        recommendationsChargingViewModel.setMapStyle()
    }

    /**
     * Replaces the default back handling without calling super, so back never closes the screen by
     * itself; the screen only closes once the cancel observer sees success.
     */
    override fun onBackPressed() {
        recommendationsChargingViewModel.setCancelOCPIOffer(cancel, id)
    }

    companion object {
        /**
         * Intent extra key that carries the recommendation id when the screen is not opened from a
         * link.
         */
        const val KEY_RECOMMEND_ID = "KEY_RECOMMEND_ID"
    }
}
