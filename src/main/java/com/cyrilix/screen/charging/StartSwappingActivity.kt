/*
 * Shows the screen that starts a battery swap: the activity asks its view model for the user's
 * cars, then draws the station header, a car carousel and the rate pager once they load, and
 * submits a swap request for the chosen car and rate. The chosen car and rate live as Compose
 * state in the activity and are copied up from the body's own state through LaunchedEffect. The
 * swap result arrives through a LiveData observed with the activity as owner. While the request
 * runs, a blocking loader dialog is shown, and on success this screen is replaced by the
 * reservation timer screen. Three top-level helpers decide car compatibility, connector text and
 * carousel order.
 */
package com.cyrilix.screen.charging

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.screen.TimerReservationSwapActivity
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.viewmodel.StartSwappingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.coreviewmodel.data.cars.ConnectorTypes
import com.cyrilix.superapp.adapter.SwapState
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.TariffCardPager

/**
 * Activity hosting the swap start flow; it owns the two LiveData holders that the view model fills
 * and the Compose tree observes.
 */
internal class StartSwappingActivity : MvvmAppCompatActivity() {

    /**
     * Resolved lazily through Koin; its swapState supplies the station, images and rates that
     * every part of the screen reads.
     */
    private val startSwappingViewModel: StartSwappingViewModel by viewModel()

    /**
     * Holder for the car list request; the body reads it through observeAsState, so its value is
     * null until the first event is posted.
     */
    private val evCars = Data.DataList<CarsUser>(MutableLiveData())
    /**
     * Holder for the swap request result; it is observed only by responseSwappingOperationUpDate,
     * not by Compose.
     */
    private val swappingOperation = Data.DataItem<SwappingOperation>(MutableLiveData())

    /**
     * Starts the car load before composing, so the first frame normally sees either null or a
     * loading event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands evCars to the view model, which posts the loading, list and error events that
        // startSwappingBody switches on.
        startSwappingViewModel.getCarsList(evCars)

        setContent {

            // Used both as the scaffold background and as the toolbar colour, so the toolbar
            // blends with the page.
            val colorPrimary = colorResource(id = R.color.Fill_Primary)
            // Recomposes the screen each time the view model posts a new car event.
            val cars by evCars.data.observeAsState()
            // Drives the blocking loader: it is set to true when the start button is pressed and
            // reset to false by either response branch in responseSwappingOperationUpDate.
            val callApi = remember { mutableStateOf(false) }
            // Chosen car id, where 0 means no explicit choice yet; it is read only when the
            // request is built.
            val idCars = remember { mutableStateOf(0) }
            // Shared by the toolbar, for its elevation, and by the scrolling column in
            // StartingScreen.
            val scrollState = rememberScrollState()
            // Starts from the rate position stored in swapState, or 0 when no swap is loaded; this
            // index selects the stationRates entry used for the request.
            val ratePosition =
                remember { mutableStateOf(startSwappingViewModel.swapState.swap?.swappingRatePosition?:0) }

            // Keyed on Unit, so the LiveData observer is registered once, on first composition,
            // not on every recomposition.
            LaunchedEffect(Unit) { responseSwappingOperationUpDate(swappingOperation, callApi) }

            // Blocking loader while the swapping request is running
            if (callApi.value) {
                // onDismissRequest does nothing and outside taps are disabled, so the user cannot
                // close the loader; only a response resetting callApi removes it.
                Dialog(
                    onDismissRequest = {},
                    DialogProperties(
                        dismissOnClickOutside = false,
                        usePlatformDefaultWidth = false
                    ),

                    ) {
                    // Indeterminate spinner only; no progress value exists for the swap request.
                    CircularProgressIndicator()
                }
            }

            // The start action reads every request field from the first station: the station id,
            // plus the id, payment and emspId of the rate at the current ratePosition. The car id
            // is whatever idCars holds at that moment, so it is still 0 if the user never tapped a
            // card.
            CustomScaffold(
                backgroundColor = colorPrimary,
                topBar = {
                    ToolBar(
                        stringResource(id = R.string.start_swapping_battery_title),
                        { finish() },
                        backgroundColor = colorResource(id = R.color.Fill_Primary),
                        elevation = (if (scrollState.value == 0) 0 else 2).dp
                    )
                },
                content = {
                    startSwappingBody(
                        carsEvent = cars,
                        setIdCars = { idCars.value = it },
                        scrollState = scrollState,
                        chargingRatePosition = ratePosition.value,
                        setChargingRatePosition = { ratePosition.value = it },
                        setSwappingOperation = {
                            callApi.value = true

                            val startSwappingViewModel = startSwappingViewModel
                            val swappingOperation = swappingOperation
                            val carId = idCars.value
                            val stationId = this.startSwappingViewModel.swapState.swap?.stations?.get(0)?.id
                            val payId = this.startSwappingViewModel.swapState.swap?.stations?.get(0)?.stationRates?.get(ratePosition.value)?.id
                            val payType = this.startSwappingViewModel.swapState.swap?.stations?.get(0)?.stationRates?.get(ratePosition.value)?.payment
                            val serviceoId = this.startSwappingViewModel.swapState.swap?.stations?.get(0)?.stationRates?.get(ratePosition.value)?.emspId
                            startSwappingViewModel.setSwappingOperation(swappingOperation, carId, stationId, payId, payType, serviceoId)
                        }
                    )
                })
        }
    }

    /**
     * The car list (StartingScreen) with the start button at the bottom; the loader while the cars
     * load. The chosen car and rate go back to the screen through the setters.
     */
    @Composable
    private fun startSwappingBody(
        carsEvent: Event<List<CarsUser>>?,
        setIdCars: (Int) -> Unit,
        scrollState: ScrollState,
        chargingRatePosition: Int,
        setChargingRatePosition: (Int) -> Unit,
        setSwappingOperation: () -> Unit
    ) {
        // Local copies of the car and rate choices; StartingScreen writes to these, and the
        // effects below push each change up to the activity.
        val idCars = remember { mutableStateOf(0) }
        // Seeded only on first composition from chargingRatePosition; later changes to that
        // parameter do not reset it.
        val ratePosition = remember { mutableStateOf(chargingRatePosition) }
        // Runs on first composition and again whenever the chosen car changes, so the activity's
        // idCars always matches this state.
        LaunchedEffect(idCars.value) { setIdCars(idCars.value) }
        // Same mirroring for the rate index, keeping the activity's ratePosition equal to what the
        // pager last set.
        LaunchedEffect(ratePosition.value) { setChargingRatePosition(ratePosition.value) }
        // A null event, before the view model posts anything, falls into the else branch and draws
        // nothing.
        when (carsEvent) {
            is Event.Loading -> startSwappingLoader()
            is Event.SuccessList -> Box(modifier = Modifier.fillMaxSize()) {
                // The button is drawn after StartingScreen in the same Box, so it floats over the
                // bottom of the scrolling content.
                StartingScreen(startSwappingViewModel.swapState, idCars, carsEvent.data, scrollState, ratePosition)
                // Pressing it runs the activity's start action, which turns on the loader and
                // sends the request.
                ButtonColor(
                    R.color.root,
                    R.color.white,
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.start_swapping),
                    onClick = setSwappingOperation
                )
            }
            is Event.Error -> showException(carsEvent.error) { finish() }
            else -> {}
        }
    }

    /**
     * Maps swap request results to UI: errors are shown and the loader is dropped, and success
     * leaves this screen for the timer screen. Other event types are ignored.
     */
    private fun responseSwappingOperationUpDate(
        swappingOperationData: Data.DataItem<SwappingOperation>,
        callApi: MutableState<Boolean>,
    ) {
        // Observing with the activity as lifecycle owner means results are delivered only while
        // the activity is at least started, and the observer is removed on destroy.
        swappingOperationData.data.observe(this) {
            // Null values posted to the LiveData are skipped.
            it?.let {
                when (it) {
                    is Event.Error -> {
                        // The error is shown first, then the loader is hidden so the user can
                        // retry with the same choices.
                        showException(it.error)
                        callApi.value = false
                    }
                    is Event.Success -> {
                        // The loader is cleared before leaving, so the dialog is not left up if
                        // finishing is delayed.
                        callApi.value = false
                        // finish() only marks the activity to close, so the startActivity call
                        // below still runs, and back from the timer screen does not return here.
                        finish()
                        startActivity(
                            Intent(this,
                                TimerReservationSwapActivity::class.java)
                        )
                    }
                    else -> {}
                }
            }
        }
    }

}

/**
 * Station header, car carousel and rate pager for the first station of swapState. Car and rate
 * choices are written into the MutableState objects passed in, so the caller sees them.
 */
@Composable
fun StartingScreen(
    swapState: SwapState,
    idCars: MutableState<Int>,
    listEvCars: List<CarsUser>,
    listCurrentState: ScrollState,
    swappingRate: MutableState<Int>
) {
    // Read once from the rate at the initial swappingRate index and remembered; later index
    // changes do not recompute it. It is handed to TariffCardPager.
    val option = remember { mutableStateOf(swapState.swap?.stations?.get(0)?.stationRates?.get(swappingRate.value)) }
    // Scrolls with the shared listCurrentState, which is what moves the toolbar's elevation from 0
    // to 2 dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.Fill_Primary))
            .verticalScroll(listCurrentState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Station name, with "-" when no swap data is loaded.
        Text(
            text = swapState.swap?.name ?: "-",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorResource(R.color.root),
            fontSize = dpToSp(17.dp),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        // Station address, with the same "-" fallback.
        Text(
            text = swapState.swap?.address ?: "-",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorResource(R.color.grey),
            fontSize = dpToSp(11.dp),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )


        // Only an empty, non-null image list selects the bundled placeholder; a null list gives
        // false here and goes to the async painter with a null model.
        val urlImage = if (swapState.swap?.images?.isEmpty() == true) {
            painterResource(R.drawable.dont_photo)
        } else {
            rememberAsyncImagePainter(
                model = swapState.swap?.images?.get(0)?.url,
            )
        }

        // Fills the width at any image height but keeps at least 100 dp, so a slow or missing
        // image still reserves space.
        Image(
            painter = urlImage,
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .defaultMinSize(minHeight = 100.dp)
                .padding(vertical = 14.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.FillWidth
        )
        // Horizontal carousel of the user's cars, followed by one trailing loading placeholder
        // item.
        LazyRow(
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp)
        ) {
            // Sorted on each composition so that cars compatible with the first station come
            // first; the index used for the default highlight refers to this sorted order.
            itemsIndexed(sortEvCarsByIds(listEvCars, swapState.swap?.stations?.get(0)?.evDictionaryIds ?: emptyList())) {index, it ->
                Spacer(modifier = Modifier.size(16.dp))
                // While no car is chosen (0), the first sorted card is drawn as selected; after a
                // tap, only the card whose non-null id equals idCars is.
                val borderColor = if (idCars.value == 0 && index == 0) {
                    colorResource(R.color.root)
                } else {
                    if (it.id != null && idCars.value == it.id) colorResource(R.color.root) else colorResource(
                        R.color.transparent
                    )
                }
                // The click handler uses a remembered interaction source with no indication, so
                // taps change the border but show no ripple.
                Card(
                    modifier = Modifier.fillMaxSize().composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                if (!(swapState.swap?.images?.isEmpty() == true)){
                                    idCars.value = it.id ?: 0
                                }
                            }
                        )
                    },
                    shape = RoundedCornerShape(10.dp),
                    backgroundColor = colorResource(id = R.color.white),
                    border = BorderStroke(width = 1.dp, color = borderColor),
                    elevation = 0.dp
                ) {
                    // Text column on the left, car image on the right.
                    Row(
                        modifier = Modifier.padding(top = 24.dp, bottom = 24.dp, start = 24.dp, end = 0.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Badge, name, connectors, plate and VIN stacked top to bottom.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // A car with no dictionaryId is checked as 0; for example, with
                            // station ids [4, 9], dictionaryId 9 is labelled compatible and null
                            // is not.
                            val status =  if(!filterEvCarsByStartIds(it.dictionaryId ?: 0, swapState.swap?.stations?.get(0)?.evDictionaryIds ?: emptyList())){
                                stringResource(R.string.dont_compatible)
                            }else{
                                stringResource(R.string.compatible)
                            }
                            // The badge colour repeats the same check, red for not compatible and
                            // green for compatible, so text and colour always agree.
                            Text(
                                text = status,
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .background(
                                        colorResource(
                                            if (!filterEvCarsByStartIds(
                                                    it.dictionaryId ?: 0,
                                                    swapState.swap?.stations?.get(0)?.evDictionaryIds
                                                        ?: emptyList()
                                                )
                                            ) R.color.red
                                            else R.color.green
                                        )
                                    )
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                color = colorResource(id = R.color.white),
                                fontSize = dpToSp(11.dp),
                                textAlign = TextAlign.Center
                            )
                            // Brand and model are passed into the formatted string resource, with
                            // empty strings when missing.
                            Text(
                                text = stringResource(R.string.type_size, it.brand ?: "", it.model ?: ""),
                                modifier = Modifier.padding(bottom = 4.dp, top = 8.dp),
                                color = colorResource(id = R.color.Text_Primary),
                                fontSize = dpToSp(15.dp)
                            )
                            // Monospaced list of connector names, empty when the car has none.
                            Text(
                                text = formatEvConnectors(it.connectorTypes ?: emptyList()),
                                modifier = Modifier.padding(bottom = 4.dp),
                                color = colorResource(id = R.color.grey),
                                fontSize = dpToSp(13.dp),
                                fontFamily = FontFamily(Font(R.font.roboto_mono_regular))
                            )
                            // Number plate, or "-" when missing.
                            Text(
                                text = it.numberplate ?: "-",
                                modifier = Modifier.padding(bottom = 4.dp),
                                color = colorResource(id = R.color.grey),
                                fontSize = dpToSp(13.dp),
                                fontFamily = FontFamily(Font(R.font.roboto_mono_regular))
                            )
                            // VIN, or "-" when missing.
                            Text(
                                text = it.vin ?: "-",
                                color = colorResource(id = R.color.grey),
                                fontSize = dpToSp(13.dp),
                                fontFamily = FontFamily(Font(R.font.roboto_mono_regular))
                            )
                            // Pushes the text to the top of the column when the row is taller than
                            // its content.
                            Spacer(Modifier.weight(1f))
                        }
                        // Fixed-size slot for the car picture, so cards stay aligned when images
                        // differ or fail to load.
                        Box(
                            modifier = Modifier
                                .size(140.dp, 120.dp)
                                .padding(start = 6.dp)
                                .aspectRatio(1.0f)
                                .padding(start = 6.dp, top = 26.dp, bottom = 16.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // Takes the first media entry, or an empty model when the car has no
                            // media.
                            val imageUrl = it.media?.getOrNull(0) ?: ""
                            val painter =
                                rememberAsyncImagePainter(if (imageUrl.isNullOrEmpty()) "" else imageUrl)
                            // Scales to the slot height and pins the picture to the left edge.
                            Image(
                                painter = painter,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                alignment = Alignment.CenterStart,
                                contentScale = ContentScale.FillHeight
                            )
                        }
                    }
                }
            }
            // Always appended after the cars, whatever the list length.
            item{
                // ClassicLoadingPlaceholder is shown as the last carousel item.
                ClassicLoadingPlaceholder()
            }
        }
        // The pager is drawn only when the first station has a rate list; it receives
        // swappingRate, so rate changes flow back up through the body.
        swapState.swap?.stations?.get(0)?.stationRates?.let {
            option.let { it1 -> TariffCardPager(swappingRate,
                it,
                it1
            ) }
        }
        // Bottom gap so the end of the scrolling content can move above the overlaid start button.
        Spacer(modifier = Modifier.height(74.dp))
    }
}

        /**
         * True when the car's dictionary id is in the station's list; an empty list makes every
         * car incompatible.
         */
        fun filterEvCarsByStartIds(evCars: Int, evDictionaryIds: List<Int>): Boolean {
            return evDictionaryIds.contains(evCars)
        }
        /**
         * Joins connector names with ", ": two connectors named A and B give "A, B", and an empty
         * list gives an empty string.
         */
        fun formatEvConnectors(evCars: List<ConnectorTypes>): String {
            return evCars.joinToString(separator = ", ") { connector ->
                "${connector.name}"
            }
        }

        /**
         * compareBy puts false before true, so compatible cars come first, then ascending id, with
         * null ids first. With station ids [5] and cars (id 3, dict 7), (id 9, dict 5), (id 1,
         * dict 5), the order is ids 1, 9, 3. A null dictionaryId never matches, so such a car
         * sorts as incompatible.
         */
        fun sortEvCarsByIds(evCars: List<CarsUser>, evDictionaryIds: List<Int>): List<CarsUser> {
            return evCars.sortedWith(compareBy(
                { !evDictionaryIds.contains(it.dictionaryId) }, // Compatible first
                { it.id } // Then by id
            ))
        }
