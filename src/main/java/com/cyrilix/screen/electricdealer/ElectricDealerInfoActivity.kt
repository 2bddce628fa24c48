/*
 * Shows the details of one electric car picked by an id passed in the launching intent. onCreate
 * reads the id, then hands two empty LiveData holders to the view model: one for the car's info
 * and one for the list of cars. The Compose UI observes both holders. Once the info arrives it
 * draws a header with colour swatches, dimensions, battery data, a "see also" pager of the other
 * cars with a dot indicator, and a footer. The pager's pages come from listCarsPager, which is
 * filled during composition and read through the pager's pageCount lambda, so the list must be
 * filled before the pager measures.
 */
package com.cyrilix.screen.electricdealer

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.BottomCenter
import androidx.compose.ui.Alignment.Companion.Center
import androidx.compose.ui.Alignment.Companion.TopStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.OriginalSize
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.electrodealer.InfoCarDealer
import com.cyrilix.coreviewmodel.data.electrodealer.Items
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ItemElectricCar
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.ElectricDealerInfoViewModel
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

/**
 * A Compose-based screen built on MvvmAppCompatActivity, with its view model injected by Koin.
 */
class ElectricDealerInfoActivity : MvvmAppCompatActivity() {
    val electricDealerInfoViewModel: ElectricDealerInfoViewModel by viewModel()

    /**
     * The view model is given this holder in onCreate and the UI observes its LiveData. Until a
     * value is set, observeAsState yields null and no content is drawn.
     */
    private val listCars : Data.DataItem<ResultList<Items>> = Data.DataItem(MutableLiveData())
    /**
     * Holder for the selected car's details, also given to the view model in onCreate. Its Event
     * value decides between loader, error and detail views.
     */
    private val infoCar : Data.DataItem<InfoCarDealer> = Data.DataItem(MutableLiveData())

    /**
     * Id of the car being shown, read from the KEY_CAR_ID extra. It is 0 when the extra is absent.
     */
    var carId: Int = 0
    /**
     * Index of the last tapped colour swatch, written by the swatch click handler next to the
     * Compose state carColor.
     */
    var carColorImage = 0

    /**
     * Other cars shown in the "see also" pager, in first-seen order. Entries are only ever
     * appended, never removed, and the pager's page count is read from its size.
     */
    val listCarsPager : ArrayList<Items> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getIntExtra falls back to 0 when the extra is missing, while the !! throws if the
        // activity has no intent at all.
        carId = intent?.getIntExtra(KEY_CAR_ID, 0)!!

        // carId must be assigned above before this call, otherwise the info would be requested for
        // id 0.
        electricDealerInfoViewModel.getCarInfo(carId, infoCar)
        electricDealerInfoViewModel.getListCar(listCars)

        setContent {

            // One scroll state is shared by the top bar and the LazyColumn. The bar's elevation
            // becomes 4.dp once the first item has scrolled out of view, and stays 0.dp while it
            // is visible.
            val state = rememberLazyListState()

            // Both observed values are null until their LiveData is first set, which keeps the
            // body blank until the car list has a value.
            val list by listCars.data.observeAsState()
            val infoCarDealer by infoCar.data.observeAsState()

            // The title comes from the KEY_CAR_NAME extra, or is empty when that extra is missing.
            CustomScaffold(
                modifier = Modifier.testTag("ELECTRIC_DEALER_INFO_ROOT_VIEW"),
                topBar = {
                    TopAppBar(
                        title = { Text(intent?.getStringExtra(KEY_CAR_NAME).orEmpty()) },
                        navigationIcon = {
                            IconButton(onClick = { finish() }) {
                                // Tapping the back arrow finishes the activity and returns to the
                                // previous screen.
                                Icon(Icons.Filled.ArrowBack, contentDescription = null)
                            }
                        },
                        elevation = if (state.firstVisibleItemIndex > 0) 4.dp else 0.dp,
                    )
                },
                content = { list?.let { loadListCars(it, infoCarDealer, state) } },
            )
        }
    }

    /**
     * Chooses the view for the car-info Event. Loading shows a loader on the primary background,
     * Error shows the exception, and Success renders the details. Any other Event, including null,
     * draws nothing.
     */
    @Composable
    internal fun loadListCars(list: Event<ResultList<Items>>?, carInfo: Event<InfoCarDealer>?, state: LazyListState) {
        when (carInfo) {
            is Event.Loading -> Box(
                modifier = Modifier.background(colorResource(R.color.Fill_Primary)),
                contentAlignment = TopStart,
            ) { loader() }

            is Event.Error -> showException(carInfo.error) {}

            is Event.Success -> {

                // Holds one image per colour, in the order of carInfo.colors. A position in this
                // list is the colour index that the swatches and carColor use.
                val carColor = carInfo.data.colors.map { it.image }

                // Makes one remembered painter per colour image. OriginalSize loads each image at
                // its own size rather than the size of the swatch.
                val listColorsCars: List<AsyncImagePainter> = carColor.map {
                    rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(it)
                            .size(OriginalSize)
                            .build()
                    )
                }

                // The list Event is passed on untouched, so the "see also" section can show its
                // own error or success state separately from the car info.
                renderCarInfo(state, carInfo.data, list, listColorsCars)
            }
            else -> {}
        }
    }

    /**
     * Draws the detail page as one LazyColumn with these items: header with swatches, dimensions
     * card, battery data, "see also" pager and footer.
     */
    @Composable
    private fun renderCarInfo(state: LazyListState, carInfo: InfoCarDealer, list: Event<ResultList<Items>>?, listColors: List<AsyncImagePainter>) {

        // The starting selected colour comes from the KEY_CAR_COLOR_INFO extra, or 0 when absent.
        // remember keeps later taps across recompositions, and the same state object is passed to
        // the footer.
        val carColorState = remember { mutableStateOf(intent?.getIntExtra(KEY_CAR_COLOR_INFO, 0)!!) }
        var carColor by carColorState

        // The pageCount lambda reads listCarsPager.size each time it is called. After the list is
        // filled during composition, the pager sees the new count without a new state.
        val pagerState =
            rememberPagerState(initialPage = 0, pageCount = { listCarsPager.size })

        LazyColumn(
            modifier = Modifier
                .background(colorResource(R.color.Fill_Primary))
                .fillMaxSize(),
            state = state,
        ) {
            // Inside this scope this@with means carInfo. In the nested with blocks below it means
            // sizeDimensions or batterySpecifications instead.
            with(carInfo) {
                item {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth()
                        ) {
                            // Shows the model name in bold at 24.dp converted to sp.
                            Text(
                                this@with.model,
                                fontSize = dpToSp(24.dp),
                                fontWeight = FontWeight.Bold,
                                color = colorResource(R.color.Text_Primary)
                            )
                            // Shows the kWTH value from carInfo followed by a literal unit label.
                            Text(
                                text = "${this@with.kWTH} kWTH",
                                fontSize = dpToSp(14.dp),
                                color = colorResource(R.color.Text_Secondary)
                            )
                        }
                        // The swatch row shares the Box with the text column above it. The 52.dp
                        // vertical padding pushes the swatches below the title and the kWTH line.
                        LazyRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 52.dp),
                            content = {
                                item {
                                    // The spacers at the start and end inset the first and last
                                    // swatch by 32.dp while still letting the row scroll edge to
                                    // edge.
                                    Spacer(modifier = Modifier.width(32.dp))
                                }
                                items(listColors.size) { id ->
                                    Image(painter = listColors[id],
                                        contentDescription = "",
                                        modifier = Modifier
                                            .padding(horizontal = 4.dp)
                                            .size(
                                                if (id == carColor) 60.dp
                                                else 50.dp
                                            )
                                            .clip(CircleShape)
                                            .clickable { carColorImage = id; carColor = id })
                                }
                                item {
                                    // Trailing spacer that matches the leading one.
                                    Spacer(modifier = Modifier.width(32.dp))
                                }
                            }
                        )
                    }
                }

                item {
                    // Rebinds this@with to the dimensions object, so the call below receives
                    // sizeDimensions and not carInfo.
                    with(this@with.sizeDimensions) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                                .background(colorResource(R.color.Fill_Secondary),RoundedCornerShape(16.dp))
                                .padding(16.dp),
                            contentAlignment = Center
                        ) {
                            // this@with here is carInfo.sizeDimensions, drawn centred in a rounded
                            // card with the secondary fill.
                            CarDimensionsData(this@with)
                        }
                    }

                }

                item {
                    // Here this@with is carInfo.batterySpecifications, which is passed to its own
                    // composable.
                    with(this@with.batterySpecifications) {
                        BatterySpecificationsData(this@with)
                    }
                }
            }

            // The "see also" section is only drawn once the list Event is non-null. The current
            // car's id is passed so that car is left out of the pager.
            item {
                list?.let {
                    loadListCars(
                        it, carInfo.id, pagerState
                    )
                }
            }
            // The footer receives the activity in two parameters, the list Event, the car info,
            // the shared pager state and the colour state that the swatches change.
            item {
                list?.let { carInfoFooter(this@ElectricDealerInfoActivity, it, carInfo, pagerState, this@ElectricDealerInfoActivity, carColorState) }
            }
        }
    }

    /**
     * Renders the "see also" block for the car-list Event. Error shows the exception, Success
     * shows the title, pager and dots, and any other Event shows nothing.
     */
    @Composable
    private fun loadListCars(
        list: Event<ResultList<Items>>,
        idCar: Int,
        pagerState: PagerState,
    ) {
        when (list) {
            is Event.Error -> showException(list.error) {}
            is Event.Success -> {
                // Scroll state for the dot indicator row, separate from the pager's own state.
                val listElectricCars = rememberLazyListState()
                // The dot click handlers use this scope to run the suspending animateScrollToPage.
                val coroutineScope = rememberCoroutineScope()

                // This runs on every recomposition, and the `in` check stops repeats. For example,
                // items with ids 1, 2 and 3 and idCar 2 leave listCarsPager as [1, 3], however
                // often this runs.
                list.data.items.forEach {
                    if (it.id != idCar && it !in listCarsPager) listCarsPager.add(it)
                }

                // In a fixed 230.dp box, the title sits at the top, the pager in the centre and
                // the dots at the bottom, all layered in one Box.
                Box(
                    modifier = Modifier
                        .height(230.dp)
                        .padding(top = 16.dp)
                ) {

                    // The "see also" title is inset 32.dp from the start, like the colour swatches
                    // above.
                    Text(
                        text = stringResource(R.string.see_also),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 32.dp)
                            .align(TopStart),
                        color = colorResource(R.color.Text_Primary),
                        fontSize = dpToSp(16.dp),
                        fontWeight = FontWeight.Bold
                    )

                    // Each page index is a position in listCarsPager, so a page and its dot share
                    // the same index.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Center)
                            .padding(vertical = 12.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) { page ->
                        ItemElectricCar(
                            item = listCarsPager[page],
                            listener = {
                                startActivity(
                                    Intent(this@ElectricDealerInfoActivity, ElectricDealerInfoActivity::class.java)
                                        .putExtra(KEY_CAR_ID, listCarsPager[page].id)
                                )
                            }
                        )
                    }

                    // This Box centres the indicator row along the bottom of the block.
                    Box(
                        modifier = Modifier.fillMaxWidth()
                            .align(BottomCenter),
                        contentAlignment = Center
                    ) {
                        // The dots are kept within a 140.dp wide row. When there are more dots
                        // than fit, the LazyRow inside scrolls.
                        Row(
                            modifier = Modifier.width(140.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Keys are car ids, which matches the id that normalizedItemPosition
                            // looks up below. The dot for the current page uses the primary text
                            // colour.
                            LazyRow(
                                state = listElectricCars,
                                content = {
                                    // Page indicator: dots shrink towards the edges, tapping one scrolls the pager
                                    itemsIndexed(listCarsPager, key = { _, item -> item.id }) { index, item ->
                                        Box(
                                            modifier = Modifier
                                                .padding(horizontal = 4.dp)
                                                .size(8.dp)
                                                .scale(1F - (abs(
                                                    listElectricCars.layoutInfo.normalizedItemPosition(item.id)
                                                ) / 10f))
                                                .clip(CircleShape)
                                                .background(
                                                    colorResource(
                                                        if (pagerState.currentPage == index) R.color.Text_Primary
                                                        else R.color.Text_Secondary
                                                    )
                                                )
                                                .clickable {
                                                    // Tapping a dot animates the pager to the page with
                                                    // the same index.
                                                    coroutineScope.launch { pagerState.animateScrollToPage(index) }
                                                }
                                        )
                                    }
                                }
                            )
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Offset of the visible item with [key] from the viewport centre, relative to half the viewport;
     * 0 when the item is not visible.
     */
    fun LazyListLayoutInfo.normalizedItemPosition(key: Any): Float {
        // When no visible item has this key, the function returns 0, which leaves that dot at full
        // scale.
        val item = visibleItemsInfo.firstOrNull { it.key == key } ?: return 0f
        // This is the start offset that would put the item exactly in the centre. For a viewport
        // of 0 to 140 and an item of size 16, it is (140 + 0 - 16) / 2 = 62.
        val offset =
            (viewportEndOffset + viewportStartOffset - item.size) / 2f
        // Continuing that example, an item at offset 0 gives (0 - 62) / 62 = -1, at 62 gives 0 and
        // at 124 gives 1. A dot scale of 1 - |value| / 10 then runs from 1.0 in the centre to 0.9
        // at the edges.
        return (item.offset - offset) / offset
    }

    /**
     * Intent extra keys under which this screen expects the car id, its display name and the
     * initially selected colour index.
     */
    companion object {
        const val KEY_CAR_ID = "CAR_ID"
        const val KEY_CAR_NAME = "CAR_NAME"
        const val KEY_CAR_COLOR_INFO = "CAR_COLOR_INFO"
        const val KEY_CAR_COLOR = "CAR_COLOR"
    }
}
