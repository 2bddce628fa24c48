package com.cyrilix.map

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.R
import com.cyrilix.account.startBackend
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.RouteActivity
import com.cyrilix.screen.TimerReservationOCPIActivity
import com.cyrilix.screen.TimerReservationSwapActivity
import com.cyrilix.screen.charging.ChargingSessionActivity
import com.cyrilix.screen.fragment.ExceptionFragment
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.viewmodel.BookingSwappingViewModel
import com.cyrilix.viewmodel.NavigationMenuViewModel
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import stubs.device.DevicePosition
import stubs.maps.MapStandIn

/**
 * J1 the map, J2 its filter, J12 the rating after charging; from a location's sheet J4 a start and
 * J5 a roaming booking; J6/J10 the reservation bar.
 */
@RunWith(AndroidJUnit4::class)
class MapTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val centralPark = LatLng(55.7601, 37.6185)   // own network, active
    private val riverMall = LatLng(55.7452, 37.6321)     // own network, not active
    private val partnerHub = LatLng(55.7702, 37.5951)    // roaming (signed-in users only)
    private val swapNorth = LatLng(55.7803, 37.6402)     // battery swap
    private val car = LatLng(55.7539, 37.6208)           // the user's car

    private val shown get() = MapStandIn.markers.map { it.position }

    // startBackend: the stand-in, and Koin's Compose locals on this test's Koin (the sheet's koinViewModel)
    @Before fun setUp() { startBackend(signedIn = false); MapStandIn.install(); compose.mainClock.autoAdvance = false }
    @After fun tearDown() = BackendStub.stop()

    private fun openMap(intent: Intent = Intent(app, NavigationMenuActivity::class.java)) =
        ActivityScenario.launch<NavigationMenuActivity>(intent).also {
            compose.settle()
            MapStandIn.pan(LatLng(55.76, 37.62), 13f)
            compose.settle()
        }

    /** Taps the newest marker at the point (the renderer may keep the one it replaces a moment). */
    private fun tapMarker(at: LatLng) {
        MapStandIn.click(MapStandIn.markers.last { it.position == at })
        compose.settle()
    }

    private fun tap(text: String, substring: Boolean = false) {
        compose.onAllNodesWithText(text, substring)[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.settle()
    }

    /** The intents the app started since the last look. */
    private fun started() = generateSequence { shadowOf(app as android.app.Application).nextStartedActivity }.toList()

    @Test
    fun theMapShowsTheStationsAsClusterItemsAndTheUsersCar() {
        signIn()
        openMap().use {
            // the clustering draws on its own threads, and each camera stop reclusters: a busy machine takes longer
            val stations = listOf(centralPark, riverMall, partnerHub, swapNorth)
            repeat(20) { if (!shown.containsAll(stations)) compose.settle(0.5) }
            assertTrue(shown.containsAll(stations))
            assertEquals(90f, MapStandIn.markers.single { it.position == car }.rotation)

            // a location opens over a swap station's sheet, and its connectors show their rate's price
            tapMarker(swapNorth)
            tapMarker(partnerHub)
            compose.onNodeWithText("Partner Hub").assertExists()
            // the map follows the location (zoom 16): Central Park is off screen until panned back
            assertFalse(centralPark in shown)
            MapStandIn.pan(LatLng(55.76, 37.62), 13f)
            compose.settle()
            tapMarker(centralPark)
            compose.onNodeWithText("Central Park").assertExists()
            val prices = compose.onAllNodesWithText(app.getString(R.string.kvt_price, ""), substring = true).fetchSemanticsNodes()
            assertTrue(prices.isNotEmpty())
            compose.onAllNodesWithText(app.getString(R.string.kvt_price, "-")).assertCountEquals(0)
        }
    }

    @Test
    fun aStartFromAStationsSheetOpensItsSessionWhoseChargeTheBarShows() {
        signIn()
        openMap().use { map ->
            tapMarker(centralPark)
            tap(app.getString(R.string.start_swapping))
            val session = started().single { it.component?.className == ChargingSessionActivity::class.java.name }
            assertTrue(session.getIntExtra("SESSION_ID", 0) > 0)
            compose.settle(12.0) // the map looks at the user's state every 10 s
            compose.onNodeWithText("${app.getString(R.string.charging_underway)} 20%").assertExists()

            // the connector is taken now: a second start is refused, and the screen says so
            tap(app.getString(R.string.start_swapping))
            map.onActivity { assertTrue(it.supportFragmentManager.fragments.any { f -> f is ExceptionFragment }) }
        }
    }

    @Test
    fun aRoamingConnectorIsBookedFromItsSheetAndTheBarOpensTheBooking() {
        signIn()
        openMap().use {
            tapMarker(partnerHub)
            tap(app.getString(R.string.booking))
            tap(app.getString(R.string.yes))
            assertEquals("reservation", BackendStub.state.sessions.single().json.get("status").asString)
            tap("${app.getString(R.string.booking)} ", substring = true) // the bar, "Booking 15:00"
            assertTrue(started().any { it.component?.className == TimerReservationOCPIActivity::class.java.name })
        }
    }

    @Test
    fun aHeldSwapHasABarThatOpensItsTimer() {
        signIn()
        GlobalContext.get().get<BookingSwappingViewModel>()
            .setSwappingOperation(Data.DataItem(MutableLiveData()), 2, 301, null, "personal", null)
        settle()
        openMap().use {
            tap("${app.getString(R.string.booking)} ", substring = true)
            assertTrue(started().any { it.component?.className == TimerReservationSwapActivity::class.java.name })
        }
    }

    @Test
    fun withTheLocationAllowedTheMapOpensOnTheDeviceAndARouteLeadsFromItToAPoint() {
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ActivityScenario.launch<NavigationMenuActivity>(Intent(app, NavigationMenuActivity::class.java)).use {
            compose.settle()
            assertEquals(DevicePosition.at, MapStandIn.camera.target)
        }
        val route = Intent(app, RouteActivity::class.java)
            .putExtra(RouteActivity.KEY_LATITUDE, riverMall.latitude).putExtra(RouteActivity.KEY_LONGITUDE, riverMall.longitude)
        ActivityScenario.launch<RouteActivity>(route).use {
            settle()
            // the Directions answer's line, from the device to the point (5 decimals in its encoding)
            val line = MapStandIn.polylines.single()
            listOf(DevicePosition.at to line.first(), riverMall to line.last()).forEach { (want, got) ->
                assertEquals(want.latitude, got.latitude, 1e-5)
                assertEquals(want.longitude, got.longitude, 1e-5)
            }
        }
    }

    @Test
    fun aGuestTappingAStationGetsTheLoginScreen() {
        openMap().use {
            assertFalse(partnerHub in shown) // roaming points are for signed-in users
            MapStandIn.click(MapStandIn.markers.last { it.position == centralPark }) // the newest render
            assertEquals(LoginActivity::class.java.name, shadowOf(app as android.app.Application).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun theFilterChangesWhichPointsAreLoaded() {
        signIn()
        openMap().use {
            compose.onNodeWithText(app.getString(R.string.free_filter)).performClick()
            compose.settle()
            assertFalse(riverMall in shown)
            assertTrue(centralPark in shown)
            assertEquals(1, userPrefs.getInt(NavigationMenuViewModel.FILTER_SWITCH_FREE, 0))

            compose.onNodeWithContentDescription(app.getString(R.string.filters)).performClick()
            compose.settle()
            compose.onNodeWithText("CHAdeMO").performClick()
            compose.settle()
            assertEquals("3", userPrefs.getString(NavigationMenuViewModel.FILTER_CONNECTOR_TYPES, null))
            assertFalse(centralPark in shown) // no CHAdeMO there
            compose.onNodeWithText("CCS").performClick()
            compose.settle()
            assertTrue(centralPark in shown)
        }
    }

    @Test
    fun afterChargingTheUserRatesTheApp() {
        signIn()
        val intent = Intent(app, NavigationMenuActivity::class.java).putExtra("OPEN_REVIEWS", true)
        ActivityScenario.launch<NavigationMenuActivity>(intent).use {
            compose.settle()
            compose.onAllNodesWithContentDescription("")[4].performClick() // the fifth star
            compose.onNodeWithText(app.getString(R.string.send_feedback)).performClick()
            compose.settle()
            assertTrue("POST app/rating" in BackendStub.requests)
        }
    }
}
