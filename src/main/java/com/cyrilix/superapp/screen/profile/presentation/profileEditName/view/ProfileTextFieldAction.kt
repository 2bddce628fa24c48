/*
 * Shared () -> Unit object whose invoke returns immediately without doing anything.
 */
package com.cyrilix.superapp.screen.profile.presentation.profileEditName.view

internal object ProfileTextFieldAction : () -> Unit {
    override fun invoke() {}
}
