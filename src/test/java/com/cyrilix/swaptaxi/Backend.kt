package com.cyrilix.swaptaxi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.cyrilix.R
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performSemanticsAction
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import org.junit.Assert.fail
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** The back end's stand-in, signed in as the app keeps the token. */
internal fun startSignedIn() {
    BackendStub.start()
    val (access, refresh) = BackendStub.signIn()
    GlobalContext.get().get<SharedPreferenceUtils>().saveToken(TokenRefresh(access, refresh, 0))
}

/** Runs the main looper until [done] holds (the requests answer on other threads). */
internal fun waitFor(what: String, done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("never: $what")
}

/** The screen the activity opened, past the base activity's permission requests. */
internal fun Activity.opened(): Intent? =
    generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.component != null }

/** A button by its text (other nodes may show the same word). */
internal fun ComposeTestRule.button(text: String): SemanticsNodeInteraction =
    onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))

/** Taps a GreyButton of a view-based screen (it ignores taps within a second of the last one). */
internal fun Activity.tapGrey(id: Int) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
    findViewById<View>(id)!!.findViewById<View>(R.id.card)!!.performClick()
}

/** Taps a node through its click action (a sheet may lie partly outside the window). */
internal fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

internal fun ComposeTestRule.shows(text: String, substring: Boolean = false) =
    onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
