/*
 * Shows ExceptionFragment in a bare AppCompatActivity through its Builder and checks the title,
 * the message and the button listener. show() returns the fragment, or null when a dialog from it
 * is already up. The fragment's view exists as soon as show() returns, without idling the looper.
 * Both tests move the system clock past GreyButton's one-second window before tapping.
 */
package com.cyrilix.screen.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class ExceptionFragmentTest {

    @Test
    fun theDialogShowsTheErrorAndItsButtonRunsTheGivenAction() {
        // A plain AppCompatActivity is enough here; only its supportFragmentManager is used.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var pressed = 0
        val builder = ExceptionFragment.Builder(activity.supportFragmentManager)
            .setTitle("Oops")
            .setMessage("The card was declined")
            .setButtonText(R.string.ok)
            .setOnButtonClickedListener { pressed++ }
        val view = builder.show()!!.requireView()

        assertEquals("Oops", view.findViewById<TextView>(R.id.textTitle)!!.text.toString())
        assertEquals("The card was declined", view.findViewById<TextView>(R.id.textMessage)!!.text.toString())
        // A second error while the first dialog is up is not stacked on top of it.
        assertNull(builder.show())

        // GreyButton ignores taps within a second of the last one (and of boot).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.findViewById<View>(R.id.button)!!.findViewById<View>(R.id.card)!!.performClick()
        // One tap runs the listener exactly once.
        assertEquals(1, pressed)
    }

    @Test
    fun aButtonActionThatClosesTheDialogRunsOnce() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var pressed = 0
        val view = ExceptionFragment.Builder(activity.supportFragmentManager)
            .setOnButtonClickedListener { pressed++; it.dismiss() }
            .show()!!.requireView()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.findViewById<View>(R.id.button)!!.findViewById<View>(R.id.card)!!.performClick()
        // Dismissing from inside the listener does not run it a second time.
        assertEquals(1, pressed)
    }
}
