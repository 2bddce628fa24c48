/*
 * Koin definition that builds a SubscribeLoginViewModel from androidContext, the Context Koin was
 * started with.
 */
package com.cyrilix.di

import com.cyrilix.viewmodel.SubscribeLoginViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val SubscribeLoginViewModelDefinition: Definition<SubscribeLoginViewModel> = {
    SubscribeLoginViewModel(androidContext())
}
