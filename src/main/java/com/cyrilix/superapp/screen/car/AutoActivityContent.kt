/*
 * Renders the body of the car screen: either a setup column when there are no pages, or a
 * horizontal pager with one page per label. The page labels come from a shared list held in a
 * reference holder, and each page's position is found by looking up its label's index in that
 * list. The family, rent and taxi pages all receive the same Dp state, so they share one value
 * across pages. The composable reads view-model flags and global Variables to decide what to show,
 * and its click handlers write them back, which drives later recompositions.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.ListRent
import com.cyrilix.coreviewmodel.data.ListTaxi
import com.cyrilix.superapp.view.dashedBorder
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.noRippleClickable

import kotlin.jvm.internal.Ref

/**
 * Holds the pager state, list scroll states, data states and dialog flag for one screen, so the
 * composable body can be invoked with only the scaffold padding.
 */
internal class AutoActivityContent(
    private val count: Ref.ObjectRef<ArrayList<String>>,
    private val activity: AutoActivity,
    private val demo: Boolean,
    private val pagerState: PagerState,
    private val listState: MutableState<Dp>,
    private val listFamilyCarsState: LazyListState,
    private val listRentState: LazyListState,
    private val listTaxiState: LazyListState,
    private val familySharingState: State<Event<List<Cars>>>,
    private val rentState: State<Event<List<ListRent>>>,
    private val showCarErrorDialogState: MutableState<Boolean>,
    private val taxiState: State<Event<List<ListTaxi>>>,
) {
    /**
     * The padding parameter `it` is accepted but never applied to any modifier here.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(
        it: PaddingValues,
    ) {
        // The label list is read on each composition: an empty list selects the setup column, and
        // any entry selects the pager.
        if (count.element.isEmpty()) {
            // No pages yet: offer adding a car or enabling demo mode
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The add button is shown only while the view model's stateAddCar flag is true,
                // and a click clears that flag.
                if (activity.autoViewModel.stateApp.stateAddCar) {
                    Text(
                        text = stringResource(id = R.string.add_plus),
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .dashedBorder(
                                1.dp,
                                10.dp,
                                colorResource(id = R.color.root),
                            )
                            .padding(
                                horizontal = 16.dp,
                                vertical = 13.dp,
                            )
                            .noRippleClickable {
                                // The progress indicator is turned on, the add button is hidden,
                                // and the business details are cleared before navigating to the
                                // detail screen with no car. This keeps the detail screen from
                                // seeing stale business data.
                                activity.stateProgresWhiteVisible(true)
                                activity.autoViewModel.stateApp.stateAddCar = false
                                Variables.detailsAutoBusiness = null
                                activity.toDetail(null)
                            },
                        color = colorResource(id = R.color.root),
                        fontSize = 16.dp.dpToSp(),
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // The demo offer needs both the view-model flag and a false `demo` constructor
                // value. Because `demo` is fixed for this instance, a click here hides the button
                // by clearing stateDemo, not by changing `demo`.
                if (activity.autoViewModel.stateApp.stateDemo && !demo) {
                    Text(
                        text = stringResource(id = R.string.enable_demo_mode),
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = 16.dp,
                                vertical = 12.dp,
                            )
                            .border(
                                1.dp,
                                color = colorResource(id = R.color.grey),
                                shape = RoundedCornerShape(10.dp),
                            )
                            .padding(
                                horizontal = 16.dp,
                                vertical = 12.dp,
                            )
                            .noRippleClickable {
                                // This sets the global demo flag, which the profile and taxi pages
                                // below also read.
                                Variables.enableDemoMode = true
                                activity.autoViewModel.stateApp.stateDemo = false
                            },
                        color = colorResource(id = R.color.grey),
                        fontSize = 16.dp.dpToSp(),
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        } else {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.BottomCenter,
                propagateMinConstraints = false,
            ) {
                // The when branches are not constants, so they are tested in order and the first
                // equal index wins. A label missing from the list gives indexOf -1, which matches
                // no page position. For example, if the list holds only the taxi label at 0 and
                // the profile label at 1, page 0 shows the taxi list and page 1 shows the profile.
                // Both the family and rent lookups return -1 and are skipped.
                HorizontalPager(
                    pagerState,
                    Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.Top,
                ) { pagePosition: Int ->
                    when (pagePosition) {
                        count.element.indexOf(Variables.FAMILY_SHARING) -> {
                            ListFamilyCars(
                                activity,
                                familySharingState,
                                listFamilyCarsState,
                                listState,
                            )
                        }

                        // The rent label is matched against the localized string resource, so the
                        // list must hold exactly the text that getString returns.
                        count.element.indexOf(activity.getString(R.string.rent)) -> {
                            ListRentCars(
                                activity,
                                listRentState,
                                demo,
                                rentState,
                                listState,
                            ) {
                                // The rent list reports a car error through this callback, which
                                // only raises the flag.
                                showCarErrorDialogState.value = true
                            }
                            // The dialog lives inside the rent page and stays composed while the
                            // flag is true. Its dismiss callback clears the flag, which removes it
                            // on the next recomposition.
                            if (showCarErrorDialogState.value) {
                                CarErrorDialog { showCarErrorDialogState.value = false }
                            }
                        }

                        count.element.indexOf(Variables.PROFILE) -> {
                            ListProfileAuto(activity, demo) {
                                // The profile callback refreshes the activity's views only when
                                // demo mode is off; in demo mode it does nothing.
                                if (!Variables.enableDemoMode) {
                                    activity.setVisibleViews()
                                }
                            }
                        }

                        count.element.indexOf(Variables.TAXI) -> {
                            // In demo mode the tariff name is fixed. Otherwise it is taken from
                            // the first taxi whose tariff equals "Standard" exactly
                            // (case-sensitive). If the list is null or no taxi matches, the result
                            // is an empty string.
                            ListTaxi(tariffName = if (Variables.enableDemoMode) {
                                "Demo-Tarif"
                            } else {
                                activity.autoViewModel.stateApp.list_taxis?.find {
                                    it.tariff
                                        .equals(
                                            "Standard",
                                        )
                                }?.tariffName.orEmpty()
                            }, state = listTaxiState, recipe = listState, taxi = taxiState)
                        }

                        // A page whose position matches none of the labels above shows the
                        // progress image.
                        else -> {
                            Image(
                                painter = painterResource(id = R.drawable.progress_circle),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth(),
                            )
                        }
                    }
                }
            }
        }
    }
}
