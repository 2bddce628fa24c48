/*
 * Koin definition for TravelHistoryItemViewModel: the view model is built with the Context the
 * container resolves.
 */
package com.cyrilix.di

import android.content.Context
import com.cyrilix.viewmodel.TravelHistoryItemViewModel
import org.koin.core.definition.Definition

val TravelHistoryItemViewModelDefinition: Definition<TravelHistoryItemViewModel> = { TravelHistoryItemViewModel(get<Context>()) }
