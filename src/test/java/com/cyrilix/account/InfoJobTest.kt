/*
 * Checks the View-based information screens under Robolectric. Each activity is built and set up
 * directly, and a click's result is read from the shadow's next started intent, which is then used
 * to build FAQActivity. blankTexts collects the resource names of every shown TextView whose text
 * is blank, so an empty list means each visible label received its text. The back end is started
 * before and stopped after each test through @Before and @After rather than a rule.
 */
package com.cyrilix.account

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.R
import com.cyrilix.screen.appinfo.AppInfoActivity
import com.cyrilix.screen.appinfo.FAQActivity
import com.cyrilix.screen.appinfo.InfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** J18: the information menu, the FAQ's sections and the app's version. */
@RunWith(AndroidJUnit4::class)
class InfoJobTest {
    /** The texts on the screen that show no words. */
    private fun Activity.blankTexts() = window.decorView.allViews
        .filter { it is TextView && it.isShown && it.text.isBlank() }.map { resources.getResourceEntryName(it.id) }.toList()

    @Before
    fun start() = startBackend()

    @After
    fun stop() = BackendStub.stop()

    @Test
    fun theMenuOpensTheFaqWhoseSectionsOpenAndTheAboutScreenShowsTheVersion() {
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        assertEquals(emptyList<String>(), info.blankTexts())
        info.findViewById<View>(R.id.textFAQ)!!.performClick()
        // Robolectric records the started intent without launching anything, which is why
        // FAQActivity is built by hand from it.
        val faqIntent = shadowOf(info).nextStartedActivity
        assertEquals(FAQActivity::class.java.name, faqIntent.component?.className)

        val faq = Robolectric.buildActivity(FAQActivity::class.java, faqIntent).setup().get()
        val body = faq.findViewById<View>(R.id.textBody1)!!
        // The starting visibility is read, not assumed, so the check holds whether the section
        // starts open or closed: one tap must turn VISIBLE into GONE or the reverse.
        val before = body.visibility
        faq.findViewById<View>(R.id.textTitle1)!!.performClick()
        assertEquals(if (before == View.VISIBLE) View.GONE else View.VISIBLE, body.visibility)

        val about = Robolectric.buildActivity(AppInfoActivity::class.java).setup().get()
        assertEquals("2.4.1 (138)", about.findViewById<TextView>(R.id.textVersion)!!.text.toString())
        // blankTexts calls getResourceEntryName, so any shown blank TextView without an id would
        // make this throw rather than list it.
        assertEquals(emptyList<String>(), about.blankTexts())
    }
}
