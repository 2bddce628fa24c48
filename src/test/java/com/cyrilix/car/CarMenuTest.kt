/*
 * Checks the car screens using CarStand, the outer rule, so it is set up before and torn down
 * after the empty compose rule. Passing compose to it lets awaitCall wait on the compose clock.
 * Each test opens one activity through stand.open, which adds car 1 as ID_CAR. It then waits for a
 * label to appear, acts on it, and checks either the intent the screen started or a request
 * BackendStub received.
 */
package com.cyrilix.car

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.AnalyticsMileageActivity
import com.cyrilix.screen.CarActivity
import com.cyrilix.screen.MenuControlActivity
import com.cyrilix.screen.SelectedTeamsActivity
import com.cyrilix.screen.SensorsActivity
import com.cyrilix.screen.SettingAutoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J29: the car's menu, its settings and its favourite commands. */
@RunWith(AndroidJUnit4::class)
class CarMenuTest {
    private val compose = createEmptyComposeRule()
    /**
     * Built from the same compose rule that goes into the chain, so the stand and the tests share
     * one clock.
     */
    private val stand = CarStand(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    /**
     * 10-second limit; waitUntil throws if the text never shows.
     */
    private fun await(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theMenuOpensTheSensorsOfItsCarWithItsCommands() {
        // The extras block adds COMMANDS on top of the ID_CAR of 1 that stand.open sets.
        val menu = stand.open<MenuControlActivity> { putExtra("COMMANDS", intArrayOf(3, 4)) }
        await("Sensors")
        compose.onNodeWithText("Sensors").performClick()
        // onActivity hands over the live activity, whose shadow holds the intent the click
        // started.
        menu.onActivity {
            val next: Intent = shadowOf(it).nextStartedActivity
            assertEquals(SensorsActivity::class.java.name, next.component?.className)
            // Both extras must be passed on: car 1 and the commands 3 and 4, in order.
            assertEquals(1, next.getIntExtra("ID_CAR", 0))
            assertEquals(listOf(3, 4), next.getIntArrayExtra("COMMANDS")?.toList())
        }
    }

    @Test
    fun theCarScreensMenuOpensTheMileageOfItsCarAndItsDetails() {
        val car = stand.open<CarActivity>()
        await("Analytics mileage")
        // Scrolls the item into view, then calls its OnClick action directly rather than through a
        // touch.
        compose.onNodeWithText("Analytics mileage").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        car.onActivity {
            val next: Intent = shadowOf(it).nextStartedActivity
            assertEquals(AnalyticsMileageActivity::class.java.name, next.component?.className)
            assertEquals(1, next.getIntExtra("ID_CAR", 0))
        }
        // the item named so opens the car's details, its battery among them
        compose.onNodeWithText("Information").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // The details are taken as open once "Battery charge" is shown.
        await("Battery charge")
    }

    @Test
    fun theEcoModeIsSwitchedOnForTheCar() {
        stand.open<SettingAutoActivity>()
        await("Eco battery mode")
        // The first of the three switches is the eco mode's.
        val eco = compose.onAllNodes(isToggleable())[0]
        eco.performClick()
        assertTrue(stand.awaitCall("POST car/1/settings/eco"))
        // Polls assertIsOn for up to 10 s, since the switch may turn on only after the change is
        // answered; runCatching turns each failed assertion into another try.
        compose.waitUntil(10_000) { runCatching { eco.assertIsOn() }.isSuccess }
    }

    @Test
    fun aCommandBecomesAFavourite() {
        stand.open<SelectedTeamsActivity>()
        await("Trunk")
        compose.onNodeWithText("Trunk").performClick()
        // awaitCall returns false rather than throwing when the call never arrives, hence the
        // assertTrue.
        assertTrue(stand.awaitCall("POST car/1/function/3"))
    }
}
