/*
 * Builds the starting UI state of the name-editing screen from raw strings. Names, birthdate and
 * email pass through unchanged, and every changed and loading flag starts false. The email error
 * is set from the start only when the email is empty, so "" gives showEmailError = true.
 */
package com.cyrilix.superapp.screen.profile.presentation.profileEditName.mapper

import com.cyrilix.superapp.screen.profile.presentation.profileEditName.model.ProfileEditNameUiModel

class ProfileEditNameUiModelMapper {
    fun map(
        firstName: String,
        secondName: String,
        fatherName: String,
        birthdate: String,
        enteredEmail: String
    ): ProfileEditNameUiModel =
        ProfileEditNameUiModel(
            firstName = firstName,
            secondName = secondName,
            fatherName = fatherName,
            birthdate = birthdate,
            email = enteredEmail,
            isBirthdateChanged = false,
            isEmailChanged = false,
            showBirthdateLoading = false,
            showEmailLoading = false,
            showEmailError = enteredEmail.isEmpty(),
        )
}
