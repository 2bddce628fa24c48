/*
 * Wraps the profile screen's pieces as scoped composables and click helpers. Most functions here
 * build a piece object from their arguments and invoke it at once. The row and column content
 * functions also hand on their receiver scope, so that content is laid out in the caller's Row or
 * Column. Two small classes turn a plain callback into a function object, and the delete and
 * dialog pieces pass straight through to the lambda values they name.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import android.content.res.Configuration
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileUiModel

/** The balance button beside the name opens the wallet. */
internal fun profileTabAction(tabAction: (ProfileTab) -> Unit) = BalanceTabClick(tabAction)()

/**
 * this is passed on as the RowScope, so the balance text lays out as children of the caller's Row.
 */
@Composable
internal fun RowScope.profileCarButtonContent(uiModel: ProfileUiModel) = BalanceTextContent(uiModel)(this)

@Composable
internal fun ColumnScope.profileTabSection(tabAction: (ProfileTab) -> Unit) = PaymentSectionContent(tabAction)(this)

/**
 * invoke runs inside with, so both the piece object and the outer ColumnScope are implicit
 * receivers when it resolves.
 */
@Composable
internal fun ColumnScope.profileHistorySection(tabAction: (ProfileTab) -> Unit) =
    with(SessionAndNotificationButtons(tabAction)) { invoke() }

/**
 * The three switch callbacks are passed on in this order. Swapping two of them would wire each
 * toggle to the wrong setting without any compile error, since all three share the type (Boolean)
 * -> Unit.
 */
@Composable
internal fun ColumnScope.settingsSection(
    uiModel: ProfileUiModel,
    onSwitchNavigate: (Boolean) -> Unit,
    onSwitchWidgetTitle: (Boolean) -> Unit,
    onSwitchCommandTitle: (Boolean) -> Unit
) = with(ProfileSwitches(uiModel, onSwitchNavigate, onSwitchWidgetTitle, onSwitchCommandTitle)) { invoke() }

@Composable
internal fun ColumnScope.aboutSection(profileTabAction: (ProfileTab) -> Unit) =
    with(ProfileLinkButtons(profileTabAction)) { invoke() }

@Composable
internal fun RowScope.deleteProfileButtonContent() = lambda1(this)

@Composable
internal fun RowScope.favoriteCarDialogButtonContent() = lambda2(this)

/**
 * This is kept as a value, not a function, so it can be handed directly to any slot that takes a
 * composable lambda.
 */
internal val favoriteCarDialogText: @Composable () -> Unit = lambda3

/**
 * heightWithRatio is passed as its plain dp number through .value, and carList goes in with the
 * receiver scope when the built item is invoked.
 */
@Composable
internal fun LazyItemScope.carsSelectorItem(
    configuration: Configuration,
    carsList: List<CarsUser>,
    heightWithRatio: Dp,
    onCarMakeFavoriteClick: (Int) -> Unit,
    onCarCardClick: (Int) -> Unit,
    onCarWithNoSensorsCardClick: (Int) -> Unit,
    onFavoriteCarClick: () -> Unit,
    carList: Int
) = CarsSelectorItem(
    configuration, carsList, heightWithRatio.value, onCarMakeFavoriteClick, onCarCardClick,
    onCarWithNoSensorsCardClick, onFavoriteCarClick, 0
)(this, carList)

@Composable
internal fun LazyItemScope.carsSelectorAddItem(
    configuration: Configuration,
    heightWithRatio: Dp,
    rootColor: Color,
    onAddCarClick: () -> Unit
) = AddCarItemContent(configuration, heightWithRatio, rootColor, onAddCarClick)(this)

/**
 * This function chooses neither callback itself. It builds CarCardClickAction with both of them
 * and runs it right away.
 */
internal fun handleCarCardClick(car: CarsUser, onCarCardClick: (Int) -> Unit, onCarWithNoSensorsCardClick: (Int) -> Unit) =
    CarCardClickAction(car, onCarCardClick, onCarWithNoSensorsCardClick)()

/**
 * The action is run immediately, so calling this function performs the click instead of returning
 * a handler.
 */
internal fun profileScreenMakeFavorite(onCarMakeFavoriteClick: (Int) -> Unit, car: CarsUser) =
    MakeFavoriteClickAction(onCarMakeFavoriteClick, car)()

/**
 * A callback wrapped as a function object. Invoking it calls onAddCarClick and nothing else.
 */
class AddCarClickAction(private val onAddCarClick: () -> Unit) : () -> Unit {
    override fun invoke() = onAddCarClick()
}

/**
 * Invoking it only forwards to onFavoriteCarClick.
 */
class FavoriteCarClickAction(private val onFavoriteCarClick: () -> Unit) : () -> Unit {
    override fun invoke() = onFavoriteCarClick()
}
