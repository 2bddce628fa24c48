/*
 * Callback that accepts a Boolean, ignores it and returns Unit.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewBooleanAction5 : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean,
    ) = Unit
}
