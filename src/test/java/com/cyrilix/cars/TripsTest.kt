/*
 * Drives car 1's trip screens through CarsStand and the compose rule. The tests open the trip list
 * and check the intent a tapped row starts, load one trip and check its figures, and hide a trip
 * through its confirmation dialog. Each step waits on shown text, a recorded backend call or a
 * started intent, not on fixed delays.
 */
package com.cyrilix.cars

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.TravelHistoryActivity
import com.cyrilix.screen.TravelHistoryItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J31: a car's trips — the list, one trip with its track and figures, hiding one. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1500dp") // every row of the lists on the screen
class TripsTest {
    /**
     * An empty rule starts no activity itself, so each screen here is launched through stand.open.
     */
    private val compose = createEmptyComposeRule()
    private val stand = CarsStand(compose)

    /**
     * The chain makes stand the outer rule, so its setup runs before the compose rule's and its
     * teardown runs after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    @Test
    fun theTripsAreListedAndATapOpensOne() {
        val screen = stand.open<TravelHistoryActivity> { putExtra("ID_CAR", 1) }
        stand.await("21 km")
        compose.onNodeWithText("14,200 km").performClick()
        // started gives the screen's next intent or null, and the !! turns a tap that navigates
        // nowhere into a failure.
        val next = stand.started(screen)!!
        assertEquals(TravelHistoryItemActivity::class.java.name, next.component?.className)
        assertEquals(1, next.getIntExtra("ID_CAR", 0))
        // The tapped 14,200 km row is ride 801 in the backend data, so the detail intent must
        // carry that ride and car 1.
        assertEquals(801, next.getIntExtra("ID_RIDE", 0))
    }

    @Test
    fun aTripShowsItsFigures() {
        stand.open<TravelHistoryItemActivity> { putExtra("ID_CAR", 1); putExtra("ID_RIDE", 801) }
        // The detail screen must request this exact trip before its figures are awaited.
        assertTrue(stand.awaitCall("GET car/1/trips/801"))
        stand.await("14,200 km")
        stand.await("00:30:00")
        stand.await("162.5 Wh/km")
    }

    @Test
    fun anOwnedCarsTripIsHidden() {
        stand.open<TravelHistoryActivity> { putExtra("ID_CAR", 1) }
        stand.await("14,200 km")
        // the row's hide icon, once the list has laid it out
        val hide = hasContentDescription("") and hasClickAction()
        // Waits until the list has laid out at least one matching node. Index 0 is then ride 801's
        // row, as the PUT below confirms.
        stand.until { compose.onAllNodes(hide).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hide)[0].performClick()
        // The confirmation is a platform AlertDialog, not a compose node, so it is reached through
        // ShadowDialog and its positive button is clicked directly.
        stand.until { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(stand.awaitCall("PUT car/1/trips/801"))
        // The hidden row leaves the list while the 21 km row stays, so only the one trip is
        // removed.
        stand.until { compose.onAllNodesWithText("14,200 km").fetchSemanticsNodes().isEmpty() }
        stand.await("21 km")
    }
}
