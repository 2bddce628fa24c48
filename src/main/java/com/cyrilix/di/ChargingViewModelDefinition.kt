/*
 * Koin definition that builds a ChargingViewModel from a FilterItem resolved by get and the
 * Android Context given to Koin at startup.
 */
package com.cyrilix.di

import com.cyrilix.adapter.items.FilterItem
import com.cyrilix.viewmodel.ChargingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val ChargingViewModelDefinition: Definition<ChargingViewModel> =
    { ChargingViewModel(get<FilterItem>(), androidContext()) }
