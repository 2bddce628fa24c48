package com.cyrilix.car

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

/** J27: the climate screen shows the car's climate and changes it. */
@RunWith(AndroidJUnit4::class)
class ClimateControlActivityTest {
    private val compose = createEmptyComposeRule()
    private val stand = CarStand(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    @Test
    fun theDesiredTemperatureGoesUp() {
        stand.open<ClimateControlActivity>()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("21°").fetchSemanticsNodes().isNotEmpty() }
        // The first switch is the temperature's.
        compose.onAllNodesWithContentDescription("up")[0].performClick()
        assertTrue(stand.awaitCall("POST car/1/command/16"))
    }
}
