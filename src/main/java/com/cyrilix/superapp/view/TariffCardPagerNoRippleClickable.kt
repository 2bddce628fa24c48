/*
 * Makes a tariff card clickable without any visual click indication. It passes the tariff state,
 * card list, page index and swapping-rate state to TariffCardPagerClickAction, which handles the
 * click.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.tariffCardPagerNoRippleClickable(
    tariffItem: MutableState<MyTariff?>,
    listOfCardData: List<CardData>,
    page: Int,
    swappingRate: MutableState<Float>
) = composed {
    // Remembered so the same interaction source is kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // A null indication suppresses the ripple.
    clickable(interactionSource = interactionSource, indication = null, onClick = TariffCardPagerClickAction(tariffItem = tariffItem, listOfCardData = listOfCardData, page = page, swappingRate = swappingRate))
}
