package com.cyrilix.map

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

internal val app: Context get() = ApplicationProvider.getApplicationContext()

internal val userPrefs get() = app.getSharedPreferences("USER", Context.MODE_PRIVATE)

/** Lets the app's clock move on while its requests to the stand-in run. */
internal fun settle(seconds: Double = 3.0) = repeat((seconds * 10).toInt()) {
    Thread.sleep(25)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** As settle, and Compose draws its frames on the way (the map's content recomposes as it loads). */
internal fun ComposeTestRule.settle(seconds: Double = 3.0) = repeat((seconds * 10).toInt()) {
    Thread.sleep(25)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    waitForIdle()
}

/** A device where the user signed in before. */
internal fun signIn() {
    val (access, refresh) = BackendStub.signIn()
    SharedPreferenceUtils(app).saveToken(TokenRefresh(access, refresh, 0))
}
