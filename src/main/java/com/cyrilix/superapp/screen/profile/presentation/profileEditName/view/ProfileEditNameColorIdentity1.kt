/*
 * Stateless (Color) -> Color object that hands back its input color unchanged.
 */
package com.cyrilix.superapp.screen.profile.presentation.profileEditName.view

import androidx.compose.ui.graphics.Color

internal object ProfileEditNameColorIdentity1 : (Color) -> Color {
    override fun invoke(value: Color): Color = value
}
