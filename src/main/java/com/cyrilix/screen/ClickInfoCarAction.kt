/*
 * Adapts a supplied callback into a click handler that runs it each time.
 */
package com.cyrilix.screen

internal class ClickInfoCarAction(private val clickInfoCar: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        clickInfoCar.invoke()
    }
}
