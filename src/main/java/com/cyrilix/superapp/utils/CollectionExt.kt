/*
 * A null-safe emptiness check: true only for a non-null collection that has elements.
 */
package com.cyrilix.superapp.utils

fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
