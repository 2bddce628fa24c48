/*
 * Shows a car's functions as a favourites list of at most five entries and a list of other
 * functions, so the user can remove a favourite or add one. onCreate works out the car id from the
 * launching intent, asks MenuControlViewModel to load functions into functionsData, and copies
 * each successful result into the functionsCar Compose state. The composed content reads that
 * state, so it recomposes when the state changes, and it shows a loader until the state is set.
 * Row taps call setSelectedCommandCar with the same functionsData holder and a flag: true adds a
 * favourite, false removes one. Once five favourites exist, adding is blocked by an info dialog.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.cars.Function
import com.cyrilix.coreviewmodel.data.cars.Functions
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.loader
import com.cyrilix.view.noRippleClickable
import com.cyrilix.viewmodel.MenuControlViewModel
import com.cyrilix.viewmodel.URL
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class SelectedTeamsActivity : MvvmAppCompatActivity() {
    companion object {
        const val KEY_WAKEUP_CAR = "WAKEUP_CAR"
        const val KEY_OWNED = "OWNED"
    }
    /**
     * Car id worked out in onCreate, or 0 when the intent gives none. The click handlers in the
     * composed content read this field, not onCreate's local id, so the field must be set before
     * any row can be tapped.
     */
    private var id = 0
    private val menuControlViewModel by viewModel<MenuControlViewModel>()


    /**
     * LiveData holder shared with the view model. The same instance goes to both getFunctions and
     * setSelectedCommandCar, so any event the view model posts there after either call reaches the
     * single observer registered in onCreate.
     */
    private val functionsData = Data.DataItem<Functions>(MutableLiveData())
    /**
     * Null until the first Event.Success arrives. The composed content shows a loader while it is
     * null and the two function lists once it is set. Because it is Compose state, each new value
     * written by the observer triggers recomposition.
     */
    var functionsCar: MutableState<Functions?> = mutableStateOf(null)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A VIEW intent carries the car id as the last path segment of its data
        val id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            // Takes everything after the last "/" and parses it as an Int, so "…/cars/42" gives
            // 42. With no "/" the whole string is parsed. A segment that is not an integer gives
            // 0, the same as a missing "ID_CAR" extra.
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else {
            // Without a VIEW action or data string, the id comes from the "ID_CAR" extra, with 0
            // as the default when the extra is absent.
            intent.getIntExtra("ID_CAR", 0)
        }


        // The local id shadows the field, so it is copied here explicitly for later use by the
        // click lambdas.
        this.id = id

        // The load starts before the observer is attached. LiveData still delivers the latest
        // value to an observer that registers later, so a result posted in between is not lost.
        menuControlViewModel.getFunctions(functionsData, id)

        // Observing with the activity as lifecycle owner means events are delivered only while the
        // activity is at least started, and the observer is removed on destroy. Event kinds other
        // than Success and Error fall through the when and leave the screen unchanged.
        functionsData.data.observe(this) { event ->
            when(event) {
                is Event.Success -> {
                    // This replaces the whole Functions object, so after an add or remove the
                    // lists are rebuilt from the new items on the next composition.
                    functionsCar.value = event.data
                }

                is Event.Error -> {
                    // A failed load or update leaves functionsCar as it was. After an error on the
                    // first load the loader therefore stays on screen.
                    showException(event.error)
                }
            }
        }

        // Everything inside runs again on each recomposition, so the lists below are recomputed
        // from functionsCar every time it changes.
        setContent {
            val scrollState = rememberScrollState()


            val systemUiController = rememberSystemUiController()

            // Remembered across recompositions, so the dialog stays open until it is dismissed or
            // the activity is recreated.
            val stateDialog = remember {
                mutableStateOf(false)
            }

            // This is called on every composition. The identity transform keeps the bg colour
            // unchanged, and darkIcons = false requests light navigation-bar icons.
            systemUiController.setNavigationBarColor(
                colorResource(id = R.color.bg),
                darkIcons = false,
                transformColorForLightContent = { it }
            )


            // Splits items by the favorite flag while keeping their order. A null functionsCar or
            // a null items list gives two empty lists. Example: 7 favourites and 3 others give
            // favorites of size 7 and nonFavorites of size 3.
            val (favorites, nonFavorites) = functionsCar.value?.items?.partition { it.favorite }
                ?: (emptyList<Function>() to emptyList<Function>())
            // A mutable copy is needed so that overflow favourites can be appended after the
            // non-favourites.
            val allTeams = nonFavorites.toMutableList()

            // Only the first five favourites are shown; the rest are listed with the other functions
            if (favorites.size > 5) {
                // With the 7-favourite example, drop(5) appends favourites six and seven, so
                // allTeams holds 3 + 2 = 5 entries.
                allTeams.addAll(favorites.drop(5))
            }

            // Only entries flagged show_on_main_screen and having a non-empty icon_path make it
            // into the lower list. Any other entry, including an overflow favourite, appears in
            // neither list on this screen.
            val mainScreenFunctions = allTeams.filter { it.show_on_main_screen && !it.icon_path.isNullOrEmpty() }


            if (stateDialog.value)
                // Opened only by a tap in the lower list when five or more favourites exist.
                // usePlatformDefaultWidth = false lets the rounded box size itself to the text
                // instead of the platform dialog width.
                Dialog(
                    onDismissRequest = { stateDialog.value = false },
                    properties = DialogProperties(
                        dismissOnClickOutside = true,
                        usePlatformDefaultWidth = false,
                    ),
                ) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(colorResource(id = R.color.white))
                    ) {
                        Text(
                            text = stringResource(R.string.favourites_info_limit),
                            modifier = Modifier.padding(16.dp),
                            color = colorResource(id = R.color.text)
                        )
                    }
                }


            CustomScaffold(
                topBar = {

                    ToolBar(
                        title = stringResource(id = R.string.selected_teams),
                        back = { onBackPressed() },
                        backgroundColor = colorResource(id = R.color.bg),
                        elevation = 0.dp,
                        color = R.color.text
                    )

                },
                backgroundColor = colorResource(id = R.color.bg)
            ) {

                // Null means no successful load has arrived yet, so the else branch below shows
                // the loader.
                if (functionsCar.value != null) {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        Text(
                            text = stringResource(R.string.favourites),
                            modifier = Modifier.padding(8.dp),
                            color = colorResource(id = R.color.mid_gray),
                            fontSize = dpToSp(dp = 14.dp),
                            fontWeight = FontWeight.W600
                        )
                        // An empty favourites list shows a hint text. Otherwise the same limit
                        // text used by the dialog is shown above the rows.
                        if (favorites.size == 0) {
                            Text(
                                text = stringResource(R.string.favourites_info_null),
                                modifier = Modifier.padding(8.dp),
                                color = colorResource(id = R.color.text),
                                fontSize = dpToSp(dp = 14.dp),
                                fontWeight = FontWeight.W400
                            )
                        } else {
                            Text(
                                text = stringResource(R.string.favourites_info_limit),
                                modifier = Modifier.padding(8.dp),
                                color = colorResource(id = R.color.text),
                                fontSize = dpToSp(dp = 14.dp),
                                fontWeight = FontWeight.W400
                            )


                        }


                        // Caps the rendered favourites at five, for example 7 gives 5 and 3 gives
                        // 3, so favorites[i] is always in range.
                        val count = if (favorites.size <= 5) favorites.size else 5

                        // The index i is captured per iteration, so each row's lambdas refer to
                        // their own favourite.
                        for (i in 0 until count) {


                            Row(
                                modifier = Modifier
                                    .noRippleClickable {
                                        // The false flag asks to remove this function from
                                        // favourites for the current car id. The screen updates
                                        // only through whatever the view model later posts to
                                        // functionsData.
                                        menuControlViewModel.setSelectedCommandCar(
                                            functionsData,
                                            this@SelectedTeamsActivity.id,
                                            favorites[i].id, false
                                        )

                                    }
                                    .padding(horizontal = 0.dp, vertical = 4.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(colorResource(id = R.color.white))
                                    .padding(horizontal = 16.dp, vertical = 0.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {

                                // A null icon_path is replaced with an empty string before it is
                                // wrapped in URL, because favourites are not filtered by icon the
                                // way the lower list is.
                                Icon(
                                    painter = rememberAsyncImagePainter(model = URL(favorites[i].icon_path ?: "")),
                                    contentDescription = "", modifier = Modifier
                                        .size(24.dp)
                                        .clip(
                                            RoundedCornerShape(6.dp)
                                        )
                                        .background(colorResource(id = R.color.bg))
                                        .padding(4.dp),
                                    tint = colorResource(id = R.color.text)
                                )

                                Text(
                                    text = favorites[i].name,
                                    modifier = Modifier
                                        .padding(
                                            horizontal = 16.dp,
                                            vertical = 12.dp
                                        )
                                    ,
                                    color = colorResource(id = R.color.text),
                                    fontSize = dpToSp(dp = 14.dp),
                                    fontWeight = FontWeight.W400
                                )

                                // The weighted spacer takes the leftover row width, pushing the
                                // red remove badge to the end of the row.
                                Spacer(Modifier.fillMaxWidth().weight(1f))

                                Box(
                                    modifier = Modifier
                                        .size(20.dp)
                                        .aspectRatio(1f)
                                        .clip(
                                            CircleShape
                                        )
                                        .background(colorResource(id = R.color.red)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "–",
                                        modifier = Modifier.padding(bottom = 2.dp),
                                        color = colorResource(id = R.color.white),
                                        fontSize = dpToSp(dp = 12.dp),
                                        fontWeight = FontWeight.W400,
                                        textAlign = TextAlign.Center
                                    )
                                }

                            }

                        }

                        Text(
                            text = stringResource(R.string.all_teams),
                            modifier = Modifier.padding(start = 8.dp, top = 24.dp, end = 8.dp, bottom = 8.dp),
                            color = colorResource(id = R.color.mid_gray),
                            fontSize = dpToSp(dp = 14.dp),
                            fontWeight = FontWeight.W600
                        )

                        // The lower list is built from mainScreenFunctions, not allTeams, so the
                        // icon and show_on_main_screen filter applies to every row here.
                        for (i in 0 until mainScreenFunctions.size) {


                            Row(
                                modifier = Modifier
                                    .noRippleClickable {

                                        // The check uses the full favourites count, not the five
                                        // shown. With 7 favourites, every tap here, including on
                                        // an overflow favourite, opens the limit dialog instead of
                                        // calling the view model.
                                        if (favorites.size >= 5) {
                                            stateDialog.value = true
                                        } else {
                                            // The true flag asks to add this function to
                                            // favourites. Below five favourites the request goes
                                            // straight to the view model with no local change.
                                            menuControlViewModel.setSelectedCommandCar(
                                                functionsData,
                                                this@SelectedTeamsActivity.id,
                                                mainScreenFunctions[i].id, true
                                            )
                                        }

                                    }
                                    .padding(horizontal = 0.dp, vertical = 4.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(colorResource(id = R.color.white))
                                    .padding(horizontal = 16.dp, vertical = 0.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {


                                Icon(
                                    painter = rememberAsyncImagePainter(model = URL(mainScreenFunctions[i].icon_path ?: "")),
                                    contentDescription = "", modifier = Modifier
                                        .size(24.dp)
                                        .clip(
                                            RoundedCornerShape(6.dp)
                                        )
                                        .background(colorResource(id = R.color.bg))
                                        .padding(4.dp),
                                    tint = colorResource(id = R.color.text)
                                )


                                // Here the text itself takes the weight, so long names wrap before
                                // they reach the green badge instead of pushing it out of the row.
                                Text(
                                    text = mainScreenFunctions[i].name,
                                    modifier = Modifier
                                        .padding(
                                            horizontal = 16.dp,
                                            vertical = 12.dp
                                        )
                                        .weight(1f),
                                    color = colorResource(id = R.color.text),
                                    fontSize = dpToSp(dp = 14.dp),
                                    fontWeight = FontWeight.W400
                                )



                                Box(
                                    modifier = Modifier
                                        .size(20.dp)
                                        .aspectRatio(1f)
                                        .clip(
                                            CircleShape
                                        )
                                        .background(colorResource(id = R.color.green)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "+",
                                        modifier = Modifier.padding(bottom = 2.dp),
                                        color = colorResource(id = R.color.white),
                                        fontSize = dpToSp(dp = 12.dp),
                                        fontWeight = FontWeight.W400,
                                        textAlign = TextAlign.Center
                                    )
                                }

                            }


                        }
                    }

                }
                else
                {
                    // Shown while functionsCar is null. TopStart places the loader in the top-left
                    // corner of the content area.
                    Box(Modifier.background(colorResource(R.color.bg)), Alignment.TopStart) {
                        loader()
                    }
                }
            }

        }
    }


    /**
     * A reusable row with a label and a trailing chevron icon. The whole row is clickable through
     * noRippleClickable and runs click on a tap.
     */
    @Composable
    private fun itemSetting(str: String, click: () -> Unit) {

        Row(
            modifier = Modifier
                .noRippleClickable(click)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(id = R.color.white)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = str,
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    ),
                color = colorResource(id = R.color.text),
                fontSize = dpToSp(dp = 14.dp),
                fontWeight = FontWeight.W400
            )
            Spacer(Modifier.fillMaxWidth().weight(1f))
            Icon(
                painter = painterResource(id = R.drawable.right_climate),
                contentDescription = "", modifier = Modifier
                    .padding(12.dp)
                    .size(14.dp),
                tint = colorResource(id = R.color.icon_gray)
            )
        }
    }

    /**
     * The slide animations apply to the transition that super.onBackPressed starts, so
     * overridePendingTransition has to be called after it, as done here. The toolbar back arrow
     * also calls this method, so both back paths get the same animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.slide_in_left, R.anim.slide_out_right
        );
    }
}
