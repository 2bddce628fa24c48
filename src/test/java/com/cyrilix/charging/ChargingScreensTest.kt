/*
 * Opens the charging screens as the host does, through deep links or the app's own intents, and
 * drives them with the compose rule against BackendStub. Each test grants the device permissions,
 * installs MapStandIn, starts the backend and saves a signed-in token before any screen opens.
 * Waits rest on shown text, on calls recorded in BackendStub.requests, or on intents a screen
 * starts. Every launched scenario is recorded so teardown can close it before the backend stops.
 * Some steps call view models directly to learn ids or slots the screens then display.
 */
package com.cyrilix.charging

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import com.cyrilix.R
import com.cyrilix.screen.fragment.session.ItemFilterSessionFragment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.screen.fragment.ExceptionFragment
import com.cyrilix.viewmodel.BookingViewModel
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.TimerReservationActivity
import com.cyrilix.screen.TimerReservationOCPIActivity
import com.cyrilix.screen.charging.BookingActivity
import com.cyrilix.screen.charging.ChargingSessionActivity
import com.cyrilix.screen.charging.OCPIChargingSessionActivity
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.superapp.screen.charging.SessionHistoryActivity
import com.cyrilix.superapp.screen.charging.StationActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import stubs.maps.MapStandIn

/** The charging screens as the host opens them (deep link or the app's own intents), on the stand-in. */
@RunWith(AndroidJUnit4::class)
class ChargingScreensTest {
    /**
     * The rule launches nothing; screens are started with ActivityScenario through open.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Every launched scenario is kept so teardown can close it, even when a test fails midway.
     */
    private val opened = mutableListOf<ActivityScenario<*>>()

    @Before
    fun start() {
        // a device on which the user has allowed what the screens ask for
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS
        )
        // The map is installed before the backend starts and before any screen can ask for it.
        MapStandIn.install()
        BackendStub.start()
        val (access, refresh) = BackendStub.signIn()
        GlobalContext.get().get<SharedPreferenceUtils>().saveToken(TokenRefresh(access, refresh, 0))
    }

    @After
    fun stop() {
        // Screens are closed first, so none is still sending requests when the backend stops.
        opened.forEach { it.close() }
        BackendStub.stop()
    }

    /**
     * Launches the intent and records the scenario for teardown.
     */
    private fun <A : ComponentActivity> open(intent: Intent): ActivityScenario<A> =
        ActivityScenario.launch<A>(intent).also { opened += it }

    /**
     * Builds a VIEW intent for the path on the app's link base. setPackage restricts resolution to
     * this app, so the link opens one of its own activities instead of a chooser.
     */
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/$path"))
        .setPackage(ApplicationProvider.getApplicationContext<android.content.Context>().packageName)

    /**
     * Waits up to seconds × 1000 ms, 10 000 by default, for any node showing the text. On timeout
     * waitUntil throws ComposeTimeoutException.
     */
    private fun await(text: String, seconds: Long = 10) =
        compose.waitUntil(seconds * 1000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Calls are recorded as method and path, such as "POST charging/session/stop", so the string
     * must match exactly.
     */
    private fun awaitCall(call: String) = compose.waitUntil(10_000) { BackendStub.requests.contains(call) }

    /** Taps the first node showing [text] (through its click action: the screens scroll, it may be below the fold). */
    private fun tap(text: String) {
        compose.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        // Twenty rounds of idling plus 25 ms sleeps, about 500 ms, let the tap's posted work and
        // any backend answer land before the next step.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
    }

    /** Waits for a view model's answer, before any screen is open. */
    private fun <T> answer(data: Data.DataItem<T>): T {
        // About 5 s of polling. Only a Success returns; an error event keeps the loop waiting
        // until error("no answer") throws IllegalStateException.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            (data.data.value as? Event.Success)?.let { return it.data }
            Thread.sleep(10)
        }
        error("no answer")
    }

    /** The screen [scenario] started last. */
    private fun started(scenario: ActivityScenario<*>): Intent {
        // nextStartedActivity removes the intent from the shadow's queue. The elvis keeps the
        // first one found, so a later poll cannot overwrite it with null. onActivity runs the
        // lookup on the main thread.
        var next: Intent? = null
        compose.waitUntil(10_000) {
            scenario.onActivity { next = next ?: shadowOf(it).nextStartedActivity }
            next != null
        }
        return next!!
    }

    @Test
    fun j3_j7_j8_aLocationLinkOpensItsGateGivesDirectionsAndLeadsToAStationWhereASessionStarts() {
        val location = open<ComponentActivity>(link("location/1"))
        await("Station 1")
        tap("Open barrier")
        // The gate tap must reach the backend before directions are asked for.
        awaitCall("POST charging/station/1/gate/1/open")
        tap("Get directions station")
        val chooser = started(location)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Directions go out as a chooser that wraps a geo: intent for station 1's coordinates,
        // formatted with six decimals.
        assertEquals("geo:55.760100,37.618500", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        tap("Select station")
        // The intent the location screen started is launched for real, so the station screen can
        // be driven next.
        val station = open<StationActivity>(started(location))
        await("Start charging session")
        tap("Start charging session")
        val session = started(station)
        assertEquals(ChargingSessionActivity::class.java.name, session.component?.className)
        // Any positive SESSION_ID shows that the backend created a session for the start.
        assertTrue(session.getIntExtra("SESSION_ID", 0) > 0)
    }

    @Test
    fun j4_aSessionShowsItsProgressTakesALimitAndStops() {
        // The session is started through the view model first, so the deep link opens an existing
        // session.
        val id = startedSession()
        val session = open<ComponentActivity>(link("session/$id"))
        // The running state appears only after the screen's polling, hence the longer wait.
        await("Charging underway", seconds = 20)
        tap("Setup session")
        await("Energy")
        tap("Energy")
        await("Apply")
        // The sheet's one text field takes the kWh value.
        compose.onNode(hasSetTextAction()).performTextInput("30")
        tap("Apply")
        awaitCall("POST charging/session/$id/limits")
        // The backend's own state, not the screen, proves that 30 was stored as the limit.
        assertEquals(30, BackendStub.state.sessions.single().json.get("limitEnergy").asInt)
        Espresso.pressBack() // closes the conditions sheet
        await("End at 30 kWh")
        tap("End at 30 kWh") // the set limit opens to be edited
        await("Delete condition")
        session.recreate() // the phone is turned: the limit opens again and can be deleted
        await("End at 30 kWh")
        tap("End at 30 kWh")
        tap("Delete condition")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // its buttons take no tap in their first second
        session.onActivity { // the confirmation is a view: its "Yes"
            val item = (it as FragmentActivity).supportFragmentManager.findFragmentByTag(ItemFilterSessionFragment.TAG)!!
            // The "Yes" is a plain view inside the only child fragment of the filter item
            // fragment. Its card view takes the click, so it is reached by ids and clicked
            // directly.
            item.childFragmentManager.fragments.single().requireView().findViewById<View>(R.id.buttonOk)!!.findViewById<View>(R.id.card)!!.performClick()
        }
        // A JSON null limitEnergy in the backend shows that the deletion reached it.
        compose.waitUntil(10_000) { BackendStub.state.sessions.single().json.get("limitEnergy").isJsonNull }
        tap("End charging session")
        awaitCall("POST charging/session/stop")
        // The screen reports the end only after a later poll, hence 20 s.
        await("The charging session is over", seconds = 20)
    }

    @Test
    fun j5_aRoamingConnectorStartsASession() {
        val location = open<ComponentActivity>(link("ocpi-location/101"))
        await("Start charging session")
        tap("Start charging session")
        val session = started(location)
        // A roaming location's start leads to the OCPI session screen, not the own-network one.
        assertEquals(OCPIChargingSessionActivity::class.java.name, session.component?.className)
    }

    @Test
    fun j6_bookingWithoutASlotIsRefused() {
        // Booking screen for booking 12, rate 1 and a Type 2 connector, with no slot picked before
        // the tap.
        val booking = open<BookingActivity>(
            Intent(ApplicationProvider.getApplicationContext(), BookingActivity::class.java)
                .putExtra("BOOKING", 12).putExtra("CONNECTOR_RATES", 1).putExtra("BOOKING_CONNECTOR", "Type 2")
        )
        await("To book")
        tap("To book")
        // The request is still sent; the refusal comes back from the backend.
        awaitCall("POST charging/reservation")
        // Polls the fragment list on the main thread until an ExceptionFragment is shown.
        compose.waitUntil(10_000) {
            var shown = false
            booking.onActivity { shown = it.supportFragmentManager.fragments.any { f -> f is ExceptionFragment } }
            shown
        }
        // A refused booking leaves the backend with no reservation.
        assertTrue(BackendStub.state.reservations.isEmpty())
    }

    @Test
    fun j6_aBookedSlotCountsDownAndIsCancelled() {
        val booking = open<BookingActivity>(
            Intent(ApplicationProvider.getApplicationContext(), BookingActivity::class.java)
                .putExtra("BOOKING", 12).putExtra("CONNECTOR_RATES", 1).putExtra("BOOKING_CONNECTOR", "Type 2")
        )
        val first = Data.DataItem<ReservationSlot>(MutableLiveData())
        GlobalContext.get().get<BookingViewModel>().getReservationSlot(12, first)
        // The screen labels slots by start time. The first slot's startAt is in seconds, so × 1000
        // gives the Date, formatted HH:mm in the default zone: in UTC, startAt 3600 gives "01:00".
        val slot = SimpleDateFormat("HH:mm").format(Date(answer(first).slots.first().startAt * 1000L))
        await(slot)
        tap(slot)
        tap("To book")
        // A successful booking navigates to the map activity.
        assertEquals(NavigationMenuActivity::class.java.name, started(booking).component?.className)
        // single() requires exactly one reservation: the one just booked.
        val id = BackendStub.state.reservations.single().json.get("id").asInt
        open<ComponentActivity>(
            Intent(ApplicationProvider.getApplicationContext(), TimerReservationActivity::class.java).putExtra("BOOKING", id)
        )
        // the screen asks for the reservation as it opens, not a poll's period (2 s) later
        compose.mainClock.autoAdvance = false
        // With the clock held, only 1 s passes, less than the 2 s poll period, so the awaited GET
        // must be the one sent on opening.
        compose.mainClock.advanceTimeBy(1_000)
        awaitCall("GET charging/reservation/$id")
        // The clock runs freely again for the cancel dialog's waits.
        compose.mainClock.autoAdvance = true
        await("Cancel reservation")
        tap("Cancel reservation")
        await("Cancel a reservation")
        tap("Cancel a reservation")
        // The cancel must reach the backend with the reservation's own id.
        awaitCall("POST charging/reservation/$id/cancel")
    }

    @Test
    fun j5_j6_aRoamingReservationCountsDownAndIsCancelled() {
        val held = Data.DataItem<OCPISession>(MutableLiveData())
        // A roaming session in reservation status is created directly, so the timer screen finds
        // it with no intent extras.
        GlobalContext.get().get<BookingViewModel>().startOCPIChargingSession(111, "reservation", held)
        val id = answer(held).id
        val timer = open<TimerReservationOCPIActivity>(Intent(ApplicationProvider.getApplicationContext(), TimerReservationOCPIActivity::class.java))
        await("Cancel reservation")
        tap("Cancel reservation")
        tap("Cancel a reservation")
        // the map it opens covers it
        assertEquals(NavigationMenuActivity::class.java.name, started(timer).component?.className)
        // The timer is taken to CREATED, as a covered activity would be, before the backend state
        // is read.
        timer.moveToState(Lifecycle.State.CREATED)
        // The cancelled reservation's session is found by id and must be completed.
        assertEquals("completed", BackendStub.state.sessions.single { it.json.get("id").asInt == id }.json.get("status").asString)
    }

    @Test
    fun j9_aThirdPartyStationLinkShowsTheStation() {
        open<ComponentActivity>(link("alien/201"))
        await("Hotel Parking")
        // Directions can be asked for on a third-party station.
        tap("Get directions station")
        // a link that ends in a slash opens the same station
        open<ComponentActivity>(link("alien/201/"))
        // The trailing-slash link must show the same station name.
        await("Hotel Parking")
    }

    @Test
    fun j11_theHistoryListsThePastSessions() {
        open<SessionHistoryActivity>(Intent(ApplicationProvider.getApplicationContext(), SessionHistoryActivity::class.java))
        await("1 Park Avenue")
        // The later entry sits below the fold, so the scrollable list is scrolled to it before its
        // energy is awaited.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("7 Station Square"))
        // The awaited value is a roaming session's energy, so the history mixes both kinds of
        // session.
        await("30.2 kWh") // a roaming session's energy
    }

    /** A session the app started on connector 11 (as the station screen does), polled once. */
    private fun startedSession(): Int {
        // Polled once through answer, which returns as soon as a Success arrives.
        val data = Data.DataItem<StartChargingSession>(MutableLiveData())
        GlobalContext.get().get<BookingViewModel>().startChargingSession(11, 1, "starting", "personal", data = data)
        return answer(data).id
    }
}
