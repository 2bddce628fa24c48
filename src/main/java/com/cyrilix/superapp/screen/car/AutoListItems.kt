package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.ListRent
import com.cyrilix.coreviewmodel.data.ListTaxi
import com.cyrilix.superapp.view.dashedBorder
import com.cyrilix.superapp.view.dpToSp
import kotlin.jvm.internal.Ref

// The rows and banners the list contents (CarListContent, AutoRentListContent, TaxiListContent)
// and the tab bar (AutoTabRow) call.

/** One own or shared car: the card of CarItem (tracking, car screen or the car-error screen). */
@Composable
fun LazyItemScope.CarListItem(cars: Cars, activity: AutoActivity, showCarErrorDialogState: MutableState<Boolean>) =
    with(CarItem(listOf(cars), activity, showCarErrorDialogState)) { Content(0) }

@Composable
fun CarItemDetails(cars: Cars) = CarItem(cars)

@Composable
fun CarCardContent(item: ListRent, activity: AutoActivity) = AutoRentItemContent(item, activity)()

@Composable
fun TaxiItemCardContent(item: ListTaxi, activity: AutoActivity) = AutoTaxiItem(item, activity)()

class RentItemContent(private val items: List<ListRent>, private val activity: AutoActivity) {
    @Composable
    operator fun invoke(index: Int) = RentListItem(items, index, activity)
}

class RentItemType(private val items: List<ListRent>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

/** "+ Add" under the cars: the add-car screen. */
@Composable
fun AddCarItem(activity: AutoActivity) {
    Text(
        stringResource(R.string.add_plus),
        modifier = AddAutoOpenClickable(activity)(
            Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .dashedBorder(1.dp, 10.dp, colorResource(R.color.root))
                .padding(horizontal = 16.dp, vertical = 13.dp)
        ),
        color = colorResource(R.color.root),
        fontSize = 16.dp.dpToSp(),
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
}

/** In demo mode, above the cars: the button that leaves it. */
@Composable
fun DemoBannerItem(activity: AutoActivity) = DisableDemoButton(activity)

/** Demo mode allowed and off, under the cars: the text that joins it. */
@Composable
fun DemoDisabledItem(activity: AutoActivity) = EnableDemoText(activity)

// Functions giving the content: a class implementing a composable function type is not callable
// as one once compiled.
fun DemoModeTitleItem(activity: AutoActivity): @Composable LazyItemScope.() -> Unit = { DisableDemoButton(activity) }

class RentDemoBanner(private val activity: AutoActivity) {
    @Composable
    operator fun invoke() = DisableDemoButton(activity)
}

class RentJoinBanner(private val activity: AutoActivity) {
    @Composable
    operator fun invoke() = EnableDemoText(activity)
}

fun EnableDemoModeClickable(activity: AutoActivity): @Composable Modifier.() -> Modifier = {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = DemoJoinAction(activity)
    )
}

/** The tab bar's toolbar shows no back arrow. */
class AutoActivityOnResumeBackClick : () -> Unit {
    override fun invoke() {}
}

typealias AutoActivityOnResumePageClick = ScrollToPageClick

class AutoActivityOnResumePageContent(private val count: ArrayList<String>, private val num: Int) {
    @Composable
    operator fun invoke(rowScope: RowScope) =
        CountLabel(Ref.ObjectRef<ArrayList<String>>().apply { element = count }, num)(rowScope)
}
