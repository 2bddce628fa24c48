/*
 * No-argument callback that has no effect and returns Unit when called.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewAction3 : () -> Unit {
    override fun invoke() = Unit
}
