/*
 * Callback that takes a Boolean and discards it without any effect.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewBooleanAction6 : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean,
    ) = Unit
}
