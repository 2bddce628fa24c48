/*
 * Drives the My cars screen, AutoActivity, through CarsStand. It checks the tabs for own cars,
 * rentals and taxi shifts, and that demo mode can be joined and left. It also checks the screens a
 * tap or a single car leads to. Tests change BackendStub's state, or make the rent and taxi lists
 * fail, before opening the screen, so the screen loads those conditions. Which screen comes next
 * is read through CarsStand.started from Robolectric's record of started activities.
 */
package com.cyrilix.cars

import android.content.Intent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.CarActivity
import com.cyrilix.screen.TrackingCarActivity
import com.cyrilix.superapp.di.StateCar
import com.cyrilix.superapp.screen.car.AutoActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.koin.core.context.GlobalContext
import stubs.backend.BackendStub

/** J23: My cars — own cars, rentals and taxi shifts in tabs, demo mode, the taps on a car. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1500dp") // every row of the lists on the screen
class MyCarsTest {
    private val compose = createEmptyComposeRule()
    private val stand = CarsStand(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    @Test
    fun ownCarsRentalsAndTaxiShiftsAreInTabsAndACarBeingDeliveredIsFollowed() {
        val screen = stand.open<AutoActivity>()
        stand.await("Volta E5 Long Range")
        compose.onNodeWithText("Rent").performClick()
        stand.await("C789EF77")
        compose.onNodeWithText("Taxi").performClick()
        stand.await("T111AX77")
        // Returns to the own-cars tab before looking for car 3, which is listed there.
        compose.onNodeWithText("My cars").performClick()
        // car 3 is being delivered (manual status group 2)
        stand.await("000003", substring = true)
        // The car's row is found by part of its text; the tap must start TrackingCarActivity with
        // ID_TRACKING 3.
        compose.onNodeWithText("000003", substring = true).performClick()
        val next = stand.started(screen)!!
        assertEquals(TrackingCarActivity::class.java.name, next.component?.className)
        assertEquals(3, next.getIntExtra("ID_TRACKING", 0))
    }

    @Test
    fun demoModeIsJoinedAndLeft() {
        GlobalContext.get().get<StateCar>().stateDemo = true // as the splash screen leaves it
        stand.open<AutoActivity>()
        stand.await("Enable demo mode")
        // Several nodes may carry the text, so the first is tapped.
        compose.onAllNodesWithText("Enable demo mode")[0].performClick()
        // the stand-in's state first: the old words may still show for a frame
        stand.until { BackendStub.state.obj("appState").get("demo").asBoolean }
        stand.await("Disable demo mode")
        // the demo car joins the end of the list with its badge, and leaves it with the mode
        stand.until { runCatching { compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText("Demonstration")) }.isSuccess }
        compose.onAllNodesWithText("Disable demo mode")[0].performClick()
        stand.until { !BackendStub.state.obj("appState").get("demo").asBoolean }
        stand.await("Enable demo mode")
        // Leaving demo mode must remove every node showing "Demonstration".
        stand.until { compose.onAllNodesWithText("Demonstration").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aSingleOwnCarOpensAtOnceUnlessTheListIsAskedFor() {
        // Gives car 1 manual status group 1 and makes the next rent and taxi list calls fail with
        // 404, so the user has a single own car and nothing else.
        BackendStub.state.byId("cars", 1)!!.add("manualStatus", JsonParser.parseString("""{"group":{"id":1}}"""))
        BackendStub.failNext("rent/list", 404, "empty")
        BackendStub.failNext("taxi/list", 404, "empty")
        val screen = stand.open<AutoActivity>()
        var next: Intent? = null
        // Polls until the screen has started another activity, keeping it in next.
        stand.until { stand.started(screen).also { next = it } != null }
        assertEquals(CarActivity::class.java.name, next!!.component?.className)
        // The single car's screen must open at once for car 1.
        assertEquals(1, next!!.getIntExtra("ID_CAR", 0))
        // back from the car's screen (VIEW_LIST_CAR) the list stays
        BackendStub.failNext("rent/list", 404, "empty")
        BackendStub.failNext("taxi/list", 404, "empty")
        // With VIEW_LIST_CAR set, the screen must show the list and start nothing, even though the
        // same single-car conditions hold.
        val list = stand.open<AutoActivity> { putExtra("VIEW_LIST_CAR", true) }
        stand.await("Volta E5 Long Range")
        assertNull(stand.started(list))
    }

    @Test
    fun aCarWithoutSensorsShowsTheCarErrorScreen() {
        // Adds car 4 with no media and nothing else beyond its identity, so tapping it must lead
        // to the car error screen with its call button.
        BackendStub.state.arr("cars").add(
            JsonParser.parseString("""{"id": 4, "brand": "Volta", "model": "Mini", "modification": "", "vin": "XW8ZZZ61ZKG000004", "dictionaryId": 2, "media": []}""")
        )
        stand.open<AutoActivity>()
        stand.await("000004", substring = true)
        compose.onNodeWithText("000004", substring = true).performClick()
        stand.await("Call 8 800 111-11-11")
    }
}
