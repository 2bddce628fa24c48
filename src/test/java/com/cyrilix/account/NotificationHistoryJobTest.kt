/*
 * Opens NotificationHistoryActivity inside the back-end rule and checks that the loaded messages
 * and one message's formatted date are shown.
 */
package com.cyrilix.account

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.NotificationHistoryActivity
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

/** J17: the user's messages, each with its date (sent in seconds). */
@RunWith(AndroidJUnit4::class)
class NotificationHistoryJobTest {
    private val compose = createAndroidComposeRule<NotificationHistoryActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    @Test
    fun theMessagesShowWithTheirDates() {
        compose.waitFor { compose.onAllNodesWithText("Charging completed") }
        compose.onNodeWithText("Welcome").assertExists()
        // The seconds value is multiplied by 1000 because SimpleDateFormat takes milliseconds;
        // onNodeWithText matches the whole text, so the pattern, the "·" and the English month
        // must all match the screen exactly.
        val date = SimpleDateFormat("dd MMMM yyyy · HH:mm", Locale("en")).format(1747735200 * 1000L)
        compose.onNodeWithText(date).assertExists()
    }
}
