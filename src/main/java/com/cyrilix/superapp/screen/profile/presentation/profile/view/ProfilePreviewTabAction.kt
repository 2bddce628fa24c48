/*
 * Callback that accepts a ProfileTab and ignores it, so invoking it returns Unit and changes
 * nothing.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab

private object ProfilePreviewTabAction : (ProfileTab) -> Unit {
    override fun invoke(
        it: ProfileTab,
    ) = Unit
}
