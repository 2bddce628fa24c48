/*
 * Tests the recommendation screens for offer 501 under Robolectric. Each test opens a screen and
 * waits for the "Charge now" text. Accepting must start a chooser whose first initial intent leads
 * to booking 601: the reservation timer for the plain screen, the roaming booking screen for the
 * roaming one. Rejecting must post a cancel for 501 and then leave the screen.
 */
package com.cyrilix.swaptaxi

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.R
import com.cyrilix.screen.TimerReservationActivity
import com.cyrilix.screen.taxi.BookingOcpiChargingActivity
import com.cyrilix.screen.taxi.RecommendationsChargingActivity
import com.cyrilix.screen.taxi.RecommendationsChargingOCPIActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import stubs.maps.MapStandIn

/** J38: a charging recommendation sent to a taxi driver, accepted or rejected. */
@RunWith(AndroidJUnit4::class)
class RecommendationTest {
    @Before
    fun start() {
        MapStandIn.install()
        startSignedIn()
    }

    @After
    fun stop() = BackendStub.stop()

    /**
     * Both screen types read the offer id under RecommendationsChargingActivity's key.
     */
    private fun <T : android.app.Activity> open(type: Class<T>): T {
        val intent = Intent(ApplicationProvider.getApplicationContext(), type)
            .putExtra(RecommendationsChargingActivity.KEY_RECOMMEND_ID, 501)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        waitFor("the offer") { activity.findViewById<TextView>(R.id.textInfo)!!.text.startsWith("Charge now") }
        return activity
    }

    /** The chooser the accepted offer opens: the maps, then the screens offered first. */
    private fun chooserAfter(activity: android.app.Activity): List<Intent> {
        // Set inside the condition, so the chooser found on the passing check is the one returned.
        var chooser: Intent? = null
        waitFor("the chooser") {
            // Drains recorded starts until one is a chooser or none remain. Non-chooser starts
            // read on the way are consumed and not seen again.
            chooser = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        // The initial intents arrive as Parcelables and are cast back to Intents. If the extra is
        // missing, the test fails on the null assertion.
        return chooser!!.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
    }

    @Test
    fun anAcceptedRecommendationGoesOnToItsReservation() {
        val activity = open(RecommendationsChargingActivity::class.java)
        activity.tapGrey(R.id.buttonBooking)
        // The first initial intent is the screen offered ahead of the maps.
        val timer = chooserAfter(activity).first()
        assertEquals(TimerReservationActivity::class.java.name, timer.component!!.className)
        // the booking made by accepting, under the key the timer reads
        assertEquals(601, timer.getIntExtra("BOOKING", 0))
    }

    @Test
    fun anAcceptedRoamingRecommendationGoesOnToItsBooking() {
        val activity = open(RecommendationsChargingOCPIActivity::class.java)
        activity.tapGrey(R.id.buttonBooking)
        val booking = chooserAfter(activity).first()
        assertEquals(BookingOcpiChargingActivity::class.java.name, booking.component!!.className)
        // The roaming booking screen reads the same booking 601 under its own key.
        assertEquals(601, booking.getIntExtra(BookingOcpiChargingActivity.KEY_BOOKING_ID, 0))
    }

    @Test
    fun aRejectedRecommendationIsCancelled() {
        val activity = open(RecommendationsChargingActivity::class.java)
        activity.tapGrey(R.id.buttonReject)
        waitFor("the cancel") { "POST charging/offer/501/cancel" in BackendStub.requests }
        waitFor("the screen to leave") {
            // Leaving counts as either finishing or starting a class whose name ends in
            // NavigationMenuActivity, so both ways out pass.
            activity.isFinishing || generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className?.endsWith("NavigationMenuActivity") == true }
        }
        assertTrue(true)
    }
}
