/*
 * Callback that receives any Int value and does nothing with it.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

private object ProfilePreviewIntAction13 : (Int) -> Unit {
    override fun invoke(
        value: Int,
    ) = Unit
}
