/*
 * Koin definition that builds a TrackingCarViewModel around the Context resolved with get from the
 * container.
 */
package com.cyrilix.di

import android.content.Context
import com.cyrilix.viewmodel.TrackingCarViewModel
import org.koin.core.definition.Definition

val TrackingCarViewModelDefinition: Definition<TrackingCarViewModel> = { TrackingCarViewModel(get<Context>()) }
