package com.cyrilix.account

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.Context
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.superapp.view.ToastManager
import androidx.compose.runtime.CompositionLocal
import org.junit.rules.ExternalResource
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** The back end's stand-in, started for one test; [signedIn] stores a live token pair first. */
internal fun startBackend(signedIn: Boolean = true) {
    ToastManager.dismissToast()
    BackendStub.start()
    val app = ApplicationProvider.getApplicationContext<Context>()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev1")
    // the compose test rule's own host activity is not in the manifest
    shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    freshKoinForCompose()
    if (signedIn) {
        val (access, refresh) = BackendStub.signIn()
        GlobalContext.get().get<SharedPreferenceUtils>().saveToken(TokenRefresh(access, refresh, 0))
    }
}

/**
 * Robolectric gives each test a new Application, whose onCreate starts Koin again; Koin's
 * Compose locals (koinViewModel in the screens) keep the first test's, closed, root scope as their
 * default for the whole JVM. They are pointed at the running Koin again.
 */
private fun freshKoinForCompose() {
    val holder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
    val field = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
    field.set(LocalKoinScope, holder.newInstance({ GlobalContext.get().scopeRegistry.rootScope }))
    field.set(LocalKoinApplication, holder.newInstance({ GlobalContext.get() }))
}

/** The stand-in around a test, started before the screen the compose rule opens. */
internal class BackendRule(private val signedIn: Boolean = true) : ExternalResource() {
    override fun before() = startBackend(signedIn)
    override fun after() = BackendStub.stop()
}

/**
 * Waits in real time until [condition] holds: the answers come from the stand-in's threads, which
 * the test clock does not wait for.
 */
internal fun ComposeTestRule.await(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        waitForIdle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "still waiting; the stand-in got ${BackendStub.requests}" }
        Thread.sleep(20)
    }
}

/** Waits for the nodes that [nodes] finds. */
internal fun ComposeTestRule.waitFor(nodes: () -> SemanticsNodeInteractionCollection) =
    await { nodes().fetchSemanticsNodes().isNotEmpty() }

/** Of the nodes [matcher] finds, the highest on the screen (the hidden sheets lie below it). */
internal fun ComposeTestRule.topmost(matcher: SemanticsMatcher) = onAllNodes(matcher).run {
    this[fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top }.index]
}

/** The pages the screen opened (ACTION_VIEW: Custom Tabs, browsers), past the permission requests. */
internal fun Activity.openedPages(): List<String> =
    generateSequence { shadowOf(this).nextStartedActivity }
        .filter { it.action == Intent.ACTION_VIEW }.map { it.dataString!! }.toList()
