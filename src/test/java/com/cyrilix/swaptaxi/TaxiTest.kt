package com.cyrilix.swaptaxi

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.cyrilix.R
import com.cyrilix.ble.SerialService
import com.cyrilix.screen.fragment.BleDialogFragment
import com.cyrilix.screen.fragment.WarningDialogFragment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.screen.fragment.ListHistoryFragment
import com.cyrilix.screen.taxi.TaxiActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import stubs.maps.MapStandIn

/** J37: a taxi driver's shift: start, a command to the car, the history, the end. */
@RunWith(AndroidJUnit4::class)
class TaxiTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun start() {
        compose.mainClock.autoAdvance = false
        MapStandIn.install()
        startSignedIn()
    }

    private var screen: ActivityController<TaxiActivity>? = null

    @After
    fun stop() {
        screen?.pause()?.stop()?.destroy() // its shift poll ends with the screen
        BackendStub.stop()
    }

    private fun shown(text: String): Boolean {
        compose.mainClock.advanceTimeByFrame()
        return compose.shows(text)
    }

    /** The shown warning dialog whose argument [key] is [value] (not one that is closing). */
    private fun TaxiActivity.dialog(key: String, value: String): WarningDialogFragment? =
        supportFragmentManager.fragments.filterIsInstance<WarningDialogFragment>()
            .firstOrNull { it.isResumed && !it.isRemoving && it.arguments?.getString(key) == value }

    private fun WarningDialogFragment.ok() {
        // GreyButton ignores taps within a second of the last one (and of boot).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        requireView().findViewById<View>(R.id.buttonOk)!!.findViewById<View>(R.id.card)!!.performClick()
    }

    private fun open(): TaxiActivity {
        screen?.pause()?.stop()?.destroy()
        val intent = Intent(ApplicationProvider.getApplicationContext(), TaxiActivity::class.java)
            .putExtra(TaxiActivity.KEY_SHIFT_ID, "11")
        return Robolectric.buildActivity(TaxiActivity::class.java, intent).setup().also { screen = it }.get()
    }

    private fun startedShift(): TaxiActivity {
        open()
        waitFor("the scheduled shift") { shown("Start shift") }
        compose.button("Start shift").tap()
        waitFor("the start") { "POST taxi/car/11/shift/start" in BackendStub.requests }
        // The sheet takes a newer state only after drawing the request's loading, which a device
        // does within a frame but the test's looper may skip: the screen opened again shows it.
        val taxi = open()
        waitFor("the started shift") { shown("Command") }
        return taxi
    }

    @Test
    fun aDriverStartsTheShiftSendsACommandSeesTheHistoryAndEndsIt() {
        val taxi = startedShift()

        // Bluetooth is off here: the commands go through the server.
        compose.button("Command").tap()
        val command = taxi.getString(R.string.command)
        waitFor("the command dialog") { taxi.dialog(WarningDialogFragment.KEY_TITLE, command) != null }
        taxi.dialog(WarningDialogFragment.KEY_TITLE, command)!!.ok()
        waitFor("the command") { "POST taxi/car/11/command" in BackendStub.requests }
        assertFalse(taxi.isFinishing) // the screen stays for the next command

        // the toolbar's history icon (the second of its icon buttons, after back)
        compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config })[1]
            .tap()
        waitFor("the history") { shown("2025-05-30") }
        (taxi.supportFragmentManager.findFragmentByTag(ListHistoryFragment.TAG) as ListHistoryFragment).dismiss()

        compose.button("End shift").tap()
        // the end's own confirmation, not the command's dialog while it closes
        val endInfo = taxi.getString(R.string.end_shift_info)
        waitFor("the confirmation") { taxi.dialog(WarningDialogFragment.KEY_MESSAGE, endInfo) != null }
        taxi.dialog(WarningDialogFragment.KEY_MESSAGE, endInfo)!!.ok()
        waitFor("the end") { "POST taxi/shift/11/end" in BackendStub.requests }
        waitFor("the shift's summary") { shown("Shift 11 ended") }
    }

    @Test
    fun withBluetoothOnTheCommandsGoOverTheCarsSerialLink() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SerialService::class.java), Robolectric.setupService(SerialService::class.java).onBind(null)
        )
        val taxi = startedShift()
        compose.button("Command").tap()
        waitFor("the Bluetooth dialog") { taxi.supportFragmentManager.findFragmentByTag(BleDialogFragment.TAG) != null }
        val dialog = taxi.supportFragmentManager.findFragmentByTag(BleDialogFragment.TAG)!!.requireView()
        waitFor("the link") { dialog.findViewById<View>(R.id.progressBar)!!.visibility == View.GONE }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        dialog.findViewById<View>(R.id.buttonOpen)!!.findViewById<View>(R.id.card)!!.performClick()
        // the server turns the command into what the car's module is sent
        waitFor("the command") { "POST taxi/ble/1/command" in BackendStub.requests }
        waitFor("the car's answer") { dialog.findViewById<View>(R.id.progressBar)!!.visibility == View.GONE }
    }
}
