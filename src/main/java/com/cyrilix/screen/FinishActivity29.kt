/*
 * Function object that closes the given CarActivity through finish() when called.
 */
package com.cyrilix.screen

class FinishActivity29(private val activity: CarActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
