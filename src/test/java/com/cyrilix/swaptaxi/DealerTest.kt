/*
 * Walks the electric-car dealer flow under Robolectric with a Compose rule whose clock only moves
 * when the test steps it. The first test goes from the car list to car 41's details and then to
 * its application form, which it sends. The second clears the phone field and expects a refusal.
 * Each screen's next intent is read with opened() and used to build the following activity, and
 * the earlier controller is destroyed before the next screen is built.
 */
package com.cyrilix.swaptaxi

import android.content.Intent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.electricdealer.ApplicationElectroCarActivity
import com.cyrilix.screen.electricdealer.ElectricDealerActivity
import com.cyrilix.screen.electricdealer.ElectricDealerInfoActivity
import com.cyrilix.screen.fragment.ExceptionFragment
import com.cyrilix.screen.fragment.WarningFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import stubs.backend.BackendStub

/** J40: the electric-car dealer: the cars, one car, an application for it. */
@RunWith(AndroidJUnit4::class)
class DealerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun start() {
        // With autoAdvance off, frames only run where the test steps the clock, so loaded data is
        // drawn only through shown() or an explicit advanceTimeByFrame().
        compose.mainClock.autoAdvance = false
        startSignedIn()
    }

    @After
    fun stop() = BackendStub.stop()

    /**
     * Steps one frame before each check, so text that arrived since the last frame has been drawn
     * before it is searched for.
     */
    private fun shown(text: String): Boolean {
        compose.mainClock.advanceTimeByFrame()
        return compose.shows(text)
    }

    /**
     * Opens the form directly with the extras the details screen would pass: car 41, "Volta E5"
     * and a white colour. It returns once "Ivan" is shown, meaning the prefilled user details have
     * arrived.
     */
    private fun application(): ApplicationElectroCarActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ApplicationElectroCarActivity::class.java)
            .putExtra(ElectricDealerInfoActivity.KEY_CAR_ID, 41)
            .putExtra(ElectricDealerInfoActivity.KEY_CAR_NAME, "Volta E5")
            .putExtra(ElectricDealerInfoActivity.KEY_CAR_COLOR, "#FFFFFF")
        val activity = Robolectric.buildActivity(ApplicationElectroCarActivity::class.java, intent).setup().get()
        waitFor("the user's details") { shown("Ivan") }
        return activity
    }

    @Test
    fun aVisitorBrowsesTheCarsOpensOneAndSendsAnApplication() {
        val list = Robolectric.buildActivity(ElectricDealerActivity::class.java).setup()
        waitFor("the cars") { shown("Volta E5") }
        compose.onNodeWithText("Volta E5").tap()
        // The tapped row's intent is read before the list's controller is torn down on the next
        // line.
        val info = list.get().opened()!!
        list.pause().stop().destroy()
        // The car id 41 in the list row must reach the details screen through the intent.
        assertEquals(41, info.getIntExtra(ElectricDealerInfoActivity.KEY_CAR_ID, 0))

        val car = Robolectric.buildActivity(ElectricDealerInfoActivity::class.java, info).setup()
        // Both the battery figure and the length must be drawn from car 41's details.
        waitFor("the car") { shown("77 kWTH") }
        assertTrue(shown("4 600 mm"))
        // the application button ends the car's list
        compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToIndex(4)
        compose.mainClock.advanceTimeByFrame()
        compose.button("Send application").tap()
        val form = car.get().opened()!!
        car.pause().stop().destroy()
        // The form's intent must target the application screen and carry the car's name and colour
        // unchanged.
        assertEquals(ApplicationElectroCarActivity::class.java.name, form.component!!.className)
        assertEquals("Volta E5", form.getStringExtra(ElectricDealerInfoActivity.KEY_CAR_NAME))
        assertEquals("#FFFFFF", form.getStringExtra(ElectricDealerInfoActivity.KEY_CAR_COLOR))

        val activity = Robolectric.buildActivity(ApplicationElectroCarActivity::class.java, form).setup().get()
        waitFor("the user's details") { shown("Ivan") }
        compose.button("Send").tap()
        // Success is shown as a WarningFragment. The frame step inside the condition lets the
        // answer be handled between checks.
        waitFor("the confirmation") { compose.mainClock.advanceTimeByFrame(); activity.supportFragmentManager.findFragmentByTag(WarningFragment.TAG) != null }
    }

    @Test
    fun anApplicationWithoutAPhoneIsRefused() {
        val activity = application()
        // The phone input is found by its test tag because its text is prefilled.
        compose.onNode(hasTestTag("APPLICATION_ELECTRO_CAR_INPUT_PHONE")).performTextClearance()
        compose.button("Send").tap()
        // A refusal appears as an ExceptionFragment, not the WarningFragment used for success.
        waitFor("the refusal") { compose.mainClock.advanceTimeByFrame(); activity.supportFragmentManager.findFragmentByTag(ExceptionFragment.TAG) != null }
    }
}
