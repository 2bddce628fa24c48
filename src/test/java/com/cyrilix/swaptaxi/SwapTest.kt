/*
 * Tests the battery-swap screens under Robolectric, with the Compose clock moved by hand and
 * station 301 loaded into SwapState before each test. bookSwap() chooses car B456CD77 and taps
 * Booking. It expects the screen to finish with an intent for the reservation timer. From that
 * timer, one test starts the swap and follows the operation to completion, and another cancels the
 * reservation. A third taps start on StartSwappingActivity without choosing a car and expects a
 * refusal.
 */
package com.cyrilix.swaptaxi

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.BasicApiService
import com.cyrilix.screen.TimerReservationSwapActivity
import com.cyrilix.screen.charging.BookingSwappingActivity
import com.cyrilix.screen.charging.StartSwappingActivity
import com.cyrilix.screen.charging.SwappingOperationActivity
import com.cyrilix.screen.fragment.ExceptionFragment
import com.cyrilix.superapp.adapter.SwapState
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import stubs.backend.BackendStub

/** J10: booking or starting a battery swap at a station chosen on the map, the timer, the operation. */
@RunWith(AndroidJUnit4::class)
class SwapTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun start() {
        // The timer counts down and the operation polls on the frame clock: the test moves it.
        compose.mainClock.autoAdvance = false
        // Signing in happens before the token is read below.
        startSignedIn()
        // What the map's swap sheet leaves for these screens (BookSwapAction/StartSwapAction): the
        // swap location narrowed to the chosen station, with the chosen rate.
        val token = GlobalContext.get().get<SharedPreferenceUtils>().getTokenAccessBearer()
        GlobalContext.get().get<SwapState>().swap =
            runBlocking { GlobalContext.get().get<BasicApiService>().getSwappingStation(301, token).body()!!.result }
    }

    @After
    fun stop() = BackendStub.stop()

    /**
     * Steps one frame before each check, because with autoAdvance off nothing is drawn otherwise.
     */
    private fun shown(text: String): Boolean {
        compose.mainClock.advanceTimeByFrame()
        return compose.shows(text)
    }

    /**
     * Returns the timer's intent. The booking controller is torn down only after that intent has
     * been read.
     */
    private fun bookSwap(): Intent {
        val booking = Robolectric.buildActivity(BookingSwappingActivity::class.java).setup()
        waitFor("the user's cars") { shown("B456CD77") }
        // Choosing the car row comes before Booking, since a swap without a car is refused.
        compose.onNodeWithText("B456CD77").performClick()
        compose.button("Booking").performClick()
        // Finishing signals the reservation came back, so the intent is read only after it.
        waitFor("the reservation") { booking.get().isFinishing }
        val next = booking.get().opened()!!
        booking.pause().stop().destroy()
        assertEquals(TimerReservationSwapActivity::class.java.name, next.component!!.className)
        return next
    }

    @Test
    fun aSwapIsBookedForTheChosenCarTimedStartedAndFollowedToCompleted() {
        val timer = Robolectric.buildActivity(TimerReservationSwapActivity::class.java, bookSwap()).setup()
        // The timer must show the station's name and the chosen rate's name.
        waitFor("the reservation's timer") { shown("Swap Point North") && shown("Volta City Swap 40 kWh") }
        compose.button("Start swapping").performClick()
        waitFor("the swap to start") { timer.get().isFinishing }
        val next = timer.get().opened()!!
        timer.pause().stop().destroy()
        assertEquals(SwappingOperationActivity::class.java.name, next.component!!.className)

        Robolectric.buildActivity(SwappingOperationActivity::class.java, next).setup()
        // pending → active → completed, one state per poll or two
        waitFor("the operation to complete") {
            // Each check moves the clock by the operation screen's TIME_OUT before looking, so a
            // poll can run between checks.
            compose.mainClock.advanceTimeBy(SwappingOperationActivity.TIME_OUT)
            shown("Battery replacement complete")
        }
    }

    @Test
    fun aBookedSwapIsCancelledFromTheTimer() {
        val timer = Robolectric.buildActivity(TimerReservationSwapActivity::class.java, bookSwap()).setup()
        waitFor("the reservation's timer") { shown("Cancel reservation") }
        compose.button("Cancel reservation").performClick()
        waitFor("the timer to close") { timer.get().isFinishing }
        // A cancelled reservation starts no further screen.
        assertNull(timer.get().opened())
        // Exactly one request ending in "/cancel" reaches the stub back end.
        assertEquals(1, BackendStub.requests.count { it.endsWith("/cancel") })
    }

    @Test
    fun aSwapWithoutAChosenCarIsRefused() {
        val start = Robolectric.buildActivity(StartSwappingActivity::class.java).setup()
        waitFor("the user's cars") { shown("B456CD77") }
        // No car row is tapped before Start swapping, unlike in bookSwap().
        compose.button("Start swapping").performClick()
        waitFor("the refusal") { start.get().supportFragmentManager.findFragmentByTag(ExceptionFragment.TAG) != null }
        // The refusal must not be followed by a next screen.
        assertNull(start.get().opened())
    }
}
