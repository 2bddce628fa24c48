/*
 * Tells Koin to build AddAutoViewModel with the Context it holds.
 */
package com.cyrilix.di

import android.content.Context
import com.cyrilix.viewmodel.AddAutoViewModel
import org.koin.core.definition.Definition

val AddAutoViewModelDefinition: Definition<AddAutoViewModel> = { AddAutoViewModel(get<Context>()) }
