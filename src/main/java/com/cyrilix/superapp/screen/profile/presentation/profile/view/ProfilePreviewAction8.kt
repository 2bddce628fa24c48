/*
 * Callback with no arguments that performs no work when it is invoked.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewAction8 : () -> Unit {
    override fun invoke() = Unit
}
