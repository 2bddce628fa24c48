/*
 * Builds the battery swap booking screen for one station and sends the booking request. onCreate
 * asks the view model to load the user's cars into evCars, then composes a scaffold whose content
 * follows that load: a spinner while loading, an error, or BookingScreen with a booking button on
 * top. The car selection (idCars), the rate index and the loader flag are Compose states created
 * once in onCreate and shared by BookingScreen, the loader dialog and the booking action. The
 * booking result comes back through swappingOperation, whose single observer hides the loader and
 * either shows the error or closes this screen and opens the reservation timer.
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import com.cyrilix.viewmodel.BookingSwappingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.coreviewmodel.data.swap.StationRates
import com.cyrilix.superapp.adapter.SwapState
import com.cyrilix.superapp.view.TariffCardPager
import com.cyrilix.superapp.view.dpToSp

class BookingSwappingActivity : MvvmAppCompatActivity(){

    /**
     * Holds the booking result; internal so the booking action can hand it to the view model,
     * which posts Event values that responseSwappingOperationUpDate reacts to.
     */
    internal val swappingOperation = Data.DataItem<SwappingOperation>(MutableLiveData())
    /**
     * Filled by getCarsList; the UI reads it through observeAsState, so each posted Event
     * recomposes bookingSwappingContent.
     */
    private val evCars = Data.DataList<CarsUser>(MutableLiveData())
    /**
     * Internal because SetSwappingOperationAction reads swapState and calls setSwappingOperation
     * through this activity.
     */
    internal val bookingSwappingViewModel: BookingSwappingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started before setContent so the first composition already sees whatever Event the load
        // has posted, or null before the first one.
        bookingSwappingViewModel.getCarsList(evCars)
        setContent {
            val carListState = evCars.data.observeAsState()
            val openDialogBookingProgress = remember { mutableStateOf(false) }
            // Starts at 0, which the card border rule in BookingScreen reads as "nothing tapped
            // yet" and so outlines the first card.
            val idCars = remember { mutableStateOf<Int?>(0) }
            val scrollState = rememberScrollState()
            // Seeded from the stored swap's rate position, or 0 when there is no swap; remember
            // keeps later recompositions from resetting what TariffCardPager does with it.
            val rateSwappingPosition = remember {
                mutableStateOf(bookingSwappingViewModel.swapState.swap?.swappingRatePosition ?: 0)
            }
            // remember runs the registration only on the first composition; without it every
            // recomposition would add another LiveData observer, and one Success would finish and
            // start the timer screen several times.
            remember { responseSwappingOperationUpDate(swappingOperation, openDialogBookingProgress) }

            // Loader shown while the swapping operation is pending
            if (openDialogBookingProgress.value) {
                // The empty onDismissRequest and dismissOnClickOutside = false keep the loader up
                // until the observer sets the flag back to false.
                Dialog(
                    onDismissRequest = {  },
                    properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
                ) {
                    // wrapContentHeight with center alignment keeps the spinner compact, since
                    // usePlatformDefaultWidth = false drops the dialog's default width.
                    Box(modifier = Modifier.wrapContentHeight(),contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
            // The toolbar elevation reads the same scrollState as BookingScreen's column: 0 dp
            // while scrolled to the top, 2 dp once the content moves.
            CustomScaffold(
                backgroundColor = colorResource(id = R.color.Fill_Primary) ,
                topBar = {
                    ToolBar(
                        title = stringResource(id = R.string.battery_booking),
                        back = { finish() },
                        backgroundColor = colorResource(id = R.color.Fill_Primary),
                        elevation = if(scrollState.value == 0) 0.dp else 2.dp,
                    )
                }, content = {
                    bookingSwappingContent(
                        carsUser = carListState,
                        idCars = idCars,
                        scrollState = scrollState,
                        rateSwappingPosition = rateSwappingPosition,
                        openBooking = openDialogBookingProgress,
                        onBooking = SetSwappingOperationAction(openDialogBookingProgress, this@BookingSwappingActivity, idCars)
                    )
                })
        }
    }

    /**
     * The car list (BookingScreen) with the booking button at the bottom; the loader while the
     * cars load.
     */
    @Composable
    private fun bookingSwappingContent(
        carsUser: State<Event<List<CarsUser>>?>,
        idCars: MutableState<Int?>,
        scrollState: ScrollState,
        rateSwappingPosition: MutableState<Int>,
        openBooking: MutableState<Boolean>,
        onBooking: () -> Unit
    ) {
        // A null value before the first emission, or any other Event type, draws nothing; an Error
        // shows the exception and closes the screen through the callback.
        when (val cars = carsUser.value) {
            is Event.Loading -> bookingSwappingLoader()
            is Event.SuccessList -> Box(modifier = Modifier.fillMaxSize()) {
                // The button is aligned to the bottom over the scrolling screen, which is why
                // BookingScreen ends with a 74 dp spacer.
                BookingScreen(bookingSwappingViewModel.swapState, idCars, cars.data, scrollState, rateSwappingPosition)
                ButtonColor(
                    R.color.root,
                    R.color.white,
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.booking),
                    onClick = onBooking
                )
            }
            is Event.Error -> showException(cars.error) { finish() }
            else -> {}
        }
    }

    /**
     * Error hides the loader but keeps the screen open so the user can tap again; Success hides
     * it, finishes this activity and starts TimerReservationSwapActivity, so the back stack does
     * not return here.
     */
    private fun responseSwappingOperationUpDate(swappingOperation: Data.DataItem<SwappingOperation>, openBooking: MutableState<Boolean>) {
            swappingOperation.data.observe(this){ t -> when(t){
                is Event.Error-> {
                    showException(t.error)
                    openBooking.value = false
                }
                is Event.Success -> {
                    openBooking.value = false
                    finish()
                    startActivity(Intent(this, TimerReservationSwapActivity::class.java))
                }
                else ->{}
            }
        }

    }
}

@Composable
fun PrevStation() {
}

/**
 * Shows the station name, address and photo, a horizontal row of car cards ordered against the
 * first station's evDictionaryIds, a trailing add-car card and the rate pager; car choice goes
 * into idCars and rate choice into swappingRate.
 */
@Composable
fun BookingScreen(
    swapState: SwapState,
    idCars: MutableState<Int?>,
    listEvCars: List<CarsUser>,
    listCurrentState: ScrollState,
    swappingRate: MutableState<Int>,
) {
    // Looked up once: first station, rate at the current index, with getOrNull giving null for an
    // index out of range; remember has no key, so it does not follow later swappingRate changes on
    // its own.
    val currentRate: MutableState<StationRates?>  = remember { mutableStateOf(swapState.swap?.stations?.getOrNull(0)?.stationRates?.getOrNull(swappingRate.value)) }
    val scrollableState = listCurrentState
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.Fill_Primary))
            .verticalScroll(scrollableState),
    ) {
        Text(
            text = swapState.swap?.name ?: "-",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorResource(id = R.color.Text_AccentPrimary),
            fontSize = 17.dp.dpToSp(),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        Text(
            text = swapState.swap?.address ?: "-",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorResource(id = R.color.Text_Tertiary),
            fontSize = 11.dp.dpToSp(),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
        // Only a non-null empty list gets the placeholder; with images null the check is false and
        // the async painter receives a null url, and with one image it loads images[0].url.
        val painter = if(swapState.swap?.images?.isEmpty() == true){
            painterResource(id = R.drawable.dont_photo)
        }else rememberAsyncImagePainter(
            swapState.swap?.images?.get(0)?.url,
        )
        Image(
            painter =painter,
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .defaultMinSize(minHeight = 100.dp)
                .padding(vertical = 14.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.FillWidth,
        )
        LazyRow(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 24.dp),
        ) {
            // The cars come from sortEvCarsByIds given the first station's evDictionaryIds (empty
            // when there is no station), and an empty list is used when that returns null.
            itemsIndexed(sortEvCarsByIds(listEvCars, swapState.swap?.stations?.getOrNull(0)?.evDictionaryIds ?: emptyList()) ?: emptyList()) { index, item ->
                Spacer(modifier = Modifier.size(16.dp))
                Card(
                    border = BorderStroke(1.dp, if (idCars.value == 0 && index == 0) colorResource(id = R.color.Line_Primary) else {
                        if (item.id != null && idCars.value == item.id) colorResource(id = R.color.Line_Primary) else colorResource(id = R.color.transparent)
                    }),
                    shape = RoundedCornerShape(10.dp),
                    modifier = Modifier
                        .fillMaxSize()
                        .composed {
                            val interactionSource =
                                remember { MutableInteractionSource() }
                            // indication = null removes the press ripple; the interaction source
                            // is remembered inside composed so each card keeps its own.
                            Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ) {
                                // A car with a null id stores 0, which the border rule
                                // treats as no selection, so the first card is highlighted again.
                                idCars.value = item.id ?: 0

                            }
                        },
                    elevation = 0.dp,
                    backgroundColor = colorResource(id = R.color.Back_Primary),
                ) {

                    Row(
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.padding(start = 24.dp, top = 24.dp, bottom = 24.dp),
                    ) {
                        Column {
                            // The same filterEvCarsByStartIds call picks both the label and its
                            // background: false gives dont_compatible on Fill_Error, true gives
                            // compatible on Fill_Accent; a missing dictionaryId is passed as 0.
                            Text(
                                text =
                                stringResource(id = if (!filterEvCarsByStartIds(item.dictionaryId ?: 0, swapState.swap?.stations?.getOrNull(0)?.evDictionaryIds ?: emptyList())) R.string.dont_compatible else R.string.compatible),
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .background(colorResource(id = if (!filterEvCarsByStartIds(item.dictionaryId ?: 0, swapState.swap?.stations?.getOrNull(0)?.evDictionaryIds ?: emptyList())) R.color.Fill_Error else R.color.Fill_Accent))
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                color = colorResource(id = R.color.Text_Complimentary),
                                fontSize = 11.dp.dpToSp(),
                                textAlign = TextAlign.Center,
                            )
                            Text(
                                text =
                                stringResource(
                                    R.string.type_size, item.brand ?: "", item.model ?: ""
                                ),
                                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
                                color = colorResource(id = R.color.Text_Primary),
                                fontSize = 15.dp.dpToSp(),
                            )
                            // Shows "-" when formatEvConnectors returns null; a missing connector
                            // list is passed as empty.
                            Text(
                                text = formatEvConnectors(item.connectorTypes ?: emptyList()) ?: "-",
                                modifier = Modifier.padding(bottom = 4.dp),
                                color = colorResource(id = R.color.Text_Tertiary),
                                fontSize = 13.dp.dpToSp(),
                                fontFamily = FontFamily(
                                    Font(R.font.roboto_mono_regular),
                                ),
                            )
                            Text(
                                text = item.numberplate ?: "-",
                                modifier = Modifier.padding(bottom = 4.dp),
                                color = colorResource(id = R.color.Text_Tertiary),
                                fontSize = 13.dp.dpToSp(),
                                fontFamily = FontFamily(
                                    Font(R.font.roboto_mono_regular),
                                ),
                            )
                            Text(
                                text = item.vin ?: "-",
                                color = colorResource(id = R.color.Text_Tertiary),
                                fontSize = 13.dp.dpToSp(),
                                fontFamily = FontFamily(
                                    Font(R.font.roboto_mono_regular),
                                ),
                            )
                            Spacer(Modifier.weight(1f))
                        }
                        Box(
                            modifier = Modifier
                                .size(width = 140.dp, height = 120.dp)
                                .padding(start = 6.dp)
                                .aspectRatio(1f)
                                .padding(start = 6.dp, top = 26.dp, bottom = 16.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // Only the first media entry is used; a missing list, missing entry or
                            // empty string all pass "" to the painter.
                            Image(
                                painter = rememberAsyncImagePainter(
                                    item.media?.getOrNull(0)?.takeIf { it.isNotEmpty() }
                                        ?: ""),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                alignment = Alignment.CenterStart,
                                contentScale = ContentScale.FillHeight,
                            )
                        }
                    }

                }
            }
            // Always outlined with Line_Primary and always placed after the last car card.
            item {
                Spacer(modifier = Modifier.size(16.dp))
                Card(
                    border = BorderStroke(
                        1.dp,
                        colorResource(id = R.color.Line_Primary),
                    ),
                    shape = RoundedCornerShape(10.dp),
                    modifier = Modifier.fillMaxSize(),
                    elevation = 0.dp,
                    backgroundColor = colorResource(id = R.color.Back_Primary),
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        Text(
                            text = stringResource(id = R.string.add_car),
                            modifier = Modifier.padding(end = 4.dp),
                            color = colorResource(id = R.color.Text_Primary),
                            fontSize = with(LocalDensity.current) {
                                // Converts through LocalDensity directly, where the other texts
                                // use the dpToSp extension.
                                15.dp.toSp()
                            },
                        )
                        Image(
                            painter = painterResource(id = R.drawable.plus_active),
                            contentDescription = null,
                        )
                    }
                }
            }
        }
        // The pager appears only when the first station has a non-null rate list; it shares
        // swappingRate and currentRate with this screen.
        swapState.swap?.stations?.getOrNull(0)?.stationRates?.let {
            TariffCardPager(swappingRate, it, currentRate)
        }
        // Leaves room at the end so the overlaid booking button does not cover the pager.
        Spacer(Modifier.height(74.dp))
    }
}
