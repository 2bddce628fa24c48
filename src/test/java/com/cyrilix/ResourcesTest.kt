/*
 * Inflates every generated view binding found on the test classpath inside a Robolectric activity.
 * It then resolves sample strings, a plural and a colour, and checks that listed strings hold real
 * text rather than their own names. Any failed inflation or missing resource fails the single
 * test.
 */
package com.cyrilix

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.io.File

@RunWith(AndroidJUnit4::class)
class ResourcesTest {
    @Test
    fun everyBindingInflatesItsLayoutAndTheAppResourcesResolve() {
        // setup drives the activity to resumed, so its inflater is themed.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = activity.layoutInflater
        // Reads the binding classes from a directory on the classpath; the step from toURI to File
        // works only when the classes are not packed in a jar.
        val dir = File(javaClass.classLoader!!.getResource("com/cyrilix/databinding")!!.toURI())
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }
            .map { Class.forName("com.cyrilix.databinding." + it.removeSuffix(".class")) }
        // The floor keeps an empty or broken scan from passing the loop below with nothing
        // checked.
        assertTrue(bindings.size >= 40)
        for (c in bindings) {
            // Merge layouts (GreyButton's, ErrorEditTextLayout's) only inflate into a parent.
            val binding = c.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 1 }
                ?.invoke(null, inflater)
                ?: c.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                    .invoke(null, inflater, FrameLayout(activity))
            assertNotNull(c.simpleName, (binding as ViewBinding).root as View)
        }
        // The list check below trims, lowercases and turns spaces into underscores: a string
        // tabs_rent whose text were "Tabs rent" would become tabs_rent and fail.
        val res = activity.resources
        assertEquals("For the application to work you must give permission",
            res.getString(R.string.for_the_application_to_work_you_must_give_permission))
        assertEquals("5 km", res.getString(R.string.km, "5"))
        // hour takes the count and the unit word, and the unit comes from the plurals entry for 2.
        assertEquals("2 hours", res.getString(R.string.hour, "2", res.getQuantityString(R.plurals.hours, 2)))
        // Color.WHITE is opaque white, so the resource must be full-alpha white.
        assertEquals(Color.WHITE, res.getColor(R.color.white, activity.theme))
        // The screens' words, not the strings' names ("Tabs car", "Good button", "Not" once).
        for (id in listOf(
            R.string.alien_info, R.string.application_sent_info, R.string.barrier_info, R.string.charging_title,
            R.string.clicking_the_start_rental_button_you_confirm_that_you_have_read_and_agree,
            R.string.comment_del_label, R.string.def_card_info, R.string.del_card_info, R.string.demo_dialog_text,
            R.string.distance_item, R.string.duration_item, R.string.emergency_button,
            R.string.emergency_button_pressed, R.string.emergency_info, R.string.empty_info,
            R.string.end_session_button, R.string.end_session_title, R.string.end_shift_info,
            R.string.exception_info, R.string.favourites_info_limit, R.string.favourites_info_null,
            R.string.good_button, R.string.info_disconnect, R.string.internet_exception_info, R.string.limit_amount,
            R.string.limit_battery_percent, R.string.limit_energy, R.string.limit_finish_at, R.string.limit_time,
            R.string.link_card_button, R.string.link_card_info, R.string.linked_cards_upper, R.string.new_item,
            R.string.null_card_info, R.string.payment_uppercase, R.string.percent_slider_info, R.string.pop_up_blue,
            R.string.session_cost_info, R.string.sms_button_title, R.string.start_swapping_battery_title,
            R.string.starting_info, R.string.tabs_car, R.string.tabs_my_car, R.string.tabs_rent, R.string.tabs_taxi,
            R.string.text_null_list_taxi, R.string.toast_del_card_info, R.string.update_app_info, R.string.not
        )) assertNotEquals(res.getResourceEntryName(id), res.getString(id).trim().lowercase().replace(' ', '_'))
    }
}
