/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.cyrilix.screen

object OnCreateEmptyAction: () -> Unit {

    override fun invoke():Unit = Unit
}
