/*
 * String helpers for building API addresses: PREF adds the versioned mobile path, and URL adds the
 * host.
 */
@file:JvmName("BaseActivityViewModelKt")

package com.cyrilix.viewmodel

fun URL(pref: String) = "https://api.example$pref"
fun PREF(pref: String) = "/mobile/v1/$pref"
