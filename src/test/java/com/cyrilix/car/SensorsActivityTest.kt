/*
 * Opens SensorsActivity for a single allowed command and waits for car 1's readings to show. It
 * checks the range and the battery level, then taps the Lights toggle and expects BackendStub to
 * receive the POST for Commands.CMD_ON_PLAFON.
 */
package com.cyrilix.car

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.Commands
import com.cyrilix.screen.SensorsActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

/** J28: the sensors screen shows the car's readings and sends its toggles' commands. */
@RunWith(AndroidJUnit4::class)
class SensorsActivityTest {
    private val compose = createEmptyComposeRule()
    private val stand = CarStand(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    @Test
    fun theReadingsShowAndTheLightsToggleSendsItsCommand() {
        // The COMMANDS extra lists only CMD_ON_PLAFON, the command the Lights toggle is expected
        // to send.
        stand.open<SensorsActivity> { putExtra("COMMANDS", intArrayOf(Commands.CMD_ON_PLAFON)) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("310 км").fetchSemanticsNodes().isNotEmpty() }
        // onNodeWithText fails unless exactly one node shows 68%, so this line also checks the
        // battery reading.
        compose.onNodeWithText("68%").performScrollTo()
        compose.onNodeWithText("Lights").performScrollTo().performClick()
        assertTrue(stand.awaitCall("POST car/1/command/${Commands.CMD_ON_PLAFON}"))
    }
}
