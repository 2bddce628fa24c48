package com.cyrilix.rent

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.click
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.screen.CameraListActivity
import com.cyrilix.screen.CarInspectionActivity
import com.cyrilix.screen.RentActivity
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStub
import stubs.maps.MapStandIn

/** J34: a rental on the back end's stand-in, from its screen through the photo inspection. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout: the agreement link is found by its place in the text
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen, as the start command has
class RentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun start() {
        BackendStub.start()
        MapStandIn.install()
        val (access, refresh) = BackendStub.signIn()
        SharedPreferenceUtils(ApplicationProvider.getApplicationContext()).saveToken(TokenRefresh(access, refresh, 0))
    }

    @After
    fun stop() = BackendStub.stop()

    /** Waits (up to 10 s of real time: the app's I/O runs on its own threads) until [done]. */
    private fun until(done: () -> Boolean) {
        repeat(500) {
            compose.waitForIdle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("still waiting after 10 s")
    }

    private fun waitFor(text: String) = until { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) {
        waitFor(text)
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    private val requests = HashMap<ActivityController<*>, Intent>()

    /** Starts what [from] started for a result, as the system would, with [from] stopped meanwhile. */
    private fun <A : Activity> open(from: ActivityController<*>, cls: Class<A>): ActivityController<A> {
        val intent = shadowOf(from.get()).nextStartedActivityForResult.intent
        assertEquals(cls.name, intent.component!!.className)
        from.pause().stop()
        return Robolectric.buildActivity(cls, intent).setup().also { requests[it] = intent }
    }

    /** [done] has finished: its result goes back to [to], which comes to the front again. */
    private fun back(done: ActivityController<*>, to: ActivityController<*>) {
        assertTrue(done.get().isFinishing)
        shadowOf(to.get()).receiveResult(requests.remove(done), shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
        done.pause().stop().destroy()
        to.restart().start().resume()
    }

    /** Photographs one item of the inspection (its row opens the camera list). */
    private fun photograph(inspection: ActivityController<CarInspectionActivity>, item: String) {
        tap(item)
        val camera = open(inspection, CameraListActivity::class.java)
        tap("Take photo")
        until { compose.onAllNodesWithText("Take photo").fetchSemanticsNodes().isEmpty() }
        camera.get().onBackPressedDispatcher.onBackPressed()
        back(camera, inspection)
    }

    private fun calls(call: String) = BackendStub.requests.count { it.substringBefore('?') == call }

    /** Lets the answers in flight reach the screen. */
    private fun settle() = repeat(20) { Thread.sleep(10); compose.waitForIdle() }

    /** The screen comes back to the front (as after another app): it asks for the rental at once. */
    private fun refresh(rent: ActivityController<RentActivity>) {
        val polls = calls("GET rent/21")
        rent.pause().stop().restart().start().resume()
        until { calls("GET rent/21") > polls }
        settle()
    }

    /** Taps [button], which sends [call]; an inspection it opens meanwhile is left unopened. */
    private fun send(rent: ActivityController<RentActivity>, button: String, call: String) {
        val sent = calls(call)
        tap(button)
        until { calls(call) > sent }
        shadowOf(rent.get()).nextStartedActivityForResult
        refresh(rent)
    }

    @Test
    fun afterTheBeforePhotosTheCarIsOpenedClosedExtendedAndTheRentalEndedEarly() {
        val rent = Robolectric.buildActivity(RentActivity::class.java, Intent().putExtra(RentActivity.KEY_ID_RENT, 21)).setup()
        waitFor("Volta E5")
        tap("Start renting")

        val inspection = open(rent, CarInspectionActivity::class.java)
        assertEquals(21, inspection.get().id)
        photograph(inspection, "Front")
        photograph(inspection, "Back")
        tap("Inside")
        photograph(inspection, "Dashboard")
        tap("Complete")
        until { inspection.get().isFinishing }
        back(inspection, rent)
        assertEquals(1, calls("POST car/21/inspection/rent/71"))
        settle()

        send(rent, "Command", "POST rent/21/open") // active -> extended
        send(rent, "Command", "POST rent/21/close") // extended -> active
        send(rent, "Command", "POST rent/21/open") // extended again
        // the sheet's lower buttons: the user drags the sheet up
        compose.onAllNodes(isRoot())[0].performTouchInput { swipeUp(startY = height * 0.9f, endY = height * 0.1f) }
        settle()
        shadowOf(rent.get()).clearNextStartedActivities()
        tap("Call the hotline")
        assertEquals(Intent.ACTION_DIAL, shadowOf(rent.get()).nextStartedActivity.action)
        send(rent, "End lease forcibly", "POST rent/21/exp")
        waitFor("Lease is completed")
        rent.pause().stop().destroy() // its poll stops
    }

    @Test
    fun theAgreementLinkOpensTheLeaseAgreementBeforeTheRentalStarts() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        app.getSharedPreferences("USER", android.content.Context.MODE_PRIVATE).edit()
            .putString("RENT_AGREEMENT", "https://app.example/rent/agreement").commit()
        val rent = Robolectric.buildActivity(RentActivity::class.java, Intent().putExtra(RentActivity.KEY_ID_RENT, 21)).setup()
        waitFor("Volta E5")
        val policy = compose.onNodeWithText("Lease agreement", substring = true)
        val layout = mutableListOf<TextLayoutResult>()
        policy.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        val link = layout[0].getBoundingBox(layout[0].layoutInput.text.text.indexOf("Lease agreement") + 1)
        shadowOf(rent.get()).clearNextStartedActivities()
        policy.performTouchInput { click(link.center) }
        val opened = shadowOf(rent.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://app.example/rent/agreement", opened.dataString)
        rent.pause().stop().destroy()
    }

    @Test
    fun theInspectionIsNotSentUntilEveryItemHasAPhoto() {
        val intent = Intent().putExtra("ID_CAR", 21).putExtra("BEFORE", 71).putExtra("ID_RIDE", "rent")
        val inspection = Robolectric.buildActivity(CarInspectionActivity::class.java, intent).setup()
        photograph(inspection, "Front")
        tap("Complete")
        settle()
        assertTrue(!inspection.get().isFinishing)
        assertEquals(0, calls("POST car/21/inspection/rent/71"))
    }
}
