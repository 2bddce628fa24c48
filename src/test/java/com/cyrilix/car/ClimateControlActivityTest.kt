package com.cyrilix.car

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.superapp.screen.car.ClimateControlActivity
import com.cyrilix.superapp.view.ToastManager
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** J27: the climate screen shows the car's climate and changes it. */
@RunWith(AndroidJUnit4::class)
class ClimateControlActivityTest {
    private val compose = createEmptyComposeRule()
    private val stand = CarStand(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    /** Waits until the screen shows [text]: its clock runs on (it reads the sensors every 2 s). */
    private fun await(text: String) = compose.waitUntil(10_000) {
        compose.mainClock.advanceTimeBy(500)
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Opens the screen, waits for [degrees] and steps the temperature up once the app has the
     * command's answer (its toast is then dismissed, as it would cover the next screen). The screen
     * keeps the reading it first shows unless a frame falls between a load and its answer, so each
     * reading is taken from a screen opened afresh.
     */
    private fun stepUpFrom(degrees: Int) = stand.open<ClimateControlActivity>().use { screen ->
        await("$degrees°")
        // The first switch is the temperature's.
        compose.onAllNodesWithContentDescription("up")[0].performClick()
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            var answered = false
            screen.onActivity { answered = it.commandData.data.value is Event.Success }
            answered
        }
        ToastManager.dismissToast()
    }

    @Test
    fun theDesiredTemperatureGoesUpStepByStep() {
        // each step from the car's current desired temperature
        stepUpFrom(21)
        assertTrue("POST car/1/command/16" in BackendStub.requests)
        stepUpFrom(22)
        stand.open<ClimateControlActivity>()
        await("23°")
    }
}
