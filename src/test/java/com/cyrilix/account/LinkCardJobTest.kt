/*
 * Follows card linking from LinkCardActivity's button to WebViewActivity. After the tap the test
 * pumps the main looper until the activity finishes, then pulls started intents until it reaches
 * the WebViewActivity one. That intent's CARD_ID extra holds the full linking page URL, which must
 * lie under the BackendStub URL and must be the only page the web activity opens once built from
 * the same intent.
 */
package com.cyrilix.account

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.R
import com.cyrilix.screen.WebViewActivity
import com.cyrilix.screen.balance.LinkCardActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** J22: linking a card goes through the provider's page that the back end names. */
@RunWith(AndroidJUnit4::class)
class LinkCardJobTest {
    @Before
    fun start() = startBackend()

    @After
    fun stop() = BackendStub.stop()

    @Test
    fun theLinkingPageOpensInWebViewActivityUnderCardId() {
        val activity = Robolectric.buildActivity(LinkCardActivity::class.java).setup().get()
        // the button ignores a tap within a second of the last one (and of the clock's start)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The tap goes to the card view nested in the button's layout, not to the outer button
        // view.
        activity.findViewById<View>(R.id.buttonLinkCard)!!.findViewById<View>(R.id.card)!!.performClick()
        // A 10-second wall-clock cap: the loop idles the main looper and sleeps 20 ms so
        // background work can post its result, and it ends even if the activity never finishes.
        val end = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // generateSequence stops at the first null, so first throws when no WebViewActivity intent
        // was started.
        val next = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == WebViewActivity::class.java.name }
        val page = next.getStringExtra("CARD_ID")!!
        assertTrue(page, page.startsWith("${BackendStub.url}/card/link/"))

        val web = Robolectric.buildActivity(WebViewActivity::class.java, next).setup().get()
        assertEquals(listOf(page), web.openedPages())
    }
}
