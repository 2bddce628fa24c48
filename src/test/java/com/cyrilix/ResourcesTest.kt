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
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = activity.layoutInflater
        val dir = File(javaClass.classLoader!!.getResource("com/cyrilix/databinding")!!.toURI())
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }
            .map { Class.forName("com.cyrilix.databinding." + it.removeSuffix(".class")) }
        assertTrue(bindings.size >= 40)
        for (c in bindings) {
            // Merge layouts (GreyButton's, ErrorEditTextLayout's) only inflate into a parent.
            val binding = c.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 1 }
                ?.invoke(null, inflater)
                ?: c.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                    .invoke(null, inflater, FrameLayout(activity))
            assertNotNull(c.simpleName, (binding as ViewBinding).root as View)
        }
        val res = activity.resources
        assertEquals("For the application to work you must give permission",
            res.getString(R.string.for_the_application_to_work_you_must_give_permission))
        assertEquals("5 km", res.getString(R.string.km, "5"))
        assertEquals("2 hours", res.getString(R.string.hour, "2", res.getQuantityString(R.plurals.hours, 2)))
        assertEquals(Color.WHITE, res.getColor(R.color.white, activity.theme))
    }
}
