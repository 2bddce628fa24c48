package com.cyrilix.car

import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.AnalyticsMileageActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** J30: the mileage analytics ask the car's mileage since midnight (its car id is fixed, 113). */
@RunWith(AndroidJUnit4::class)
class AnalyticsMileageActivityTest {
    @get:Rule
    val stand = CarStand()

    @Test
    fun theMileageOfTodayIsAsked() {
        ActivityScenario.launch(AnalyticsMileageActivity::class.java).use {
            assertTrue(stand.awaitCall("GET car/113/telemetry/mileage"))
        }
    }
}
