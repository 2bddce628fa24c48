/*
 * Draws the body of the balance top-up screen from two view-model states. The balance state
 * chooses between a loader, the list of deposit methods, or handing the error to the activity's
 * showException. The payment state either closes the activity or first opens the returned address
 * in a Custom Tab. The three payment rows, drawn by the activity's itemPay, share payState, a
 * MutableState holding the num of the selected row. newCardFocus is handed to the new-card row's
 * click modifier. While it is true, the column scrolls down and gains bottom space so the card
 * form stays in view.
 */
package com.cyrilix.screen.balance

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.balance.UserBalance
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.loader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The Ref.ObjectRef fields are read through element at each use, so the object the holder points
 * to when the composable runs is the one used.
 */
class AddingBalanceActivityOnCreateLambda4(
    private val activity: AddingBalanceActivity,
    private val listCurrentState: Ref.ObjectRef<ScrollState>,
    private val userBalance: State<Event<UserBalance>>,
    private val newCardFocus: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val payState: Ref.ObjectRef<MutableState<Int>>,
    private val isChecked: MutableState<Boolean>,
    private val pay: State<Event<String>>,
) {
    @Composable
    fun invoke(paddingValues: PaddingValues) {
        // Only Success draws the method list; Loading shows the loader, Error draws nothing
        // itself, and any other Event subtype draws nothing.
        when (val value = userBalance.value) {
            is Event.Loading -> {
                loader()
            }
            is Event.Success -> {
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(listCurrentState.element)
                        .padding(16.dp)
                        .onSizeChanged {
                            // onSizeChanged fires when the column's measured size changes, for
                            // example when the Spacer below appears. The isActive check keeps a
                            // scroll from being launched into a cancelled scope.
                            if (newCardFocus.value && coroutineScope.isActive) {
                                coroutineScope.launch {
                                    // Scrolls to 50 pixels from the top over 500 ms with no delay.
                                    // The target is fixed and does not depend on how tall the
                                    // content is.
                                    listCurrentState.element.animateScrollTo(
                                        50,
                                        animationSpec = tween(500, 0),
                                    )
                                }
                            }
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(
                        modifier = Modifier.padding(
                            horizontal = 0.dp,
                            vertical = 8.dp,
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.choose_deposit_method),
                            modifier = Modifier.padding(
                                horizontal = 0.dp,
                                vertical = 16.dp,
                            ),
                            color = colorResource(R.color.text),
                            fontSize = 16.dp.dpToSp(),
                            fontWeight = FontWeight.SemiBold,
                        )

                        // Only used when exactly one card is marked as default
                        val defaultCard = value.data.cards.singleOrNull { it.isDefault }

                        // With no card, or with more than one card flagged as default, the
                        // saved-card row (num 0) is not drawn at all.
                        if (defaultCard != null) {
                            val painter = rememberAsyncImagePainter(defaultCard.icon)

                            activity.itemPay(
                                mod = Modifier,
                                payState = payState.element,
                                num = 0,
                                painter =
                                    painter,
                                text =
                                    defaultCard.number,
                                additionalInfo =
                                    stringResource(R.string.valid_until, defaultCard.expires),
                            )
                        } else {
                            // Selects the new-card row (num 2) so the selection does not point at
                            // the absent num 0 row. The write happens during composition and
                            // repeats on every recomposition while no single default card exists,
                            // replacing a selection of num 1.
                            payState.element.value = 2
                        }

                        activity.itemPay(
                            mod = Modifier,
                            payState = payState.element,
                            num = 1,
                            painter =
                                painterResource(R.drawable.sbp),
                            text =
                                stringResource(R.string.replenishment_via_sbp),
                        )

                        // This is the only row with a click modifier, built by NoRippleClickable
                        // around newCardFocus, and with extra content from NewCardContent, which
                        // receives isChecked.
                        activity.itemPay(
                            mod = Modifier.composed(
                                factory = NoRippleClickable(newCardFocus),
                            ),
                            payState = payState.element,
                            num = 2,
                            painter =
                                painterResource(R.drawable.ic_card_pay),
                            text =
                                stringResource(R.string.replenishment_from_new_card),
                            content = NewCardContent(activity, isChecked),
                        )
                    }
                    // The 180 dp Spacer gives the column room to scroll while the new-card form is
                    // focused. Its appearance changes the column size, which triggers the scroll
                    // above.
                    if (newCardFocus.value) {
                        Spacer(
                            modifier = Modifier.height(180.dp).fillMaxWidth(),
                        )
                    }
                }
            }
            is Event.Error -> {
                // Because the effect is keyed on the error event, showException runs once per
                // distinct Error value rather than on every recomposition.
                LaunchedEffect(value) {
                    activity.showException(value.error)
                }
            }
            else -> {}
        }
        // The payment state is checked independently of the balance state, so a payment loader can
        // appear alongside the balance content.
        when (val pay = pay.value) {
            is Event.Loading -> {
                loader()
            }
            is Event.Success -> {
                // Only the exact string "true" closes the activity directly; any other string is
                // parsed as a URI to open.
                if (pay.data == "true") {
                    activity.finish()
                } else {
                    // Builds a Custom Tab with the light color scheme and opens the returned
                    // address in it before the activity finishes.
                    val builder = CustomTabsIntent.Builder()
                    builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
                    val customTabsIntent: CustomTabsIntent = builder.build()
                    customTabsIntent.launchUrl(activity, Uri.parse(pay.data))
                    activity.finish()
                }
            }
            else -> {}
        }
    }
}
