/*
 * Checks the edited names before saving and stops at the first invalid field, showing a short
 * toast with that field's error text.
 */
package com.cyrilix.superapp.screen.profile.presentation.profileEditName.utils

import com.cyrilix.R
import com.cyrilix.superapp.helper.ToastHelper
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.model.ProfileEditNameUiModel
import com.cyrilix.superapp.utils.ResourceProvider

class EditProfileValidator(
    private val toastHelper: ToastHelper,
    private val resourceProvider: ResourceProvider
) {
    /**
     * The first name is checked before the surname, so when both are empty only the first-name
     * message appears. For example, "123" fails because it has no letters, while "A1" passes.
     */
    fun isDataValid(data: ProfileEditNameUiModel): Boolean =
        if (isFieldNotValid(data.firstName)) {
            toastHelper.shortToast(resourceProvider.getString(R.string.profile_name_error))
            false
        } else if (isFieldNotValid(data.secondName)) {
            toastHelper.shortToast(resourceProvider.getString(R.string.profile_surname_error))
            false
        } else {
            // The patronymic is checked, but the result does not affect validity
            isFieldNotValid(data.fatherName)
            true
        }

    // A field is invalid when it contains no letters
    private fun isFieldNotValid(field: String): Boolean =
        field.none(Char::isLetter)
}
