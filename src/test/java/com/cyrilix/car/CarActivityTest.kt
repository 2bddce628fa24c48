package com.cyrilix.car

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.data.cars.Sensors
import com.cyrilix.screen.CarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import stubs.backend.BackendStub
import stubs.backend.Cars

/** J25, J26, J30: the car's dashboard on the stand-in. */
@RunWith(AndroidJUnit4::class)
class CarActivityTest {
    private val compose = createEmptyComposeRule()
    private val stand = CarStand(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    // Writes the socket's and requests' threads made reach the screen as on a device's frames.
    private fun ComposeTestRule.await(text: String) =
        waitUntil(10_000) { Snapshot.sendApplyNotifications(); onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun ActivityScenario<CarActivity>.sensors(): Sensors? {
        var sensors: Sensors? = null
        onActivity { sensors = it.commandViewModel.sensors.value }
        return sensors
    }

    @Test
    fun theDashboardShowsTheCarAndFollowsItsSocket() {
        val car = stand.open<CarActivity> { putExtra("MY_CAR", true) }
        compose.await("Volta E5")
        compose.await("68%")
        // The trunk opens on the car's side: the socket brings the change.
        Cars.command(BackendStub.state, 1, 62)
        compose.waitUntil(10_000) { car.sensors()?.trunk == true }
    }

    // The tiles are tapped through their click action: a touch could land while the socket's
    // sensors rebuild the grid under it.
    @Test
    fun lockUnlockAndHornGoOverTheSocketAndAreConfirmed() {
        val car = stand.open<CarActivity>()
        compose.await("Enable command headers")
        compose.onNodeWithText("Enable command headers").performScrollTo().performClick()
        compose.await("Lock")
        // The car is locked (security on): the lock function unlocks it, then locks it again.
        compose.await("Security mode: ON")
        compose.onNodeWithText("Lock").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        compose.await("Command executed")
        compose.await("Security mode: OFF")
        assertEquals(false, car.sensors()?.locked)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Command executed").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Lock").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        compose.await("Security mode: ON")
        assertEquals(true, car.sensors()?.locked)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Command executed").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Horn").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        compose.await("Command executed")
    }

    @Test
    fun theDriversSeatHeaterIsSwitchedOnFromItsWidget() {
        val car = stand.open<CarActivity>()
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("On heater").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription("On heater")[0].performScrollTo().performClick()
        compose.waitUntil(10_000) { car.sensors()?.seat_heater_fl == 1 }
    }

    @Test
    fun aCommandTheCarRefusesIsReportedAndNoLongerPending() {
        val car = stand.open<CarActivity>()
        compose.await("68%")
        // The socket answers an error for a car it does not know.
        car.onActivity { it.commandViewModel.sendCommand(5, 99) }
        compose.await("Command was not executed")
        car.onActivity { assertEquals(emptyList<Int>(), it.commandViewModel.intList.value) }
    }

    @Test
    fun theBatteryViewLoadsItsChargeAndTemperatureCharts() {
        stand.open<CarActivity>()
        compose.await("68%")
        // The battery widget (the fuel widget shows the same percentage, not clickable).
        compose.onNode(hasClickAction() and hasText("68%", substring = true)).performScrollTo().performClick()
        assertTrue(stand.awaitCall("GET car/1/telemetry/battery"))
        assertTrue(stand.awaitCall("GET car/1/telemetry/battery-temp"))
        compose.onAllNodesWithText("G")[0].performClick()
        compose.waitUntil(10_000) { BackendStub.requests.count { it == "GET car/1/telemetry/battery" } == 2 }
    }

    @Test
    fun theTwelveVoltViewLoadsItsVoltageChart() {
        stand.open<CarActivity>()
        compose.await("12.6 V")
        compose.onNodeWithText("12.6 V").performScrollTo().performClick()
        assertTrue(stand.awaitCall("GET car/1/telemetry/akb"))
    }
}
