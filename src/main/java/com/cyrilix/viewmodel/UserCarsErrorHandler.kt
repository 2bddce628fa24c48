/*
 * Prints the stack trace of e and emits no replacement value to the collector.
 */
package com.cyrilix.viewmodel

import com.cyrilix.coreviewmodel.data.user.CarsUser
import kotlinx.coroutines.flow.FlowCollector

class UserCarsErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<List<CarsUser>>, e: Throwable) {
        e.printStackTrace()
    }
}
