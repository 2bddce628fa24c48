/*
 * Deletes the account from ProfileDelActivity. A reason is typed and the delete button pressed,
 * then the test waits first for the delete request and then for the stored access token to become
 * empty. Among the activities started from the application it finds NavigationMenuActivity and
 * requires FLAG_ACTIVITY_CLEAR_TASK on that intent.
 */
package com.cyrilix.account

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.ProfileDelActivity
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** J16: the account deleted with a reason; the tokens go and the map opens on a new task. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class ProfileDelJobTest {
    private val compose = createAndroidComposeRule<ProfileDelActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    @Test
    fun theAccountIsDeletedAndTheMapOpensAlone() {
        compose.onNode(hasSetTextAction()).performTextInput("Moving away")
        // hasClickAction picks the button itself rather than any other node carrying the same
        // text.
        compose.onNode(hasText("Del user") and hasClickAction()).performClick()
        compose.await { "POST user/delete" in BackendStub.requests }
        compose.await { GlobalContext.get().get<SharedPreferenceUtils>().getTokenAccess().isEmpty() }
        // The intent is read from the application's shadow, not the activity's; the sequence ends
        // at the first null, so first fails when the map was never started.
        val map = generateSequence { shadowOf(compose.activity.application).nextStartedActivity }
            .first { it.component?.className == "com.cyrilix.screen.NavigationMenuActivity" }
        // A non-zero bitwise and means the flag is set, whatever other flags the intent also
        // carries.
        assertTrue(map.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
