/*
 * Holds the editable profile state behind the name, birthdate and email screen, seeded once from
 * the screen arguments through the mapper. Change handlers copy new input into the UI model. The
 * three save actions each collect an interactor flow, run on the IO dispatcher, and then adjust
 * the loading, changed and error flags. The chosen birthdate and email are also kept in private
 * fields, because the save actions read those rather than the UI model. A successful name save
 * raises the finish flag for the activity.
 */
package com.cyrilix.superapp.viewmodel

import android.content.Context
import android.util.Patterns
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.cyrilix.R
import com.cyrilix.screen.profile.domain.entity.ProfileEntity
import com.cyrilix.screen.profile.domain.interactor.ProfileInteractor
import com.cyrilix.superapp.screen.profile.domain.entity.ProfileEditNameScreenArgs
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.mapper.ProfileEditNameUiModelMapper
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.model.ProfileEditNameUiModel
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.utils.EditProfileValidator
import com.cyrilix.viewmodel.BaseActivityViewModel
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfileEditNameViewModel(
    private val context: Context,
    args: ProfileEditNameScreenArgs,
    mapper: ProfileEditNameUiModelMapper,
    private val interactor: ProfileInteractor,
    private val dataValidator: EditProfileValidator,
) : BaseActivityViewModel(context) {

    /**
     * Starts from the argument values, so the first emitted model shows the profile as it was
     * passed in.
     */
    private val _uiModelState = MutableStateFlow(
        mapper.map(
            firstName = args.firstName,
            secondName = args.secondName,
            fatherName = args.fatherName,
            birthdate = args.birthdate,
            enteredEmail = args.enteredEmail
        )
    )
    val uiModelState: StateFlow<ProfileEditNameUiModel> = _uiModelState
    /**
     * Null until a date is picked; birthdate saving is skipped while it stays null.
     */
    private var birthdate: Date? = null
    /**
     * Starts empty, so saving before any edit fails the email pattern check and only shows the
     * error.
     */
    private var email = ""

    /**
     * Compose state read by the activity; set to true only after a name save emits.
     */
    private val _finishActivityState = mutableStateOf(false)
    val finishActivityState: State<Boolean> = _finishActivityState

    fun onFirstNameChanged(firstName: String) {
        _uiModelState.update { it.copy(firstName = firstName) }
    }

    fun onSecondNameChanged(secondName: String) {
        _uiModelState.update { it.copy(secondName = secondName) }
    }

    fun onFatherNameChanged(fatherName: String) {
        _uiModelState.update { it.copy(fatherName = fatherName) }
    }

    fun onBirthdateChanged(newBirthdate: Date) {
        birthdate = newBirthdate
        // The changed flag compares against the previously shown date, not the original argument:
        // if it shows 05.03.1990 and the same day is picked again, the flag becomes false.
        _uiModelState.update {
            it.copy(
                birthdate = convertToFrontendFormat(birthdate = newBirthdate),
                isBirthdateChanged = it.birthdate != convertToFrontendFormat(newBirthdate)
            )
        }
    }
    fun onEmailChanged(newEmail: String) {
        email = newEmail
        // The error flag is raised here only for empty input; format errors surface on save. The
        // changed flag compares with the previous field value.
        _uiModelState.update {
            it.copy(
                email = email,
                showEmailError = email.isEmpty(),
                isEmailChanged = it.email != newEmail
            )
        }
    }

    fun onSaveBirthdateClick() {
        viewModelScope.launch {
            _uiModelState.update { it.copy(showBirthdateLoading = true) }
            // With no picked date, no request is made.
            birthdate?.let {
                interactor
                    .editUserBirthdate(birthdate = convertToBackendFormat(birthdate = it))
                    .flowOn(Dispatchers.IO)
                    .catch { dispatchSaveBirthdateError() }
                    .collect { dispatchBirthdateData(profileData = it) }
            }
        }
    }

    internal fun dispatchSaveBirthdateError() {
        showUnexpectedError()
        _uiModelState.update { it.copy(showBirthdateLoading = false) }
    }

    /**
     * Clears loading only if the returned birthdate, as a string, equals the picked date in
     * dd.MM.yyyy form; otherwise the state is left untouched.
     */
    private fun dispatchBirthdateData(profileData: ProfileEntity) {
        if (profileData.birthdate == birthdate?.let { convertToFrontendFormat(birthdate = it) }) {
            _uiModelState.update {
                it.copy(
                    showBirthdateLoading = false,
                    isBirthdateChanged = false
                )
            }
        }
    }

    /**
     * The address is checked with the platform email pattern before any request, so invalid input
     * never sets the loading flag.
     */
    fun onSaveEmailClick() {
        if (isEmailValid(email)) {
            viewModelScope.launch {
                _uiModelState.update { it.copy(showEmailLoading = true) }
                interactor.editUserEmail(email = email)
                    .flowOn(Dispatchers.IO)
                    .catch { showEmailError() }
                    .collect { dispatchEmailData(profileData = it) }
            }
        } else {
            showEmailError()
        }
    }

    private fun showUnexpectedError() {
        toast(context.resources.getString(R.string.something_went_wrong))
    }
    /**
     * Server form, e.g. 5 March 1990 becomes "1990-03-05", using the default locale and time zone.
     */
    private fun convertToBackendFormat(birthdate: Date): String =
        SimpleDateFormat("yyyy-MM-dd").format(birthdate)

    /**
     * Display form, e.g. 5 March 1990 becomes "05.03.1990"; comparisons elsewhere rely on this
     * exact form.
     */
    private fun convertToFrontendFormat(birthdate: Date): String =
        SimpleDateFormat("dd.MM.yyyy").format(birthdate)

    /**
     * A returned email that differs from the one sent is treated like a failure.
     */
    private fun dispatchEmailData(profileData: ProfileEntity) {
        if (profileData.email != email) {
            showEmailError()
        } else {
            _uiModelState.update {
                it.copy(
                    showEmailLoading = false,
                    isEmailChanged = false
                )
            }
        }
    }

    private fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Also ends the email loading state, so it serves both validation and request failures.
     */
    internal fun showEmailError() {
        _uiModelState.update { it.copy(showEmailError = true, showEmailLoading = false) }
    }

    fun onSaveClick() {
        // Names are read from the current UI model both for validation and for the request, so
        // edits made after this point are not sent.
        if (dataValidator.isDataValid(data = uiModelState.value)) {
            viewModelScope.launch {
                interactor.editUserName(firstName = uiModelState.value.firstName,
                    secondName = uiModelState.value.secondName,
                    fatherName = uiModelState.value.fatherName
                )
                    .flowOn(Dispatchers.IO)
                    .catch { toast(resourceProvider.getString(R.string.something_went_wrong)) }
                    .collect {
                        // Runs on every emission, not only the first one.
                        _finishActivityState.value = true
                    }
            }
        }
    }
}
