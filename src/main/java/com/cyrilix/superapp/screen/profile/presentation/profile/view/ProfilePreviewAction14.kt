/*
 * Callback with no arguments that does nothing when invoked and returns Unit.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewAction14 : () -> Unit {
    override fun invoke() = Unit
}
