package com.cyrilix.car

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.superapp.screen.car.ClimateControlActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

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

    @Test
    fun theDesiredTemperatureGoesUpStepByStep() {
        stand.open<ClimateControlActivity>()
        await("21°")
        // The first switch is the temperature's.
        compose.onAllNodesWithContentDescription("up")[0].performClick()
        assertTrue(stand.awaitCall("POST car/1/command/16"))
        // each step from the car's current desired temperature
        await("22°")
        compose.onAllNodesWithContentDescription("up")[0].performClick()
        await("23°")
    }
}
