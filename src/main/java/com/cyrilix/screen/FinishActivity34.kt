/*
 * Callable that finishes the wrapped CarActivity each time it is invoked.
 */
package com.cyrilix.screen

class FinishActivity34(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
