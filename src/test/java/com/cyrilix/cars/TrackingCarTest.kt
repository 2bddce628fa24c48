/*
 * Opens the tracking screen for car 3 and waits for its roadmap request and for the delivery steps
 * BackendStub returns.
 */
package com.cyrilix.cars

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.TrackingCarActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** J33: the roadmap of a car being delivered. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1500dp") // every row of the lists on the screen
class TrackingCarTest {
    private val compose = createEmptyComposeRule()
    private val stand = CarsStand(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    @Test
    fun theStepsOfTheDeliveryAreShown() {
        stand.open<TrackingCarActivity> { putExtra("ID_TRACKING", 3) }
        // Waits for the request first, so a later wait failing means the steps did not render
        // rather than that the request was never sent.
        assertTrue(stand.awaitCall("GET car/3/roadmap"))
        stand.await("Car prepared")
        stand.await("Charged to 100 %")
        stand.await("Waiting information")
    }
}
