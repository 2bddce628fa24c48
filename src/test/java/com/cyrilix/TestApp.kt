package com.cyrilix

import android.os.Looper
import java.lang.reflect.Method
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication

/**
 * The app as the tests run it (robolectric.properties): after each test the main looper runs what
 * is still posted to it, before Robolectric drops its queue. Compose's AndroidUiDispatcher.Main is
 * one per JVM, and a test often ends with a dispatch of it posted: dropped, it leaves the dispatcher
 * waiting for good, and with it GlobalSnapshotManager, so the screens of later tests no longer
 * recompose when a LiveData they observe changes.
 */
class TestApp : App(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) = shadowOf(Looper.getMainLooper()).idle()
}
