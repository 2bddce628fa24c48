/*
 * A callback that does nothing; invoking it just returns Unit.
 */
package com.cyrilix.screen.electricdealer

internal object LoadListCarsNoOp1 : () -> Unit {
    override fun invoke() = Unit
}
