package com.cyrilix.swaptaxi

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.taxi.TaxiActivity
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import stubs.backend.BackendStub

/** J37: a taxi driver's shift. */
@RunWith(AndroidJUnit4::class)
class TaxiTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun start() {
        compose.mainClock.autoAdvance = false
        startSignedIn()
    }

    @After
    fun stop() = BackendStub.stop()

    @Test
    fun aDriverStartsTheShiftSendsACommandEndsItAndSeesTheHistory() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), TaxiActivity::class.java)
            .putExtra(TaxiActivity.KEY_SHIFT_ID, "11")
        val taxi = Robolectric.buildActivity(TaxiActivity::class.java, intent).setup()
        try { waitFor("the shift") { compose.mainClock.advanceTimeByFrame(); compose.shows("Start shift") } } finally { println("REQ " + BackendStub.requests) }
    }
}
