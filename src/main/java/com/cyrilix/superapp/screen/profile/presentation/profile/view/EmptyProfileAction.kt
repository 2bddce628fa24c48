/*
 * A shared no-op click handler for actions that should do nothing.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

object EmptyProfileAction : () -> Unit {
    override fun invoke() {}
}
