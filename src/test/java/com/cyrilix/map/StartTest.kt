package com.cyrilix.map

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.R
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.SplashActivity
import com.cyrilix.screen.fragment.OnboardingFragment
import com.cyrilix.superapp.screen.car.AutoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import stubs.maps.MapStandIn

/** J0: the launcher's first and later runs. */
@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun setUp() { BackendStub.start(); MapStandIn.install() }
    @After fun tearDown() = BackendStub.stop()

    private fun ActivityScenario<SplashActivity>.tapOnboardingButton() = onActivity {
        val step = it.supportFragmentManager.fragments.filterIsInstance<OnboardingFragment>().last()
        step.requireView().findViewById<View>(R.id.card)!!.performClick()
    }

    @Test
    fun theFirstRunShowsTwoOnboardingStepsAndWhatsNewThenTheMap() {
        ActivityScenario.launch(SplashActivity::class.java).use { splash ->
            settle()
            splash.tapOnboardingButton()
            settle(1.5)
            splash.tapOnboardingButton()
            settle(1.5)
            compose.onNodeWithText(app.getString(R.string.whats_new)).assertExists()
            compose.onNodeWithText(app.getString(R.string.next)).performClick()
            assertEquals(NavigationMenuActivity::class.java.name, shadowOf(app as android.app.Application).nextStartedActivity.component?.className)
            assertTrue(userPrefs.getBoolean("NEW_DEVICE", false))
        }
    }

    @Test
    fun aLaterRunWithAutoNavigationAndSharedCarsOpensTheCars() {
        userPrefs.edit().putBoolean("NEW_DEVICE", true).putBoolean("IS_AUTO_NAVIGATE", true).commit()
        signIn()
        ActivityScenario.launch(SplashActivity::class.java).use {
            settle()
            val next = shadowOf(app as android.app.Application).nextStartedActivity
            assertEquals(AutoActivity::class.java.name, next.component?.className)
            assertTrue(next.getBooleanExtra("START_SPLASH", false))
        }
    }

    @Test
    fun aDeepLinkExtraOpensThatLinkInstead() {
        val link = "https://app.example/location/1"
        ActivityScenario.launch<SplashActivity>(Intent(app, SplashActivity::class.java).putExtra("deeplink", link)).use {
            settle()
            val next = shadowOf(app as android.app.Application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, next.action)
            assertEquals(link, next.dataString)
        }
    }
}
