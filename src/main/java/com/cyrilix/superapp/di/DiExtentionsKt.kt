/*
 * Resolves a Koin dependency from code that is not a KoinComponent.
 */
@file:JvmName("DiExtentionsKt")

package com.cyrilix.superapp.di

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

inline fun <reified T : Any> getKoinInstance(): T {
    // The lazy inject delegate is read at once, so resolution happens during this call and Koin
    // must already be started.
    return object : KoinComponent {
        val value: T by inject()
    }.value

}
