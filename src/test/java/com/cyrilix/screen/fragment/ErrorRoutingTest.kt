/*
 * Builds AppInfoActivity and hands its showException method Error values, checking how each error
 * code is routed. Code "601" starts LinkCardActivity at once. Code "609" shows a WarningFragment
 * with the error's message, and its button opens BalanceActivity carrying that message.
 */
package com.cyrilix.screen.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.error.Error
import com.cyrilix.screen.appinfo.AppInfoActivity
import com.cyrilix.screen.balance.BalanceActivity
import com.cyrilix.screen.balance.LinkCardActivity
import com.cyrilix.view.MvvmAppCompatActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** J0e: a screen routes the back end's error codes as the base activity says. */
@RunWith(AndroidJUnit4::class)
class ErrorRoutingTest {
    /**
     * A field initializer runs for each test instance JUnit creates, so every test gets a new
     * screen.
     */
    private val screen = Robolectric.buildActivity(AppInfoActivity::class.java).setup().get()

    @Test
    fun aCardToLinkOpensLinkingAndAMissingEmailLeadsToTheWalletWithTheMessage() {
        // The code comes first and the message list fourth; "601" routes on the code alone.
        screen.showException(Error("601", null, null, listOf(""), null))
        assertEquals(LinkCardActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)

        screen.showException(Error("609", null, null, listOf("An e-mail is needed for receipts"), null))
        // Idling runs the fragment transaction, so the warning can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (screen.supportFragmentManager.findFragmentByTag(WarningFragment.TAG) as WarningFragment).requireView()
        assertEquals("An e-mail is needed for receipts", dialog.findViewById<TextView>(R.id.textMessage)!!.text.toString())
        // GreyButton ignores taps within a second of the last one (and of boot).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        dialog.findViewById<View>(R.id.button)!!.findViewById<View>(R.id.card)!!.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(BalanceActivity::class.java.name, next.component?.className)
        // The message travels to BalanceActivity under KEY_PAY.
        assertEquals("An e-mail is needed for receipts", next.getStringExtra(MvvmAppCompatActivity.KEY_PAY))
    }
}
