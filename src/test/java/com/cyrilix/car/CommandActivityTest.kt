/*
 * Opens CommandActivity through CarStand with MY_CAR set and taps the window switch by its
 * position above the "Open windows" title. It then checks that the POST for command 60 reaches
 * BackendStub only after the confirmation dialog's positive button is pressed.
 */
package com.cyrilix.car

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.CommandActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub

/** J26: the command screen asks before it opens the windows. */
@RunWith(AndroidJUnit4::class)
class CommandActivityTest {
    private val compose = createEmptyComposeRule()
    private val stand = CarStand(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    @Test
    fun openingTheWindowsWaitsForTheConfirmation() {
        stand.open<CommandActivity> { putExtra("MY_CAR", true) }
        // Waits up to 10 s for the title, as the screen fills in only after its data loads.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Open windows").fetchSemanticsNodes().isNotEmpty() }
        // The switch is the circle above its title.
        compose.onNodeWithText("Open windows").performScrollTo().performTouchInput { click(Offset(centerX, -height.toFloat())) }

        // Robolectric's latest dialog must be an AlertDialog; otherwise the cast fails the test.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Before confirmation, no command 60 request may have been sent.
        assertFalse(BackendStub.requests.contains("POST car/1/command/60"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(stand.awaitCall("POST car/1/command/60"))
    }
}
