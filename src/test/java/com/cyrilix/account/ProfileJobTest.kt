/*
 * Walks ProfileActivity with the back end signed in. It waits for the user's name, checks that a
 * first car is listed, makes the second car the favourite, flips the first switch and logs out
 * through the toolbar icon. Results are checked in three places: requests recorded by BackendStub,
 * the USER shared preferences, and the stored access token together with the activities started
 * from the application.
 */
package com.cyrilix.account

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.superapp.screen.profile.presentation.profile.view.ProfileActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** J14: the profile with the user's cars, the favourite car, a switch and the logout. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h900dp")
class ProfileJobTest {
    private val compose = createAndroidComposeRule<ProfileActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    @Test
    fun theCarsShowAnotherBecomesFavouriteAndLogoutClearsTheTokens() {
        compose.waitFor { compose.onAllNodesWithText("Ivan") }
        compose.onNode(hasText("A123BC77", substring = true)).assertExists()
        // the second car's star makes it the favourite
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText("B456CD77", substring = true))).performClick()
        compose.await { "POST user/cars/favorite" in BackendStub.requests }

        // the first switch: the car screen as the main one
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        val prefs = compose.activity.getSharedPreferences("USER", Context.MODE_PRIVATE)
        // false is only the default for a missing key, so the assertion fails unless the switch
        // stored true.
        assertTrue(prefs.getBoolean("IS_AUTO_NAVIGATE", false))

        // the toolbar's exit icon
        compose.onNode(isRoot()).performTouchInput { click(Offset(right - 28.dp.toPx(), 28.dp.toPx())) }
        compose.await { "POST auth/logout" in BackendStub.requests }
        compose.await { GlobalContext.get().get<SharedPreferenceUtils>().getTokenAccess().isEmpty() }
        // Any started intent may match here, with no flag check; generateSequence ends at the
        // first null.
        val started = generateSequence { shadowOf(compose.activity.application).nextStartedActivity }
        assertTrue(started.any { it.component?.className == "com.cyrilix.screen.NavigationMenuActivity" })
    }
}
