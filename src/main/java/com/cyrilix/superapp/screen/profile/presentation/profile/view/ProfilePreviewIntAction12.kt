/*
 * Callback that takes an Int and discards it without any effect.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewIntAction12 : (Int) -> Unit {
    override fun invoke(
        value: Int,
    ) = Unit
}
