/*
 * No-argument callback whose invoke returns Unit and changes no state.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewAction9 : () -> Unit {
    override fun invoke() = Unit
}
