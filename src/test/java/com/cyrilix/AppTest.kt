/*
 * Checks that the test application is an App and that Koin hands out one StateCar for the whole
 * run.
 */
package com.cyrilix

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.superapp.di.StateCar
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

@RunWith(AndroidJUnit4::class)
class AppTest {
    @Test
    fun theApplicationStartsKoinWithOneSharedStateCar() {
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>() is App)
        val koin = GlobalContext.get()
        // Splash and Auto share StateCar's flags, so both must get the same instance.
        koin.get<StateCar>().stateDemo = true
        assertSame(koin.get<StateCar>(), koin.get<StateCar>())
        // A flag set through one get still reads true through another, so the instance is shared,
        // not merely equal.
        assertTrue(koin.get<StateCar>().stateDemo)
    }
}
