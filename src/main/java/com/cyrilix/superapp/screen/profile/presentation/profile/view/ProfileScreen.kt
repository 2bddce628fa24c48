/*
 * Builds the user profile screen with Jetpack Compose. ProfileScreen gets a ProfileViewModel (from
 * Koin unless one is passed in), collects its UI model as Compose State and hands it, with one
 * callback per user action, to the stateless Profile. Profile shows a loader while the model is
 * null. Otherwise it shows one scrolling column: a name and phone header, a horizontal car
 * carousel (CarsSelector with CarCard-style items, an add item and DotsIndicator), titled sections
 * built by SectionColumn, and a delete-profile button. A favorite-car AlertDialog is drawn on top
 * while the model's flag is set. User input flows only through the callbacks back to the
 * ViewModel, and the new state comes back through the collected State.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import android.app.Activity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.ConnectorTypes
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileUiModel
import com.cyrilix.superapp.utils.isNotNullOrEmpty
import com.cyrilix.superapp.view.ObserveLifecycle
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ToolBar
import com.cyrilix.view.loader
import com.cyrilix.view.noRippleClickable
import com.cyrilix.viewmodel.ProfileViewModel
import org.koin.androidx.compose.koinViewModel
import unnamed.CustomScaffold
import unnamed.MenuState

/**
 * Connects the ViewModel to the stateless Profile. The arguments are positional and several share
 * a type: five are () -> Unit, three are (Boolean) -> Unit and three are (Int) -> Unit. Reordering
 * Profile's parameters would therefore still compile but wire the wrong handler. Callbacks that
 * need the Activity are wrapped in lambdas that capture the activity parameter, and the rest are
 * passed as method references.
 */
@Composable
fun ProfileScreen(
    activity: Activity,
    model: ProfileViewModel = koinViewModel<ProfileViewModel>()
) {
    model.ObserveLifecycle(LocalLifecycleOwner.current.lifecycle)
    // Every new value of profileUiModelState recomposes Profile through this State. A null value
    // means the data is not ready yet, and Profile then shows the loader.
    val state = model.profileUiModelState.collectAsState()

    Profile(
        state,
        model::onEditNameClick,
        { model.onAddCarClick(activity) },
        model::onProfileTabClick,
        model::onSwitchNavigate,
        model::onSwitchWidgetTitle,
        model::onSwitchCommandTitle,
        model::onLogoutClick,
        model::onProfileDelClick,
        { menuState: MenuState ->
            model.onMenuClick(
                activity,
                menuState
            )
        },
        model::onCarMakeFavoriteClick,
        { index: Int -> model.onCarCardClick(activity, index) },
        { index: Int -> model.onCarWithNoSensorsCardClick(activity, index) },
        model::onFavoriteCarClick,
        model::onFavoriteCarDialogAgreeClick
    )
}

/**
 * Design-time preview with a fixed model held in remembered state and a no-op lambda for every
 * callback. carsList is empty, so the carousel shows only the add item and no dots.
 * onFavoriteCarClickDialog is false, so the dialog stays hidden.
 */
@[Composable Preview]
private fun ProfilePreview() {
    val state = remember {
        mutableStateOf(
            ProfileUiModel(
                name = "Иван",
                phone = "8 800 555 35 35",
                fullName = "", carsList = listOf(),
                isAuto = false,
                onWidgetTitle = false,
                onFavoriteCarClickDialog = false,
                balance = "3000 руб",
                onCommandTitle = false,
                isBalanceNegative = false
            )
        )
    }
    // The fifteen empty lambdas fill Profile's fifteen callback parameters in order.
    Profile(
        state,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {}
    )
}

/**
 * Stateless screen body. It reads uiModelState.value once per composition of the scaffold content
 * and branches on null: null shows the loader, anything else shows the full profile. The dialog is
 * declared after CustomScaffold and outside its content, and it reads the State again on its own.
 */
@Composable
private fun Profile(
    uiModelState: State<ProfileUiModel?>,
    onEditNameClick: () -> Unit,
    onAddCarClick: () -> Unit,
    onProfileTabClick: (ProfileTab) -> Unit,
    onSwitchNavigate: (Boolean) -> Unit,
    onSwitchWidgetTitle: (Boolean) -> Unit,
    onSwitchCommandTitle: (Boolean) -> Unit,
    onLogoutClick: () -> Unit,
    onProfileDelClick: () -> Unit,
    onMenuClick: (MenuState) -> Unit,
    onCarMakeFavoriteClick: (Int) -> Unit,
    onCarCardClick: (Int) -> Unit,
    onCarWithNoSensorsCardClick: (Int) -> Unit,
    onFavoriteCarClick: () -> Unit,
    onFavoriteCarDialogAgreeClick: () -> Unit,
) {
    // One scroll state serves two places. The content Column scrolls with it, and the toolbar
    // reads its value so elevation is 0.dp at the very top and 2.dp once the column has moved by
    // any amount (for example value 1 already gives 2.dp).
    val listState = rememberScrollState()
    // The ToolBar's right icon triggers logout. Its second argument is an empty lambda, so that
    // action does nothing here.
    CustomScaffold(
        topBar = {
            ToolBar(
                stringResource(R.string.profile),
                {},
                backgroundColor = colorResource(R.color.Fill_Primary),
                elevation = if (listState.value == 0) 0.dp else 2.dp,
                rightIcon = R.drawable.exit,
                rightButton = onLogoutClick
            )
        },
        menuState = MenuState.USER,
        menuListener = onMenuClick,
        backgroundColor = colorResource(R.color.Fill_Primary)
    ) { paddings ->
        val modelState = uiModelState.value

        // Until the ViewModel publishes a model, the else branch shows the loader instead of an
        // empty layout.
        if (modelState != null) {
            // padding(paddings) comes after verticalScroll, so the scaffold insets sit inside the
            // scrolled content and scroll along with it, rather than staying as a fixed frame.
            Column(
                modifier = Modifier
                    .verticalScroll(listState)
                    .padding(paddings)
            ) {
                // SpaceBetween pushes the name block to the left and the tab button to the right
                // edge of the 16.dp-padded row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .padding(start = 8.dp, end = 8.dp, bottom = 16.dp)
                    ) {
                        // The edit icon sits beside the name and is a ripple-free click target
                        // that only calls onEditNameClick.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = modelState.name,
                                color = colorResource(R.color.Text_Primary),
                                fontSize = dpToSp(20.dp),
                                fontWeight = FontWeight.SemiBold,
                            )
                            Icon(
                                painter = painterResource(R.drawable.edit),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .size(16.dp)
                                    .noRippleClickable { onEditNameClick() },
                                tint = colorResource(R.color.Icon_AccentBlue)
                            )
                        }
                        Text(
                            text = modelState.phone,
                            color = colorResource(R.color.Text_Tertiary),
                            fontSize = dpToSp(14.dp),
                        )
                    }
                    // The button's click is routed through profileTabAction with the tab callback,
                    // and its label comes from profileCarButtonContent, which receives the whole
                    // model.
                    Button(
                        onClick = { profileTabAction(onProfileTabClick) },
                        elevation = ButtonDefaults.elevation(defaultElevation = 6.dp),
                        shape = RoundedCornerShape(6.dp),
                        colors = ButtonDefaults.buttonColors(colorResource(id = R.color.Fill_Complimentary))
                    ) {
                        profileCarButtonContent(modelState)
                    }
                }
                // The carousel receives only the car list and the car-related callbacks. Every car
                // index it reports refers to a position in modelState.carsList.
                CarsSelector(
                    modelState.carsList,
                    onAddCarClick,
                    onCarMakeFavoriteClick,
                    onFavoriteCarClick,
                    onCarCardClick,
                    onCarWithNoSensorsCardClick
                )

                // Each section below is wrapped in SectionColumn for its uppercased title. Only
                // the tab callback, or for settings the model and the three switch callbacks, is
                // passed into the section helpers.
                SectionColumn(title = stringResource(R.string.payment_uppercase)) {
                    profileTabSection(tabAction = onProfileTabClick)
                }

                SectionColumn(title = stringResource(R.string.history)) {
                    profileHistorySection(tabAction = onProfileTabClick)
                }

                SectionColumn(title = stringResource(R.string.setting)) {
                    settingsSection(
                        modelState,
                        onSwitchNavigate,
                        onSwitchWidgetTitle,
                        onSwitchCommandTitle
                    )
                }

                SectionColumn(title = stringResource(R.string.about_app_information)) {
                    aboutSection(profileTabAction = onProfileTabClick)
                }

                // Full-width delete button with no elevation. Its click goes straight to
                // onProfileDelClick without a confirmation step in this file.
                Button(
                    onClick = onProfileDelClick,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
                        .fillMaxWidth(),
                    elevation = null,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(colorResource(id = R.color.Fill_Complimentary))
                ) {
                    deleteProfileButtonContent()
                }
            }
        } else {
            loader()
        }
    }

    // The safe call means a null model never opens the dialog. Both a tap outside
    // (onDismissRequest) and the confirm button call onFavoriteCarDialogAgreeClick, so dismissing
    // the dialog is reported the same way as agreeing.
    if (uiModelState.value?.onFavoriteCarClickDialog == true) {
        AlertDialog(
            onDismissRequest = onFavoriteCarDialogAgreeClick,
            confirmButton = {
                Button(
                    onClick = onFavoriteCarDialogAgreeClick,
                    modifier = Modifier.fillMaxWidth(),
                    elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.Fill_Complimentary),
                        contentColor = colorResource(R.color.Text_AccentPrimary)
                    )
                ) { favoriteCarDialogButtonContent() }
            },
            text = favoriteCarDialogText,
            shape = RoundedCornerShape(20.dp)
        )
    }

}

/**
 * Horizontal car carousel with the add-car item always last, plus a dot row under it. Card height
 * comes from the screen width. The width minus 32dp is divided by 2.9 on wider screens and by 2.5
 * otherwise. For example, 360dp gives 328, which is not above 330, so 328 / 2.5 = 131.2dp. 411dp
 * gives 379, so 379 / 2.9 ≈ 130.7dp, which keeps heights close across screen sizes.
 */
@Composable
fun CarsSelector(
    carsList: List<CarsUser>,
    onAddCarClick: () -> Unit,
    onCarMakeFavoriteClick: (Int) -> Unit,
    onFavoriteCarClick: () -> Unit,
    onCarCardClick: (Int) -> Unit,
    onCarWithNoSensorsCardClick: (Int) -> Unit,
) {
    val rootColor = colorResource(id = R.color.Line_Primary)

    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    // 16 * 2 matches 16dp of side spacing on each edge of the screen.
    val widthWithPadding = screenWidth - 16 * 2
    val divider = if (widthWithPadding > 330) 2.9f else 2.5f
    // widthWithPadding is an Int and divider a Float, so the division is done in Float and the
    // height keeps its fraction.
    val heightWithRatio = (widthWithPadding / divider).dp

    // The list state is hoisted here so DotsIndicator can read which item is first visible.
    val lazyListState = rememberLazyListState()

    Column {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = lazyListState
        ) {
            // items gets the count, and the lambda's Int (named carList here) is the item index,
            // which carsSelectorItem receives together with the full list.
            items(carsList.size) { carList ->
                carsSelectorItem(
                    configuration = configuration,
                    carsList = carsList,
                    heightWithRatio = heightWithRatio,
                    onCarMakeFavoriteClick = onCarMakeFavoriteClick,
                    onCarCardClick = onCarCardClick,
                    onCarWithNoSensorsCardClick = onCarWithNoSensorsCardClick,
                    onFavoriteCarClick = onFavoriteCarClick,
                    carList = carList
                )
            }
            // The add-car entry is a separate item after all cars, so it exists even when carsList
            // is empty.
            item {
                carsSelectorAddItem(
                    configuration = configuration,
                    heightWithRatio = heightWithRatio,
                    rootColor = rootColor,
                    onAddCarClick = onAddCarClick
                )
            }
        }
        // There is one dot per car only; the add item gets no dot. When the add item is the first
        // visible item, firstVisibleItemIndex equals carsList.size and no dot is drawn as active.
        // With an empty list no dots are drawn.
        DotsIndicator(
            totalDots = carsList.size,
            currentPage = lazyListState.firstVisibleItemIndex,
            modifier = Modifier
                .padding(top = 6.dp)
                .align(Alignment.CenterHorizontally)
        )
    }
}

/**
 * Draws totalDots circles in a centered row and colors the one whose index equals currentPage. If
 * currentPage is outside 0 until totalDots, every dot uses the inactive color.
 */
@Composable
fun DotsIndicator(
    totalDots: Int,
    currentPage: Int,
    modifier: Modifier = Modifier,
    dotSize: Dp = 4.dp,
    activeDotColor: Color = colorResource(R.color.Icon_AccentBlue),
    inactiveDotColor: Color = colorResource(R.color.Icon_Secondary),
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (index in 0 until totalDots) {
            val color = if (index == currentPage) activeDotColor else inactiveDotColor

            // Each dot is a Canvas of dotSize with 4.dp on either side, so adjacent 4.dp dots are
            // 8.dp apart.
            Canvas(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(dotSize)
            ) {
                // The radius is half the smaller side, so the circle fills the canvas: 4.dp gives
                // a 2.dp radius.
                drawCircle(color = color, radius = size.minDimension / 2)
            }
        }
    }
}

/**
 * One car card: text details on the left and the favorite toggle plus car image on the right.
 * Which click callback runs for the card itself is decided by handleCarCardClick from the car and
 * the two callbacks. The favorite icon's callback depends on the car's current favorite flag.
 */
@Composable
fun CarCard(
    @Suppress("unused") cardWidth: Dp,
    cardHeight: Dp,
    car: CarsUser,
    onCarMakeFavoriteClick: (Int) -> Unit,
    onCarCardClick: (Int) -> Unit,
    onCarWithNoSensorsCardClick: (Int) -> Unit,
    onFavoriteCarClick: () -> Unit,
) {
    Card(
        modifier = Modifier
            .height(cardHeight)
            .padding(start = 16.dp)
            .noRippleClickable {
                // Tapping anywhere on the card outside the favorite icon goes through this handler
                // with both card callbacks.
                handleCarCardClick(car, onCarCardClick, onCarWithNoSensorsCardClick)
            },
        shape = RoundedCornerShape(10.dp),
        backgroundColor = colorResource(R.color.Back_Primary),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight()
                .background(
                    colorResource(R.color.Back_Primary),
                    shape = RoundedCornerShape(10.dp)
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(horizontalAlignment = Alignment.Start) {
                // dictionaryId equal to -1 shows the "being processed" string instead of a name.
                // Otherwise brand and model are formatted into name_car_auto, with null values
                // replaced by empty strings and an empty third argument.
                val carName =
                    if (car.dictionaryId != null && car.dictionaryId == -1) stringResource(R.string.car_being_processed)
                    else stringResource(
                        R.string.name_car_auto,
                        car.brand ?: "",
                        car.model ?: "",
                        ""
                    )

                Text(
                    text = carName,
                    modifier = Modifier.padding(start = 18.dp, top = 22.dp, bottom = 6.dp),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = dpToSp(15.dp)
                )
                // The !! below relies on this check having ruled out null. The connector line is
                // limited to one line in a monospace font.
                if (car.connectorTypes.isNotNullOrEmpty()) {
                    val connectors = car.connectorTypes!!

                    val listString = returnConnectorTypesString(connectors)

                    Text(
                        text = listString,
                        modifier = Modifier.padding(start = 18.dp, bottom = 4.dp),
                        color = colorResource(R.color.Text_Tertiary),
                        fontFamily = FontFamily(
                            Font(R.font.roboto_mono_regular)
                        ),
                        fontWeight = FontWeight.Normal,
                        maxLines = 1
                    )
                }
                // Numberplate and VIN rows appear only for non-empty values; the ?: "" only
                // satisfies the nullable type.
                if (!car.numberplate.isNullOrEmpty())
                    Text(
                        text = car.numberplate ?: "",
                        modifier = Modifier.padding(
                            start = 18.dp,
                            bottom = 4.dp
                        ),
                        color = colorResource(R.color.Text_Tertiary),
                        fontFamily = FontFamily(
                            Font(R.font.roboto_mono_regular)
                        ),
                        fontWeight = FontWeight.Normal,
                    )
                if (!car.vin.isNullOrEmpty())
                    Text(
                        text = stringResource(R.string.vin_item, car.vin ?: ""),
                        modifier = Modifier.padding(
                            start = 18.dp,
                            bottom = 6.dp
                        ),
                        color = colorResource(R.color.Text_Tertiary),
                        fontSize = dpToSp(13.dp),
                        fontFamily = FontFamily(
                            Font(R.font.roboto_mono_regular)
                        ),
                        fontWeight = FontWeight.Normal,
                    )
            }
            Column(horizontalAlignment = Alignment.End) {
                // Only an explicit true counts as favorite, so a null flag shows the unfavorite
                // icon. The favorite icon calls onFavoriteCarClick without any car data. The
                // unfavorite icon hands the car and onCarMakeFavoriteClick to
                // profileScreenMakeFavorite.
                if (car.favorite == true) {
                    Image(
                        painter = painterResource(R.drawable.favorite_car),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 16.dp, end = 16.dp, bottom = 8.dp)
                            .align(Alignment.End)
                            .noRippleClickable { onFavoriteCarClick() }
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.unfavorite_car),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 16.dp, end = 16.dp, bottom = 8.dp)
                            .align(Alignment.End)
                            .noRippleClickable {
                                profileScreenMakeFavorite(
                                    onCarMakeFavoriteClick,
                                    car
                                )
                            }
                    )
                }
                // Coil loads the first media entry. A null or empty media list gives a null model.
                // offset shifts the drawn image 40.dp to the right without changing the space it
                // takes in the column.
                AsyncImage(
                    model = car.media?.firstOrNull(),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(bottom = 24.dp)
                        .height(98.dp)
                        .offset(x = 40.dp),
                    contentScale = ContentScale.FillHeight
                )
            }
        }
    }
}

/**
 * Joins the connector names with ", " between them. For example [A] gives "A" and [A, B, C] gives
 * "A, B, C". An empty list leaves the loop unrun and returns "". The single-element branch gives
 * the same result the loop would.
 */
private fun returnConnectorTypesString(connectors: List<ConnectorTypes>): String {
    var listString = ""
    if (connectors.size == 1) {
        listString = connectors.first().name
    } else {
        connectors.forEachIndexed { index, str ->
            listString =
                if (index == 0) listString.plus(str.name)
                else listString.plus(", ${str.name}")
        }
    }
    return listString
}

@Suppress("FunctionName")
@Composable
internal fun SwitchItem(title: String, isChecked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Local switch state is remembered without a key, so it is seeded from the isChecked argument
    // only on first composition. A later different isChecked from the caller does not move the
    // switch.
    var isChecked = remember { mutableStateOf(isChecked) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(R.color.Back_Primary))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title, style = MaterialTheme.typography.button
                .copy(
                    color = colorResource(id = R.color.Text_Primary),
                    fontSize = dpToSp(14.dp),
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.inter_regular)),
                    letterSpacing = 0.sp,
                    lineHeight = dpToSp(18.dp)
                )
        )

        // On each toggle the local value is flipped first and then the new value is reported, so
        // the callback receives what the switch now shows. The switch is forced to 32 by 14 dp.
        Switch(
            checked = isChecked.value,
            onCheckedChange = {
                isChecked.value = !isChecked.value
                onCheckedChange(isChecked.value)
            },
            modifier = Modifier.size(32.dp, 14.dp),
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(id = R.color.greenConnector),
                checkedTrackColor = colorResource(id = R.color.greenConnector)
            )
        )
    }
}

/**
 * Full-width settings-style row button with the title on the left and a right arrow icon. It has
 * no elevation and only calls onButtonClick.
 */
@Suppress("FunctionName")
@Composable
internal fun ProfileButton(buttonTitle: String, onButtonClick: () -> Unit) {
    Button(
        onClick = onButtonClick,
        modifier = Modifier.fillMaxWidth(),
        elevation = null,
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(colorResource(id = R.color.Back_Primary))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = buttonTitle,
                style = MaterialTheme.typography.button
                    .copy(
                        color = colorResource(id = R.color.Text_Primary),
                        fontSize = dpToSp(14.dp),
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.inter_regular)),
                        letterSpacing = 0.sp,
                        lineHeight = dpToSp(18.dp)
                    )
            )
            Icon(
                painter = painterResource(id = R.drawable.arrow_right),
                contentDescription = null,
                tint = colorResource(id = R.color.Icon_Secondary)
            )
        }
    }
}

/**
 * Section wrapper with 16.dp side spacing. The title is uppercased with Kotlin's
 * locale-independent uppercase() and shown in small semibold tertiary text above the content.
 */
@Composable
private fun SectionColumn(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(
            text = title.uppercase(), modifier = Modifier.padding(
                start = 2.dp,
                bottom = 4.dp
            ),
            color = colorResource(R.color.Text_Tertiary),
            fontSize = dpToSp(12.dp),
            fontWeight = FontWeight.SemiBold,
        )
        // The content runs in this Column's ColumnScope, so callers lay out their items vertically
        // under the title.
        content()
    }
}
