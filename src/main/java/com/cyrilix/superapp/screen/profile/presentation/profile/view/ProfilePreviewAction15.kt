/*
 * Callback with no arguments whose invocation does nothing and returns Unit.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewAction15 : () -> Unit {
    override fun invoke() = Unit
}
