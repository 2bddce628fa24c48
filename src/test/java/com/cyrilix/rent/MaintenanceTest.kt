/*
 * Builds the maintenance screens with Robolectric.buildActivity and drives their Compose content
 * by text, polling with until because the app's requests answer on other threads. Each test first
 * starts BackendStub and saves its sign-in token. The first test takes a booking from the request
 * list through the record screen and its confirmation dialog, then back to the list. It then
 * checks that the list shows the booking and that exactly one booking request was sent. The second
 * test checks that today's date cannot be picked.
 */
package com.cyrilix.rent

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.screen.MaintenanceRequestsActivity
import com.cyrilix.screen.RecordMaintenanceActivity
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import stubs.backend.BackendStub

/** J35: a car's maintenance requests and a visit booked on a chosen day, on the back end's stand-in. */
@RunWith(AndroidJUnit4::class)
class MaintenanceTest {
    /**
     * An empty rule launches nothing itself; it finds the Compose content of the activities the
     * tests build.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun start() {
        BackendStub.start()
        val (access, refresh) = BackendStub.signIn()
        // The token is stored before any screen is built, so it is there when the screens start.
        SharedPreferenceUtils(ApplicationProvider.getApplicationContext()).saveToken(TokenRefresh(access, refresh, 0))
    }

    @After
    fun stop() = BackendStub.stop()

    /** Waits (up to 10 s of real time: the app's I/O runs on its own threads) until [done]. */
    private fun until(done: () -> Boolean) {
        // Each round waits for Compose to go idle before testing done, so the check sees the
        // latest composition. The first true result returns; after 500 rounds the test fails.
        repeat(500) {
            compose.waitForIdle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("still waiting after 10 s")
    }

    /**
     * onAllNodesWithText returns zero nodes without throwing, which suits polling. It matches the
     * whole text, not a substring.
     */
    private fun waitFor(text: String) = until { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String, scroll: Boolean = false) {
        waitFor(text)
        // onNodeWithText requires exactly one match. With scroll set, a node below the fold is
        // brought into view before the click.
        compose.onNodeWithText(text).apply { if (scroll) performScrollTo() }.performClick()
        compose.waitForIdle()
    }

    /** The calendar opens on tomorrow's month; [day] is shown after paging to its month. */
    private fun showMonthOf(day: LocalDate) {
        val shown = LocalDate.now().plusDays(1)
        // Only one page step is taken, so [day] must fall in tomorrow's month or next to it. For
        // example, when tomorrow is the last day of its month, the day after it lies in the next
        // month and ">" is tapped.
        if (day.month != shown.month) tap(if (day < shown) "<" else ">")
    }

    private fun recordScreen() =
        Robolectric.buildActivity(RecordMaintenanceActivity::class.java, Intent().putExtra("ID_CAR", 1)).setup()

    @Test
    fun theRequestsAreListedAndAVisitIsBookedOnTheChosenDayAndTime() {
        val list = Robolectric.buildActivity(MaintenanceRequestsActivity::class.java, Intent().putExtra("ID_CAR", 1)).setup()
        waitFor("Request 1")
        tap("Record maintenance")
        // The intent is recorded, not run, so the test builds the record screen itself from that
        // same intent below.
        val opened = shadowOf(list.get()).nextStartedActivity
        assertEquals(RecordMaintenanceActivity::class.java.name, opened.component!!.className)
        assertEquals(1, opened.getIntExtra("ID_CAR", 0))
        // The list is paused and stopped, as it would be while covered, and is brought back below
        // with restart().
        list.pause().stop()

        val record = Robolectric.buildActivity(RecordMaintenanceActivity::class.java, opened).setup()
        // Two days ahead is the first day after the day the calendar opens on, so it can need a
        // page turn.
        val day = LocalDate.now().plusDays(2)
        showMonthOf(day)
        tap(day.dayOfMonth.toString())
        tap("12:00–15:00", scroll = true)
        tap("Sign up", scroll = true)
        // getLatestDialog() is null until a dialog has been created, hence the safe call.
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { record.get().isFinishing }
        record.pause().stop().destroy()

        // The list returns to the front and must now show the visit: day and month padded to two
        // digits, the four-digit year, then the slot's start time.
        list.restart().start().resume()
        waitFor(day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " 12:00")
        // Exactly one booking request was sent, so a resend or a doubled tap would fail here.
        assertEquals(1, BackendStub.requests.count { it == "POST car/1/maintenance" })
    }

    @Test
    fun aDayInThePastCannotBeChosen() {
        recordScreen()
        val today = LocalDate.now()
        // When tomorrow is in the next month, this taps "<" back to today's month.
        showMonthOf(today)
        waitFor(today.dayOfMonth.toString())
        compose.onNodeWithText(today.dayOfMonth.toString()).assertIsNotEnabled()
    }
}
