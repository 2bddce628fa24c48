/*
 * Renders one entry of a lazy list of cars as a CarCard, which it picks by index from the list it
 * was built with, and forwards the four click callbacks unchanged.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import android.content.res.Configuration

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import com.cyrilix.coreviewmodel.data.user.CarsUser

class CarsSelectorItem(
    private val configuration: Configuration,
    private val carsList: List<CarsUser>,
    private val carCardHeight: Float,
    private val onCarMakeFavoriteClick: (Int) -> Unit,
    private val onCarCardClick: (Int) -> Unit,
    private val onCarWithNoSensorsCardClick: (Int) -> Unit,
    private val onFavoriteCarClick: () -> Unit,
    private val dirty: Int
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The card width is 90% of the screen width in dp, so a 400 dp screen gives 360 dp; the
        // index must fall within carsList or the list lookup throws.
        CarCard(
            Dp(configuration.screenWidthDp.times(0.9).toFloat()),
            Dp(carCardHeight),
            carsList[index],
            onCarMakeFavoriteClick,
            onCarCardClick,
            onCarWithNoSensorsCardClick,
            onFavoriteCarClick
        )
    }
}
