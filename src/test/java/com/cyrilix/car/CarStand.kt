package com.cyrilix.car

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.superapp.view.ToastManager
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * The back end's stand-in, started and signed in for each test; the screens opened are closed
 * after it. With [compose], waiting runs the screens' clock too.
 */
class CarStand(private val compose: ComposeTestRule? = null) : ExternalResource() {
    private val opened = mutableListOf<ActivityScenario<*>>()

    override fun before() {
        // A toast left by an earlier test (the object outlives the screens) would cover the next screen.
        ToastManager.dismissToast()
        // granted, so the base activity asks for nothing (no permission request over the screen)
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

    /** Opens the screen for car 1 with the extras given. */
    inline fun <reified A : ComponentActivity> open(extras: Intent.() -> Unit = {}): ActivityScenario<A> =
        open(Intent(ApplicationProvider.getApplicationContext(), A::class.java).putExtra("ID_CAR", 1).apply(extras))

    fun <A : ComponentActivity> open(intent: Intent): ActivityScenario<A> =
        ActivityScenario.launch<A>(intent).also { opened += it }

    /** Waits until the stand-in has received [call], e.g. "POST car/1/command/16". */
    fun awaitCall(call: String): Boolean {
        compose?.let { rule ->
            return runCatching {
                rule.waitUntil(10_000) {
                    shadowOf(Looper.getMainLooper()).idle()
                    BackendStub.requests.contains(call)
                }
            }.isSuccess
        }
        repeat(1000) {
            if (BackendStub.requests.contains(call)) return true
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return false
    }
}
