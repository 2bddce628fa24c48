package com.cyrilix.cars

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

    fun await(text: String, substring: Boolean = false) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** Waits until the stand-in has received [call], e.g. "POST cars/demo". */
    fun awaitCall(call: String): Boolean =
        runCatching { compose.waitUntil(10_000) { BackendStub.requests.contains(call) } }.isSuccess

    /** The screen [scenario] started last. */
    fun <A : ComponentActivity> started(scenario: ActivityScenario<A>): Intent? {
        var next: Intent? = null
        scenario.onActivity { next = shadowOf(it).nextStartedActivity }
        return next
    }
}
