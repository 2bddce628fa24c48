/*
 * Shows the trip history of one car and lets the car's owner hide single trips. onCreate takes the
 * car id from a deep link or an intent extra. onResume asks TravelHistoryViewModel to fill the
 * carData and historyTripsData holders, and the Compose tree in setContent redraws from them
 * through observeAsState. A hide request goes through putTrip into delHistoryTripsData, whose
 * observer fetches the trips again on success, so the list is redrawn from a fresh load rather
 * than edited in place. Errors from the trip and hide holders are reported by showException in the
 * observers, not by the composition.
 */
package com.cyrilix.screen

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.HistoryTrips
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.formatFloat
import com.cyrilix.superapp.view.getGeocodeAddress
import com.cyrilix.superapp.view.itemHistory
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.dialogLoader
import com.cyrilix.view.dividingLine
import com.cyrilix.view.noRippleClickable
import com.cyrilix.view.ToolBar
import com.cyrilix.viewmodel.TravelHistoryViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.CustomScaffold

internal class TravelHistoryActivity : MvvmAppCompatActivity() {

    /**
     * Intent extra keys for starting this screen; onCreate reads the car id under KEY_ID_CAR.
     */
    companion object {
        const val KEY_ID_CAR = "ID_CAR"
        const val KEY_ID_RIDE = "ID_RIDE"
    }

    /**
     * Car id passed to every view-model call below; it is set in onCreate before any load and
     * stays 0 when neither the deep link nor the extra supplies one.
     */
    var id: Int = 0

    /**
     * Obtained through Koin's viewModel delegate, so it is scoped to this activity and kept across
     * configuration changes.
     */
    private val travelHistoryViewModel: TravelHistoryViewModel by viewModel()
    /**
     * The view model writes Event values into these holders and the activity only reads them; the
     * trip list arrives as Event.SuccessList, Error or Loading.
     */
    private val historyTripsData: Data.DataList<HistoryTrips> =
        Data.DataList(MutableLiveData())
    /**
     * Car details; only the owned flag is read, to decide whether hide icons appear.
     */
    private val carData: Data.DataItem<Cars> =
        Data.DataItem(MutableLiveData())
    /**
     * Result of a hide request: Success triggers a reload of the trips, and Loading shows the
     * loader dialog.
     */
    val delHistoryTripsData: Data.DataItem<Int> = Data.DataItem(MutableLiveData())

    /**
     * Order matters: id is resolved first because the observers, the dialogs and onResume all use
     * it, while the first data load is left to onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //присвоение id
        // Проверяем, есть ли данные с веб-страницы
        if (intent.action == Intent.ACTION_VIEW && intent.dataString != null) {
            // For a deep link the car id is the last path segment, so ".../cars/42" gives
            // 42. A segment that is not a plain integer leaves the id at 0.
            id = intent.data?.lastPathSegment?.toIntOrNull() ?: 0
        }
        else{
            // Without a deep link the id comes from the KEY_ID_CAR extra, with 0 when the extra is
            // absent.
            id = intent?.getIntExtra(KEY_ID_CAR, 0)!!
        }
        //ошибки с загрузкой поездок и данных с сервера
        historyTripsData.data.observe(this) { event ->
            if (event is Event.Error) {
                showException(event.error) { }
            }
        }
        // Chains a hide request to a reload: a Success fetches the trips again for the same car id
        // into historyTripsData, so the shown list follows the server's state after the hide.
        delHistoryTripsData.data.observe(this) { event ->
            if (event is Event.Success) {
                travelHistoryViewModel.getTrips(historyTripsData, id)
            }
            if (event is Event.Error) {
                showException(event.error) { }
            }
        }
        // Each observeAsState turns a LiveData holder into Compose state, so any new Event the
        // view model posts recomposes this block.
        setContent {
            val historyTripsDataValue = historyTripsData.data.observeAsState()
            val delHistoryTripsDataValue = delHistoryTripsData.data.observeAsState()
            val carDataValue = carData.data.observeAsState()
            // Ownership flag; it starts false, so no hide icons show until the car load succeeds.
            val owned = remember { mutableStateOf(false) }

            // Запомнить состояние прокрутки для экрана
            val scrollState = rememberScrollState()
            val systemUiController = rememberSystemUiController()
            isSystemInDarkTheme()
            // The navigation bar is painted with the background colour; darkIcons false keeps
            // light icons, and the identity transform applies the colour unchanged.
            systemUiController.setNavigationBarColor(
                color = colorResource(R.color.Back_Primary),
                darkIcons = false,
                transformColorForLightContent = { it }
            )
            // While the hide request is pending, the loader dialog is shown. The reload after a
            // successful hide runs once, in the delHistoryTripsData observer in onCreate.
            when (delHistoryTripsDataValue.value) {
                is Event.Success -> {}
                is Event.Loading -> {
                    dialogLoader(this@TravelHistoryActivity)
                }

                else -> {}
            }
            val colorFill = colorResource(R.color.Fill_Primary)
            // Toolbar elevation follows the scroll position: 0dp while the list is at the top and
            // 2dp once scrollState.value is above 0, so a shadow appears only after scrolling.
            CustomScaffold(
                topBar = {
                    ToolBar(
                        title = stringResource(R.string.travel_history), back = {
                            backToPrevious(this)
                        }, backgroundColor = colorResource(R.color.Fill_Primary),
                        elevation = (if (scrollState.value == 0) 0 else 2).dp
                    )
                },
                backgroundColor = colorFill,
                content = { paddings ->
                    when (val state = carDataValue.value) {
                        is Event.Success -> {
                            // A null owned value counts as not owned.
                            owned.value = state.data.owned ?: false
                        }

                        is Event.Loading -> {

                            // The loader is shown while the car loads, independently of the trip
                            // list state handled below.
                            dialogLoader(this@TravelHistoryActivity)
                        }

                        else -> {

                        }
                    }
                    when (val state = historyTripsDataValue.value) {
                        is Event.SuccessList -> {

                            val trips: List<HistoryTrips> = state.data

                            // One scrolling column holds every trip, and its scrollState is the
                            // same one that drives the toolbar elevation.
                            Column(
                                modifier = Modifier
                                    .verticalScroll(scrollState)
                                    .fillMaxSize()
                                    .padding(16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {

                                // Indices are iterated instead of items because the click handler
                                // needs the list and a position, and the hide dialog needs
                                // trips[i].id.
                                for (i in trips.indices) {
                                    Column(
                                        modifier = Modifier.noRippleClickable {
                                            // The whole list and the tapped index are handed to
                                            // tripClickAction.
                                            tripClickAction(
                                                this@TravelHistoryActivity, trips, i
                                            )
                                        },
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start,
                                    ) {
                                        Row(verticalAlignment = Alignment.Bottom) {
                                            // Day number plus full month name, in the language
                                            // named by R.string.language; a new formatter is built
                                            // for each trip on each recomposition.
                                            val dateFormat = SimpleDateFormat(
                                                "dd MMMM", Locale(stringResource(R.string.language))
                                            )
                                            // rideStart is in seconds; multiplying by 1000L gives
                                            // the millisecond Long that Date expects.
                                            val date = dateFormat.format(Date(trips[i].rideStart * 1000L))
                                            Text(
                                                text = date,
                                                modifier = Modifier.padding(
                                                    start = 4.dp, top = 20.dp, end = 4.dp,
                                                    bottom = 6.dp
                                                ),
                                                color = colorResource(R.color.Text_Primary),
                                                fontSize = 17.dp.dpToSp()
                                            )
                                            // The weighted spacer takes the free width and pushes
                                            // the hide icon to the row's right edge.
                                            Spacer(Modifier
                                                .fillMaxWidth()
                                                .weight(1f))
                                            // The hide icon appears only for an owned car.
                                            if(owned.value){
                                                Icon(painter = painterResource(R.drawable.quill_eye_closed),
                                                    contentDescription = "",
                                                    modifier = Modifier
                                                        .padding(6.dp)
                                                        .size(22.dp)
                                                        .noRippleClickable {
                                                            // Confirmation dialog: Yes sends putTrip with this
                                                            // car id and the trip's own id, with the result
                                                            // going into delHistoryTripsData; No only dismisses,
                                                            // so nothing is sent.
                                                            val alertDialog: AlertDialog =
                                                                AlertDialog
                                                                    .Builder(this@TravelHistoryActivity)
                                                                    .setTitle(
                                                                        resources.getString(
                                                                            R.string.are_you_sure
                                                                        )
                                                                    )
                                                                    .setMessage(
                                                                        resources.getString(
                                                                            R.string.you_really_want_hide_this_trip
                                                                        )
                                                                    )
                                                                    .setPositiveButton(
                                                                        resources.getString(
                                                                            R.string.yes
                                                                        ),
                                                                        DialogInterface.OnClickListener { dialog, which ->
                                                                            travelHistoryViewModel.putTrip(
                                                                                delHistoryTripsData,
                                                                                id,
                                                                                trips[i].id
                                                                            )
                                                                        })
                                                                    .setNegativeButton(
                                                                        resources.getString(
                                                                            R.string.not
                                                                        ),
                                                                        DialogInterface.OnClickListener { dialog, which ->
                                                                            dialog.dismiss()
                                                                        })
                                                                    .create()
                                                            alertDialog.show()
                                                        },
                                                    tint = colorResource(R.color.Icon_Secondary)
                                                )
                                            }
                                        }

                                        Box(
                                            modifier = Modifier.padding(bottom = 10.dp),
                                            contentAlignment = Alignment.TopStart
                                        ) {
                                            dividingLine()
                                        }
                                        // The text starts as "lat, lng", for example "12.5,
                                        // 45.25", or "0.0, 0.0" for a missing point. remember
                                        // keeps it across recompositions, so geocoded text written
                                        // later is not reset to coordinates.
                                        val startAddress = remember {
                                            mutableStateOf(
                                                "${trips[i].startPoint?.lat ?: 0.0}, ${
                                                    trips[i].startPoint?.lng ?: 0.0
                                                }"
                                            )
                                        }
                                        val endAddress = remember {
                                            mutableStateOf(
                                                "${trips[i].endPoint?.lat ?: 0.0}, ${
                                                    trips[i].endPoint?.lng ?: 0.0
                                                }"
                                            )
                                        }
                                        // Geocoding runs in a coroutine on the view model's scope
                                        // and overwrites both strings; because they are Compose
                                        // state, the rows below recompose once the text arrives.
                                        // The launch sits in the composition body, so each
                                        // recomposition of this item starts it again.
                                        travelHistoryViewModel.viewModelScope.launch {
                                            startAddress.value = getGeocodeAddress(this@TravelHistoryActivity, trips[i].startPoint)
                                            endAddress.value = getGeocodeAddress(this@TravelHistoryActivity, trips[i].endPoint)
                                        }

                                        // Start and finish rows show clock times with the default
                                        // locale and time zone, after converting seconds to
                                        // milliseconds.
                                        itemHistory(
                                            R.drawable.solar_map_point_add_linear,
                                            startAddress.value,
                                            SimpleDateFormat("HH:mm").format(
                                                Date(trips[i].rideStart * 1000)
                                            )
                                        )
                                        itemHistory(
                                            R.drawable.solar_map_point_add_linear_end,
                                            endAddress.value,
                                            SimpleDateFormat("HH:mm").format(
                                                Date(trips[i].rideFinish * 1000)
                                            )
                                        )
                                        // The distance row formats odometerMileage with
                                        // formatFloat and inserts it into the km string.
                                        itemHistory(
                                            R.drawable.route_history,
                                            stringResource(R.string.distance_item),
                                            stringResource(
                                                R.string.km,
                                                formatFloat(trips[i].odometerMileage)
                                            )
                                        )
                                        // Duration is in seconds, split into hours, minutes and
                                        // seconds: 3725 gives 3725/3600 = 1, (3725/60)%60 = 62%60
                                        // = 2 and 3725%60 = 5, shown as "01:02:05". Hours are not
                                        // wrapped, so 100000 shows "27:46:40".
                                        itemHistory(
                                            R.drawable.mingcute_time_line,
                                            stringResource(R.string.duration_item),
                                            String.format(
                                                "%02d:%02d:%02d", trips[i].duration / 3600,
                                                (trips[i].duration / 60) % 60, trips[i].duration % 60
                                            )
                                        )
                                        // The charge row appears only when both the start and end
                                        // levels exist; these checks are what let the !! reads
                                        // below succeed.
                                        if (trips[i].socStart != null && trips[i].socEnd != null) {
                                            // End minus start, formatted with "%+d" so the sign
                                            // always shows: 80 to 65 gives "-15", and 20 to 35
                                            // gives "+15".
                                            val diffSoc = trips[i].socEnd!! - trips[i].socStart!!
                                            itemHistory(
                                                R.drawable.mingcute_charge,
                                                stringResource(R.string.charge_level),
                                                stringResource(
                                                    R.string.percentage_difference,
                                                    trips[i].socStart!!,
                                                    trips[i].socEnd!!,
                                                    String.format("%+d", diffSoc),
                                                )
                                            )
                                        }
                                        // The fuel row follows the same presence rule and
                                        // signed-difference format as the charge row.
                                        if (trips[i].fuelStart != null && trips[i].fuelEnd != null) {
                                            val diffFuel = (trips[i].fuelEnd!! - trips[i].fuelStart!!)
                                            itemHistory(
                                                R.drawable.mingcute_fuel,
                                                stringResource(R.string.fuel_level),
                                                stringResource(
                                                    R.string.percentage_difference,
                                                    trips[i].fuelStart!!,
                                                    trips[i].fuelEnd!!,
                                                    String.format("%+d", diffFuel),
                                                )
                                            )
                                        }
                                    }

                                }
                            }
                        }

                        is Event.Loading -> {

                            // The loader is shown while the trip list loads; an Error draws
                            // nothing here because the observer in onCreate reports it.
                            dialogLoader(this@TravelHistoryActivity)
                        }

                        else -> {

                        }
                    }
                })
        }
    }

    /**
     * Loading runs on every resume, not only on creation, so returning from another screen
     * refreshes both the car and its trips.
     */
    override fun onResume() {
        super.onResume()
        travelHistoryViewModel.getCar(carData, id)
        travelHistoryViewModel.getTrips(historyTripsData, id)
    }
    /**
     * After the default back handling, a slide-in-left, slide-out-right animation replaces the
     * default transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
