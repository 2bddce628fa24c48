/*
 * Checks the time machine screens against car 1's timeline in BackendStub. The replay test waits
 * for the timeline GET and moves the slider through its SetProgress semantics action. It then
 * advances the compose clock so the delayed car move happens, and checks the speed shown. The
 * delete test opens the edit screen for today, confirms the deletion, and checks the range
 * BackendStub recorded and the result the activity returns.
 */
package com.cyrilix.cars

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.EditTimeMachineActivity
import com.cyrilix.screen.TimeMachineActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** J32: a day replayed in the time machine with its slider; the day's timeline deleted. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1500dp") // every row of the lists on the screen
class TimeMachineTest {
    private val compose = createEmptyComposeRule()
    private val stand = CarsStand(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    /**
     * Midnight of today in the default time zone, in milliseconds; the DAY extra takes it in this
     * unit.
     */
    private val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun aDayIsReplayedWithTheSlider() {
        // OWNED is set to true next to the car id.
        stand.open<TimeMachineActivity> { putExtra("ID_CAR", 1); putExtra("OWNED", true) }
        assertTrue(stand.awaitCall("GET car/1/timeline"))
        // the day's points come latest first: the car parked at 12450 km
        stand.await("12450 km")
        // Sets the slider to position 2 through its semantics action instead of dragging it.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(2f) }
        compose.mainClock.advanceTimeBy(200) // the slider moves the car after 100 ms
        stand.await("42 km/h")
        // Starting playback turns the button's label into "Pause".
        compose.onNodeWithText("Play back").performClick()
        stand.await("Pause")
    }

    @Test
    fun theDaysTimelineIsDeleted() {
        val screen = stand.open<EditTimeMachineActivity> { putExtra("ID_CAR", 1); putExtra("DAY", today) }
        stand.await("Del date")
        // Fires the node's click action directly through semantics.
        compose.onNodeWithText("Del date").performSemanticsAction(SemanticsActions.OnClick)
        stand.await("Delete")
        compose.onNodeWithText("Delete").performClick()
        // The "Delete" tap must send DELETE for car 1's timeline.
        assertTrue(stand.awaitCall("DELETE car/1/timeline"))
        stand.until { BackendStub.state.deletedTimeline[1] != null }
        // The recorded range is in seconds: today / 1000 up to 86399 s later, one whole day as a
        // single range.
        assertEquals(listOf(today / 1000..today / 1000 + 86399), BackendStub.state.deletedTimeline[1])
        compose.waitForIdle()
        // The screen must finish with RESULT_OK and result_boolean set to true.
        screen.onActivity {
            assertEquals(Activity.RESULT_OK, shadowOf(it).resultCode)
            assertTrue(shadowOf(it).resultIntent.getBooleanExtra("result_boolean", false))
        }
    }
}
