package com.cyrilix.car

import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.AnalyticsMileageActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** J30: the mileage analytics ask the mileage since midnight of the car given (ID_CAR; else car 113). */
@RunWith(AndroidJUnit4::class)
class AnalyticsMileageActivityTest {
    @get:Rule
    val stand = CarStand()

    @Test
    fun theMileageOfTodayIsAsked() {
        stand.open<AnalyticsMileageActivity>()
        assertTrue(stand.awaitCall("GET car/1/telemetry/mileage"))
        ActivityScenario.launch(AnalyticsMileageActivity::class.java).use {
            assertTrue(stand.awaitCall("GET car/113/telemetry/mileage"))
        }
    }
}
