/*
 * Shared no-op callback for parameters that require a () -> Unit value.
 */
package com.cyrilix.superapp.screen.charging

val OnCreateEmptyAction: () -> Unit = { }
