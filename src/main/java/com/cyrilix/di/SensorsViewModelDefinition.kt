/*
 * Koin definition that builds a SensorsViewModel around the Context resolved with get.
 */
package com.cyrilix.di

import android.content.Context
import com.cyrilix.viewmodel.SensorsViewModel
import org.koin.core.definition.Definition

val SensorsViewModelDefinition: Definition<SensorsViewModel> = { SensorsViewModel(get<Context>()) }
