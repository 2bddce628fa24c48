/*
 * Another no-op callback; invoking it returns Unit with no side effects.
 */
package com.cyrilix.screen.electricdealer

internal object LoadListCarsNoOp4 : () -> Unit {
    override fun invoke() = Unit
}
