/*
 * Singleton no-op callback for wherever a () -> Unit handler is needed.
 */
package com.cyrilix.superapp.screen.car

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
