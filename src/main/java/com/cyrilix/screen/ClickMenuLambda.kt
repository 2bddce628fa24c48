/*
 * Wraps the menu callback as a click handler that just runs it.
 */
package com.cyrilix.screen

internal class ClickMenuLambda ( private val clickMenu: () -> Unit):() -> Unit {
    override fun invoke() {
        clickMenu.invoke()
    }
}
