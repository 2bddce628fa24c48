package com.cyrilix.account

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.superapp.screen.profile.domain.entity.ProfileEditNameScreenArgs
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.view.ProfileEditNameActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** J15: the name and the e-mail edited; a bad e-mail is refused. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class ProfileEditNameJobTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    private var scenario: ActivityScenario<ProfileEditNameActivity>? = null

    @After
    fun close() = scenario?.close() ?: Unit

    private val args = ProfileEditNameScreenArgs("Ivan", "Petrov", "Sergeevich", "1990-04-12", "ivan.petrov@mail.example")

    /** The e-mail field's save (check) button: the button level with the field. */
    private fun saveEmail() {
        val field = compose.onNode(hasSetTextAction() and hasText("Email", substring = true)).fetchSemanticsNode().boundsInRoot
        val buttons = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        val index = buttons.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in field.top..field.bottom }
        buttons[index].performClick()
    }

    @Test
    fun aBadEmailIsRefusedAGoodOneAndTheNameAreSaved() {
        val scenario = ActivityScenario.launch<ProfileEditNameActivity>(
            Intent(ApplicationProvider.getApplicationContext(), ProfileEditNameActivity::class.java)
                .putExtra(ProfileEditNameScreenArgs.KEY, args)
        ).also { this.scenario = it }
        lateinit var screen: ProfileEditNameActivity
        scenario.onActivity { screen = it }
        val email = compose.onNode(hasSetTextAction() and hasText("Email", substring = true))
        email.performTextReplacement("ivan@")
        saveEmail()
        compose.waitForIdle()
        assertEquals(0, BackendStub.requests.count { it == "POST user" })

        email.performTextReplacement("ivan@new.example")
        saveEmail()
        compose.await { BackendStub.requests.count { it == "POST user" } == 1 }

        compose.onNode(hasSetTextAction() and hasText("Ivan")).performTextReplacement("Ivan Jr")
        compose.onNodeWithText("Save").performClick()
        compose.await { BackendStub.requests.count { it == "POST user" } == 2 }
        compose.await { screen.isFinishing }
    }
}
