/*
 * Shows a form for editing a profile's names, birthdate and email, with all values held by a
 * ProfileEditNameViewModel. ProfileEditNameScreen gets the view model from Koin with the screen
 * args and passes its state and callbacks to ProfileEditName, which only draws what the model
 * holds and reports every edit back. The three name fields send each keystroke to the view model
 * and are saved together by the bottom button. Birthdate and email each get their own inline save
 * button while the model marks them as changed. The birthdate comes from a date-picker dialog in
 * onDateClicked, and the host Activity finishes on back or when the view model raises
 * finishActivityState.
 */
package com.cyrilix.superapp.screen.profile.presentation.profileEditName.view

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.screen.profile.domain.entity.ProfileEditNameScreenArgs
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.model.ProfileEditNameUiModel
import com.cyrilix.superapp.view.CustomTextField
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.shimmerEffect
import com.cyrilix.superapp.viewmodel.ProfileEditNameViewModel
import com.cyrilix.view.ToolBar
import com.cyrilix.view.noRippleClickable
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import java.util.Calendar
import java.util.Date
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry point: parametersOf(args) lets Koin pass the screen args into the view model it creates,
 * and each handler is a bound reference, so the view model keeps every value shown here.
 */
@Composable
fun ProfileEditNameScreen(
    args: ProfileEditNameScreenArgs,
    viewModel: ProfileEditNameViewModel = koinViewModel() { parametersOf(args) }
) {
    // uiModelState is turned into Compose State here, so every new model triggers recomposition.
    // finishActivityState is already a State and is passed on unchanged.
    ProfileEditName(
        uiModelState = viewModel.uiModelState.collectAsState(),
        finishActivityState = viewModel.finishActivityState,
        onFirstNameChanged = viewModel::onFirstNameChanged,
        onSecondNameChanged = viewModel::onSecondNameChanged,
        onFatherNameChanged = viewModel::onFatherNameChanged,
        onBirthdateChanged = viewModel::onBirthdateChanged,
        onSaveBirthdateClick = viewModel::onSaveBirthdateClick,
        onEmailChanged = viewModel::onEmailChanged,
        onSaveEmailClick = viewModel::onSaveEmailClick,
        onSaveClick = viewModel::onSaveClick
    )
}

/**
 * Stateless layout: every value comes from uiModelState and every user action goes out through a
 * callback. The screen can therefore be previewed or tested with plain State objects.
 */
@Composable
private fun ProfileEditName(
    uiModelState: State<ProfileEditNameUiModel>,
    finishActivityState: State<Boolean>,
    onFirstNameChanged: (String) -> Unit,
    onSecondNameChanged: (String) -> Unit,
    onFatherNameChanged: (String) -> Unit,
    onBirthdateChanged: (Date) -> Unit,
    onSaveBirthdateClick: () -> Unit,
    onEmailChanged: (String) -> Unit,
    onSaveEmailClick: () -> Unit,
    onSaveClick: () -> Unit
) {
    // The context is cast to Activity both for finishing and by the toolbar back action, so this
    // screen must be hosted directly in an Activity.
    val context = LocalContext.current
    val listState = rememberScrollState()

    // Checked on each recomposition: as soon as the view model flips the flag to true, the host
    // Activity is closed.
    if (finishActivityState.value) {
        (context as Activity).finish()
    }

    val systemUiController = rememberSystemUiController()
    isSystemInDarkTheme()

    // The bars get the same Fill_Primary colour as the scaffold and toolbar, with light icons. The
    // identity transform passes the colour through unchanged.
    systemUiController.setSystemBarsColor(
        color = colorResource(R.color.Fill_Primary),
        darkIcons = false,
        isNavigationBarContrastEnforced = true,
        transformColorForLightContent = { it }
    )
    systemUiController.setNavigationBarColor(
        color = colorResource(R.color.Fill_Primary),
        darkIcons = false,
        transformColorForLightContent = { it }
    )

    // The bottom bar keeps the save button pinned below the scrolling fields.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ToolBar(
                title = stringResource(id = R.string.edit_name),
                back = {
                    (context as Activity).finish()
                },
                backgroundColor = colorResource(id = R.color.Fill_Primary),
                elevation = 0.dp
            )
        },
        bottomBar = {
            SaveButton(onSaveClick)
        },
        backgroundColor = colorResource(id = R.color.Fill_Primary),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(listState)
                    .padding(it)
                    .padding(top = 16.dp)
            ) {
                // Fields appear in the order second name, first name, father name, each wired to
                // its own change callback.
                ProfileEditNameTextField(
                    uiModelState.value.secondName,
                    stringResource(id = R.string.second_name),
                    onSecondNameChanged
                )
                ProfileEditNameTextField(
                    uiModelState.value.firstName,
                    stringResource(id = R.string.name),
                    onFirstNameChanged
                )
                ProfileEditNameTextField(
                    uiModelState.value.fatherName,
                    stringResource(id = R.string.father_name_if_has),
                    onFatherNameChanged
                )
                // The birthdate field gets onClick but no onValueChange. It is therefore disabled
                // and read-only, and a tap on it opens the date picker instead of the keyboard.
                ProfileTextField(
                    uiModelState.value.birthdate,
                    stringResource(id = R.string.birthdate),
                    R.drawable.edit,
                    uiModelState.value.isBirthdateChanged,
                    showLoading = uiModelState.value.showBirthdateLoading,
                    onSaveClick = onSaveBirthdateClick
                ) {
                    // The chosen date goes only to onBirthdateChanged. The value is stored once
                    // onSaveBirthdateClick is pressed on the inline button.
                    onDateClicked(context) { newValue ->
                        onBirthdateChanged(newValue)
                    }
                }
                // Email passes onValueChange and no onClick, so it stays an ordinary editable
                // field. showEmailError swaps its trailing save button for an alert icon.
                ProfileTextField(
                    uiModelState.value.email,
                    stringResource(id = R.string.email),
                    R.drawable.edit,
                    uiModelState.value.isEmailChanged,
                    uiModelState.value.showEmailError,
                    uiModelState.value.showEmailLoading,
                    onSaveEmailClick,
                    onEmailChanged
                )
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = stringResource(R.string.required_for_bill),
                    fontSize = 8.dp.dpToSp(),
                    color = colorResource(R.color.Text_Tertiary)
                )
            }
        }
    )
}

/**
 * Opens a themed DatePickerDialog that starts on today and reports the picked day through
 * onSelected as a Date. Nothing is reported if the dialog is dismissed.
 */
fun onDateClicked(context: Context, onSelected: (date: Date) -> Unit) {
    // This calendar only supplies the dialog's starting year, month and day.
    val calendar = Calendar.getInstance()
    val dialog = DatePickerDialog(
        context,
        R.style.DatePickerDialogTheme,
        { _, year: Int, month: Int, day: Int ->
            val newDate = Calendar.getInstance()
            // The picker's month is zero-based, as Calendar.set expects; for example, 5 March
            // arrives as month 2. The time of day is left at the moment of selection.
            newDate.set(year, month, day)
            // A fresh Calendar is used per selection, so the returned Date never shares state with
            // the dialog's starting calendar.
            onSelected(newDate.time)
        },
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH],
        calendar[Calendar.DAY_OF_MONTH]
    )
    // Latest selectable date lies about 18 years before today
    dialog.datePicker.maxDate = Date().time - 568110000000L
    // Earliest selectable date is a fixed point in early 1910
    dialog.datePicker.minDate = -1893418437000L
    // Both bounds are set before show(), so the picker opens with out-of-range days already
    // blocked.
    dialog.show()
}

/**
 * Plain editable single-line field for the name parts. Every keystroke goes straight to
 * onFieldChanged, and the field only shows the new text once the model echoes it back as value.
 */
@Composable
private fun ProfileEditNameTextField(value: String, label: String, onFieldChanged: (String) -> Unit) {
    CustomTextField(
        value = value,
        onValueChange = onFieldChanged,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .fillMaxWidth()
            .height(48.dp),
        label = {
            Text(label,
                color = colorResource(id = R.color.Text_Tertiary)
            )
        },
        singleLine = true,
        shape = RoundedCornerShape(10.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = colorResource(id = R.color.Text_Primary),
            backgroundColor = colorResource(R.color.Fill_Complimentary),
            cursorColor = colorResource(id = R.color.Line_Primary),
            focusedBorderColor = colorResource(id = R.color.Line_Primary),
            unfocusedBorderColor = colorResource(id = R.color.Line_Secondary)
        ),
        contentPadding = PaddingValues(horizontal = 16.dp)
    )
}

/**
 * Shared field for values with an inline save button. Passing onClick turns it into a tappable,
 * non-editable field, while passing onValueChange makes it editable. The trailing icon shows
 * state, in this order: error, then save button, then the static trailingIcon.
 */
@Composable
private fun ProfileTextField(
    value: String,
    label: String,
    trailingIcon: Int,
    showSaveButton: Boolean,
    showError: Boolean = false,
    showLoading: Boolean = false,
    onSaveClick: () -> Unit = {},
    onValueChange: ((String) -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    val focusManager = LocalFocusManager.current
    // With onClick set, the disabled text field below does not take the touch, so the tap reaches
    // this Box's noRippleClickable.
    Box(
        modifier = if (onClick != null) Modifier.noRippleClickable(onClick) else Modifier
    ) {
        // The disabled colours match the enabled ones, so the clickable birthdate field looks like
        // the editable email field.
        CustomTextField(
            value = value,
            onValueChange = { newValue ->
                onValueChange?.invoke(newValue)
            },
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .fillMaxWidth()
                .height(48.dp),
            label = {
                Text(label)
            },
            shape = RoundedCornerShape(10.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(id = R.color.Text_Primary),
                disabledTextColor = colorResource(id = R.color.Text_Primary),
                backgroundColor = colorResource(R.color.Fill_Complimentary),
                focusedBorderColor = colorResource(id = R.color.Line_Primary),
                unfocusedBorderColor = colorResource(id = R.color.Line_Secondary),
                disabledBorderColor = colorResource(id = R.color.Line_Secondary),
                disabledTrailingIconColor = colorResource(id = R.color.Icon_Secondary),
                focusedLabelColor = colorResource(id = R.color.Text_Tertiary),
                unfocusedLabelColor = colorResource(id = R.color.Text_Tertiary),
                disabledLabelColor = colorResource(id = R.color.Text_Tertiary),
            ),
            enabled = onClick == null,
            readOnly = onClick != null,
            isError = showError,
            singleLine = true,
            contentPadding = PaddingValues(horizontal = 16.dp),
            trailingIcon = {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An error hides the save button, so an invalid value cannot be saved from
                    // this field until showError clears.
                    if (showError) {
                        Image(
                            painter = painterResource(id = R.drawable.alert_icon),
                            contentDescription = null,
                        )
                    } else if (showSaveButton) {
                        // The shimmerEffect box sits behind the button and shows through only
                        // while showLoading makes the button transparent.
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .shimmerEffect(RoundedCornerShape(10.dp))
                        ) {
                            // Focus is cleared first so the keyboard closes before the save runs.
                            // The button itself is never disabled, so it stays tappable while
                            // showLoading is true.
                            Button(
                                onClick = {
                                    focusManager.clearFocus()
                                    onSaveClick()
                                },
                                modifier = Modifier.padding(0.dp).size(36.dp),
                                elevation = null,
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = if (showLoading) {
                                        Color.Transparent
                                    } else {
                                        colorResource(id = R.color.Fill_Tertiary)
                                    },
                                    contentColor = colorResource(id = R.color.Text_Complimentary)
                                ),
                                contentPadding = PaddingValues(0.dp),
                                content = {
                                    Icon(
                                        painter = painterResource(id = R.drawable.check),
                                        contentDescription = "",
                                        modifier = Modifier,
                                        tint = colorResource(id = R.color.Text_Complimentary)
                                    )
                                }
                            )
                        }
                    } else {
                        // Shown while the value is unchanged and valid, here the edit drawable.
                        Icon(
                            painter = painterResource(id = trailingIcon),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = colorResource(id = R.color.Icon_Secondary)
                        )
                    }
                }
            }
        )
    }
}

/**
 * Full-width bottom button that only forwards to onSaveClick. The name fields depend on it
 * because, unlike birthdate and email, they have no save button of their own.
 */
@Composable
private fun SaveButton(onSaveClick: () -> Unit) {
    Button(
        onClick = onSaveClick,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 24.dp)
            .fillMaxWidth()
            .height(48.dp),
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.Fill_Tertiary),
            contentColor = colorResource(id = R.color.Text_Complimentary)
        ),
        content = {
            Text(
                text = stringResource(R.string.save),
            )
        }
    )
}
