/*
 * Callback that accepts an Int, ignores it and returns Unit.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewIntAction11 : (Int) -> Unit {
    override fun invoke(
        value: Int,
    ) = Unit
}
