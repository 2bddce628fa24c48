/*
 * Holds one immutable snapshot of profile screen state: user names and phone, cars, balance text
 * with its sign flag, and display flags.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.model

import com.cyrilix.coreviewmodel.data.user.CarsUser

data class ProfileUiModel(
    val name: String,
    val phone: String,
    val fullName: String,
    val carsList: List<CarsUser>,
    val isAuto: Boolean,
    val onWidgetTitle: Boolean,
    val onCommandTitle: Boolean,
    val balance: String,
    val isBalanceNegative: Boolean,
    val onFavoriteCarClickDialog: Boolean = false
)
