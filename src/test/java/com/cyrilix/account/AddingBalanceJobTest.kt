/*
 * Drives the balance top-up screen end to end. The chain starts the back-end rule before the
 * compose rule launches AddingBalanceActivity. topUp enters an amount and presses the button, and
 * each test then checks which pages the finishing activity opened. Calling
 * BackendStub.markNextPaymentPaid before topUp changes the expected result from one payment page
 * to none.
 */
package com.cyrilix.account

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.balance.AddingBalanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import stubs.backend.BackendStub

/** J21: a top-up with the default card; the billing stand-in leaves it unpaid. */
@RunWith(AndroidJUnit4::class)
class AddingBalanceJobTest {
    private val compose = createAndroidComposeRule<AddingBalanceActivity>()

    /**
     * outerRule makes BackendRule wrap the compose rule, so the back end is up before the activity
     * launches and stops only after it closes.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    private fun topUp(amount: String) {
        // The masked card appearing is taken as the sign that the screen has loaded, so the input
        // and the button exist before they are touched.
        compose.waitFor { compose.onAllNodesWithText("**** 4242") }
        compose.onNode(hasSetTextAction()).performTextInput(amount)
        compose.onNode(hasText("Top up balance") and hasClickAction()).performClick()
        // Both tests read openedPages only after this, so their assertions see what the activity
        // did on its way out.
        compose.await { compose.activity.isFinishing }
    }

    @Test
    fun anUnpaidTopUpOpensThePaymentPage() {
        topUp("500")
        val pages = compose.activity.openedPages()
        // single() also fails when more than one page opened; the message prints the whole list.
        assertTrue("$pages", pages.single().startsWith("${BackendStub.url}/pay/"))
    }

    @Test
    fun aPaidTopUpOnlyClosesTheScreen() {
        BackendStub.markNextPaymentPaid()
        topUp("500")
        assertEquals(emptyList<String>(), compose.activity.openedPages())
    }
}
