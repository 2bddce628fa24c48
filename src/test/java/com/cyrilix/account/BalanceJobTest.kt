package com.cyrilix.account

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.balance.BalanceActivity
import kotlinx.coroutines.job
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import stubs.backend.BackendStub

/** J19/J20: the wallet and its history, on the back end's stand-in. */
@RunWith(AndroidJUnit4::class)
class BalanceJobTest {
    private val compose = createAndroidComposeRule<BalanceActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    @Test
    fun theCardsShowAndOneBecomesDefaultAndAnotherIsDeleted() {
        compose.waitFor { compose.onAllNodesWithText("**** 5454") }
        compose.onNodeWithText("**** 5454", useUnmergedTree = true).performClick()
        val reloads = balanceRequests() + 2
        compose.onNodeWithText("Yes").performClick()
        // the balance is asked with the change and again once it has succeeded; the close icon is
        // tapped once both answers are in (a later answer redraws the screen and drops its dialog)
        compose.await {
            balanceRequests() >= reloads &&
                compose.activity.balanceViewModel.viewModelScope.coroutineContext.job.children.none { it.isActive }
        }
        // the balance the screen shows has the new default card
        compose.await { compose.activity.userState?.cards?.single { it.id == 2 }?.isDefault == true }
        assertTrue("POST user/card/default" in BackendStub.requests)
        // the close icon at the row's end asks before deleting
        compose.onNodeWithText("**** 4242").performTouchInput { click(Offset(right - 20.dp.toPx(), top + 20.dp.toPx())) }
        compose.onNodeWithText("Yes").performClick()
        compose.await { compose.onAllNodesWithText("**** 4242").fetchSemanticsNodes().isEmpty() }
        assertTrue(BackendStub.requests.contains("POST user/card/delete"))
    }

    @Test
    fun aBadEmailIsRefusedAndAGoodOneSaved() {
        compose.waitFor { compose.onAllNodesWithText("**** 5454") }
        compose.topmost(hasSetTextAction()).performTextReplacement("ivan@")
        okButton().performClick()
        compose.onNodeWithText("Email incorrect").assertExists()
        assertFalse("POST user" in BackendStub.requests)

        compose.topmost(hasSetTextAction()).performTextReplacement("ivan@new.example")
        okButton().performClick()
        compose.await { "POST user" in BackendStub.requests }
    }

    private fun balanceRequests() = BackendStub.requests.count { it == "GET user/balance" }

    /** The e-mail's OK, not the hidden filter sheet's. */
    private fun okButton() = compose.topmost(hasText("OK"))
}
