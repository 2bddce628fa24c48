/*
 * Immutable state for the name-editing screen: the entered names, birthdate and email text, plus
 * flags for changes, loading and error display.
 */
package com.cyrilix.superapp.screen.profile.presentation.profileEditName.model

data class ProfileEditNameUiModel(
    val firstName: String,
    val secondName: String,
    val fatherName: String,
    val birthdate: String,
    val isBirthdateChanged: Boolean,
    val showBirthdateLoading: Boolean,
    val showEmailError: Boolean,
    val showEmailLoading: Boolean,
    val isEmailChanged: Boolean,
    val email: String,
)
