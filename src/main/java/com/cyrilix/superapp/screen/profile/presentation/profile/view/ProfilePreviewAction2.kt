/*
 * Single shared instance of a no-argument callback that does nothing.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewAction2 : () -> Unit {
    override fun invoke() = Unit
}
