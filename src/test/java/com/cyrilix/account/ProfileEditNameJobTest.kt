/*
 * Edits the profile through ProfileEditNameActivity, launched by hand with
 * ProfileEditNameScreenArgs under its KEY extra because the empty compose rule starts nothing.
 * Each field has its own save button, which saveButton finds as the first Button-role node whose
 * vertical centre lies within the field's bounds. The test counts "POST user" requests to check
 * each step: a bad e-mail adds none, then the good e-mail, the birthdate and the name with Save
 * bring the count to one, two and three, after which the screen finishes. The scenario is kept in
 * a field so close shuts it after the test.
 */
package com.cyrilix.account

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStub

/** J15: the name, the e-mail and the birthdate edited; a bad e-mail is refused. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class ProfileEditNameJobTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    private var scenario: ActivityScenario<ProfileEditNameActivity>? = null

    @After
    fun close() = scenario?.close() ?: Unit

    /**
     * The starting values: the first name "Ivan" is what the name field is found by later, and the
     * e-mail is replaced twice.
     */
    private val args = ProfileEditNameScreenArgs("Ivan", "Petrov", "Sergeevich", "1990-04-12", "ivan.petrov@mail.example")

    /** A field's save (check) button: the button level with the field; null while it shows none. */
    private fun saveButton(field: SemanticsMatcher): SemanticsNodeInteraction? {
        // Index 0 is the first node matching the field, and its bounds in root coordinates are
        // compared with the buttons' bounds.
        val bounds = compose.onAllNodes(field)[0].fetchSemanticsNode().boundsInRoot
        val buttons = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        // Only the vertical centre is compared, e.g. a field spanning y 100..156 matches a button
        // centred at 128 wherever it sits horizontally; indexOfFirst gives -1 when no button lies
        // in that range.
        val index = buttons.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in bounds.top..bounds.bottom }
        return if (index < 0) null else buttons[index]
    }

    /**
     * The !! makes the test fail at once if the e-mail field shows no save button.
     */
    private fun saveEmail() = saveButton(hasSetTextAction() and hasText("Email", substring = true))!!.performClick()

    @Test
    fun aBadEmailIsRefusedAGoodOneTheBirthdateAndTheNameAreSaved() {
        val scenario = ActivityScenario.launch<ProfileEditNameActivity>(
            Intent(ApplicationProvider.getApplicationContext(), ProfileEditNameActivity::class.java)
                .putExtra(ProfileEditNameScreenArgs.KEY, args)
        ).also { this.scenario = it }
        lateinit var screen: ProfileEditNameActivity
        scenario.onActivity { screen = it }
        val email = compose.onNode(hasSetTextAction() and hasText("Email", substring = true))
        email.performTextReplacement("ivan@")
        saveEmail()
        // Lets pending UI work run before the request count is checked, so the refusal is judged
        // after the save has been processed.
        compose.waitForIdle()
        assertEquals(0, BackendStub.requests.count { it == "POST user" })

        email.performTextReplacement("ivan@new.example")
        saveEmail()
        compose.await { BackendStub.requests.count { it == "POST user" } == 1 }

        // the birthdate from the date picker: saved once the answer holds it as the field shows it
        val birthdate = hasText("Birthdate", substring = true)
        // Invokes the OnClick action of the clickable node containing the Birthdate label
        // directly, without a touch gesture.
        compose.onNode(hasClickAction() and hasAnyChild(birthdate)).performSemanticsAction(SemanticsActions.OnClick)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePickerDialog's month is zero-based, so 4 is May: the date is 20 May 1991, shown
            // as 20.05.1991.
            updateDate(1991, 4, 20)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        compose.await { compose.onAllNodes(hasText("20.05.1991", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        saveButton(birthdate)!!.performClick()
        // Both conditions must hold together: the second request has been sent and the birthdate's
        // save button is gone again.
        compose.await { BackendStub.requests.count { it == "POST user" } == 2 && saveButton(birthdate) == null }

        // Without substring, hasText needs text equal to "Ivan", so only the first-name field is
        // replaced.
        compose.onNode(hasSetTextAction() and hasText("Ivan")).performTextReplacement("Ivan Jr")
        compose.onNodeWithText("Save").performClick()
        compose.await { BackendStub.requests.count { it == "POST user" } == 3 }
        // The screen finishing is checked only after the third request.
        compose.await { screen.isFinishing }
    }
}
