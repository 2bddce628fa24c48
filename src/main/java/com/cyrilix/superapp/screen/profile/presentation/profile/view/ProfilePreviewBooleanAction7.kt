/*
 * Callback that receives a Boolean and does nothing with it.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewBooleanAction7 : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean,
    ) = Unit
}
