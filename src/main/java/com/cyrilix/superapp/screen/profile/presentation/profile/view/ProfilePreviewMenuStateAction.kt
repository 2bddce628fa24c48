/*
 * Callback that accepts a MenuState, ignores it and returns Unit.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import unnamed.MenuState

private object ProfilePreviewMenuStateAction : (MenuState) -> Unit {
    override fun invoke(
        it: MenuState,
    ) = Unit
}
