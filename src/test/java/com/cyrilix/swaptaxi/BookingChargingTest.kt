package com.cyrilix.swaptaxi

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.R
import com.cyrilix.screen.charging.ChargingSessionActivity
import com.cyrilix.screen.charging.OCPIChargingSessionActivity
import com.cyrilix.screen.taxi.BookingChargingActivity
import com.cyrilix.screen.taxi.BookingOcpiChargingActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import stubs.maps.MapStandIn

/** J39: the connector booked for a taxi driver: started within its hold time, or released. */
@RunWith(AndroidJUnit4::class)
class BookingChargingTest {
    @Before
    fun start() {
        MapStandIn.install()
        startSignedIn()
    }

    @After
    fun stop() = BackendStub.stop()

    /**
     * Both screen types receive the id under BookingChargingActivity's key. setup() runs create,
     * start and resume. The connector text is checked before returning, so taps do not reach a
     * screen whose booking has not loaded.
     */
    private fun <T : Activity> open(type: Class<T>, connector: String): T {
        val intent = Intent(ApplicationProvider.getApplicationContext(), type)
            .putExtra(BookingChargingActivity.KEY_BOOKING_ID, 601)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        waitFor("the booking") { activity.findViewById<TextView>(R.id.textConnectorData)!!.text == connector }
        return activity
    }

    /**
     * The plain screen shows "CCS", while the roaming one shows "CCS 1".
     */
    private fun open() = open(BookingChargingActivity::class.java, "CCS")

    @Test
    fun theBookedConnectorStartsASession() {
        val activity = open()
        activity.tapGrey(R.id.buttonBooking)
        waitFor("the session screen") {
            // Each read of nextStartedActivity consumes one recorded start, so a start listed
            // ahead of the session screen is skipped on one check and the next check reads the
            // following start.
            shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
                ?.component?.className == ChargingSessionActivity::class.java.name
        }
    }

    @Test
    fun theRoamingBookedConnectorStartsARoamingSession() {
        val activity = open(BookingOcpiChargingActivity::class.java, "CCS 1")
        activity.tapGrey(R.id.buttonBooking)
        waitFor("the roaming session screen") {
            shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
                ?.component?.className == OCPIChargingSessionActivity::class.java.name
        }
    }

    @Test
    fun theBookedConnectorIsReleased() {
        val activity = open()
        activity.tapGrey(R.id.buttonReject)
        waitFor("the release") { activity.isFinishing }
        // The release is checked on both sides: the screen finishing and the stop request in the
        // stub's log.
        assertTrue("POST charging/session/stop" in BackendStub.requests)
    }
}
