/*
 * Exercises BalanceActivity's payment history, opened straight into the history through
 * SHOW_PAYMENT_HISTORY_KEY. The empty compose rule launches nothing, so openHistory starts the
 * scenario itself and keeps it in a field that close shuts after each test. A row counts as
 * present while any node reads "Charging", and noRows turns that into the empty list both filter
 * tests wait for. The receipt test also reads the pages the activity opened, and the range test
 * compares the two period labels the screen renders.
 */
package com.cyrilix.account

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.balance.BalanceActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** J20: the payment history opened from its key, its month and range filters and its receipts. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h900dp")
class BalanceHistoryJobTest {
    /**
     * No activity is launched by this rule, which lets openHistory pass its own intent with the
     * history extra.
     */
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    /**
     * Nullable because a test can fail before it launches anything; close then skips it and
     * returns Unit.
     */
    private var scenario: ActivityScenario<BalanceActivity>? = null

    @After
    fun close() = scenario?.close() ?: Unit

    private fun openHistory(): ActivityScenario<BalanceActivity> = ActivityScenario.launch<BalanceActivity>(
        Intent(ApplicationProvider.getApplicationContext(), BalanceActivity::class.java)
            .putExtra(BalanceActivity.SHOW_PAYMENT_HISTORY_KEY, true)
    ).also {
        scenario = it
        // Returning only once rows are shown means every test starts clicking on a loaded list.
        compose.waitFor { compose.onAllNodesWithText("Charging") }
    }

    private fun noRows() = compose.onAllNodesWithText("Charging").fetchSemanticsNodes().isEmpty()

    @Test
    fun aReceiptOpensAndTheThisMonthFilterEmptiesTheListUntilAllTime() {
        val scenario = openHistory()
        // Index 0 is the first receipt button; the assertion below expects exactly one opened
        // page, the receipt of payment 1.
        compose.onAllNodesWithText("Cash receipt")[0].performClick()
        scenario.onActivity { assertEquals(listOf("${BackendStub.url}/pay/1/receipt"), it.openedPages()) }

        // the sheet opens on this month; its payments are none
        compose.onNodeWithText("Month").performClick()
        compose.onNodeWithText("OK").performClick()
        compose.await { noRows() }
        // Locale.ENGLISH keeps the expected month text independent of the default locale of the
        // machine running the test.
        val month = SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(Date())
        compose.waitFor { compose.onAllNodesWithText(month) } // the pill names the month once the filter is applied

        compose.onNodeWithText("For all time").performClick()
        compose.waitFor { compose.onAllNodesWithText("Charging") }
    }

    @Test
    fun aRangeFromTheFirstOfTheMonthToTodayFiltersTheList() {
        openHistory()
        compose.onNodeWithText("Select period").performClick()
        val day = SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
        // Calendar.getInstance starts from now, and setting DAY_OF_MONTH to 1 keeps month and
        // year, e.g. the 17th of a month becomes the 1st of the same month.
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }.time
        // substring = true lets the formatted date match inside a longer label.
        compose.onNode(hasText(day.format(first), substring = true)).performClick()
        // OK waits for the range's end
        compose.onNodeWithText("OK").assertIsNotEnabled().performClick()
        compose.onNode(hasText(day.format(Date()), substring = true)).performClick()
        compose.onNodeWithText("OK").performClick()
        compose.await { noRows() }
        // the pill and the invoice header name the same period
        val labels = compose.onAllNodes(hasText(" - ", substring = true)).fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.Text].joinToString() }
        // Exactly two nodes must carry " - ": the pill and the invoice header.
        assertEquals(2, labels.size)
        assertEquals(labels[0], labels[1])
    }
}
