/*
 * Signs in through LoginActivity with the back-end rule started signed out, so no token is stored
 * at first. type taps the on-screen keypad one digit at a time, and askForCode enters the phone,
 * asks for the code and waits until the code-request screen is gone. The right-code test then
 * expects a saved token and a final broadcast. The wrong-code test expects the login request to
 * have been sent and the screen to stay open with an empty token.
 */
package com.cyrilix.account

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** J13: the phone number and the SMS code, typed on the screen's keypad, against the stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class LoginJobTest {
    private val compose = createAndroidComposeRule<LoginActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule(signedIn = false)).around(compose)

    /**
     * A getter, so each read asks Koin's SharedPreferenceUtils again and sees the token as stored
     * at that moment.
     */
    private val token get() = GlobalContext.get().get<SharedPreferenceUtils>().getTokenAccess()

    private fun type(digits: String) = digits.forEach {
        // Matching the Button role as well keeps the tap off other text nodes that hold the same
        // digit.
        compose.onNode(hasText("$it") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
    }

    /** The data file's phone; the keypad's 7 picks the country first. */
    private fun askForCode() {
        type("79990000001")
        compose.onNodeWithText("Get code").performClick()
        // The request is treated as done once no "Get code" node is left on screen.
        compose.await { compose.onAllNodesWithText("Get code").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theRightCodeSignsInSavesTheTokenAndCloses() {
        askForCode()
        type("1234")
        compose.await { compose.activity.isFinishing }
        assertTrue(token.isNotEmpty())
        val broadcasts = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).broadcastIntents
        // last() is the most recent broadcast, so earlier broadcasts do not affect the check.
        assertEquals("BROADCAST_ACTION", broadcasts.last().action)
    }

    @Test
    fun aWrongCodeIsRefused() {
        askForCode()
        type("1111")
        compose.await { "POST auth/login" in BackendStub.requests }
        // Waits until the SMS check leaves Event.Loading, so the refusal has been handled before
        // the screen and token are checked; !== compares identity with the Loading object.
        compose.await { compose.activity.viewModel.checkSmsData.data.value !== com.cyrilix.coreviewmodel.Event.Loading }
        assertFalse(compose.activity.isFinishing)
        assertEquals("", token)
    }
}
