/*
 * Suspend extension on CoroutineScope that does no work and returns Unit.
 */
package com.cyrilix.screen

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.carInspectionOnCreate(): Any? {
    return Unit
}
