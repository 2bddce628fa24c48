package com.cyrilix.cars

import android.Manifest
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.superapp.view.ToastManager
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import stubs.maps.MapStandIn

/** The back end's stand-in, started and signed in for each test; the screens opened close after it. */
class CarsStand(private val compose: ComposeTestRule) : ExternalResource() {
    private val opened = mutableListOf<ActivityScenario<*>>()

    override fun before() {
        ToastManager.dismissToast()
        MapStandIn.install()
        // granted, so the base activity asks for nothing
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS
        )
        BackendStub.start()
        val (access, refresh) = BackendStub.signIn()
        GlobalContext.get().get<SharedPreferenceUtils>().saveToken(TokenRefresh(access, refresh, 0))
    }

    override fun after() {
        opened.forEach { it.close() }
        BackendStub.stop()
    }

    inline fun <reified A : ComponentActivity> open(extras: Intent.() -> Unit = {}): ActivityScenario<A> =
        open(Intent(ApplicationProvider.getApplicationContext(), A::class.java).apply(extras))

    fun <A : ComponentActivity> open(intent: Intent): ActivityScenario<A> =
        ActivityScenario.launch<A>(intent).also { opened += it }

    /** Waits in real time: the answers come from the stand-in's threads, which the test clock does not wait for. */
    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            compose.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "still waiting; the stand-in got ${BackendStub.requests}" }
            Thread.sleep(20)
        }
    }

    fun await(text: String, substring: Boolean = false) =
        until { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** Waits until the stand-in has received [call], e.g. "POST cars/demo". */
    fun awaitCall(call: String): Boolean = runCatching { until { BackendStub.requests.contains(call) } }.isSuccess

    /** The screen [scenario] started last. */
    fun <A : ComponentActivity> started(scenario: ActivityScenario<A>): Intent? {
        var next: Intent? = null
        scenario.onActivity { next = shadowOf(it).nextStartedActivity }
        return next
    }
}
