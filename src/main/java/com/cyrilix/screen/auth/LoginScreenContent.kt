/*
 * Draws the login screen body for LoginActivity: a centred, scrollable column with a title, either
 * the phone input with an SMS button or the SMS code input, the policy text, and an on-screen
 * keyboard wired to the view model. After the column it reacts to two observed event states, the
 * SMS-send response and the SMS-check response. A loading event shows a full-size loader box; a
 * successful send switches the view model into code-entry mode, and a successful check saves the
 * token, sends a broadcast and finishes the activity. The isErrorDop flag links the check's
 * Loading and Error branches.
 */
package com.cyrilix.screen.auth

import android.content.Intent
import android.os.Vibrator

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.Keyboard
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.loader
import com.cyrilix.view.noRippleClickable

/**
 * offsetX goes to whichever input section is shown, and the two event states drive the loaders and
 * navigation below the column.
 */
class LoginScreenContent(
    private val activity: LoginActivity,
    private val vibrator: Vibrator,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val showCountrySelectionDialogState: MutableState<Boolean>,
    private val responseSms: State<Event<Boolean>>,
    private val responseCheckSmsData: State<Event<TokenRefresh>>
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weights of this spacer and the lower one, .6 and 1, set their share of space
            // relative to each other.
            Spacer(modifier = Modifier
                .weight(.6f)
                .fillMaxSize())

            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                textAlign = TextAlign.Center,
                text = stringResource(R.string.log_to_system),
                fontSize = 28.dp.dpToSp(),
                fontWeight = FontWeight.Bold,
                color = colorResource(R.color.Text_Primary)
            )
            // isEnteringSmsCodeState picks the input section; it is set from the send response's
            // data in the Success branch below.
            if (activity.viewModel.isEnteringSmsCodeState.value) {
                activity.SmsCodeEntering(offsetX)
            } else {
                activity.PhoneEntering(
                    offsetX,
                    remember(showCountrySelectionDialogState) {
                        OpenCountrySelectionAction(showCountrySelectionDialogState)
                    }
                )
            }

            // The send button exists only in phone-entry mode.
            if (!activity.viewModel.isEnteringSmsCodeState.value) {
                ButtonColor(
                    modifier = Modifier
                        .padding(top = 16.dp, bottom = 24.dp)
                        .fillMaxWidth(),
                    buttonColor = R.color.Fill_Tertiary,
                    textColor = R.color.Text_Complimentary,
                    text = stringResource(R.string.sms_button_title),
                    onClick = SendSmsCodeAction(activity)
                )
            }
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxSize())
            activity.Policy()
            // The keyboard feeds digits, delete and clear-all to the view model through method
            // references, in both modes.
            Keyboard(
                activity.viewModel::onNumberEntered,
                activity.viewModel::onDeleteClick,
                activity.viewModel::onClearAllClick
            )
        }

        val valueResponseSms = responseSms.value
        when (valueResponseSms) {
            is Event.Loading -> {
                // The empty noRippleClickable handler makes the loader box take taps without any
                // effect or ripple.
                Box(
                    modifier = Modifier
                        .background(colorResource(R.color.Fill_Primary))
                        .fillMaxSize()
                        .noRippleClickable {
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    loader()
                }
            }
            is Event.Success -> {
                // These writes happen during composition whenever the current send event is
                // Success: its data becomes the mode, the phone error is cleared and smsData.data
                // is set to null.
                activity.viewModel.isEnteringSmsCodeState.value = valueResponseSms.data
                activity.viewModel.stateErrorPhone.value = false
                activity.viewModel.smsData.data.value = null
            }
            else -> Unit
        }
        val valueCheckSmsResponse = responseCheckSmsData.value
        when (valueCheckSmsResponse) {
            is Event.Error -> {
                // isErrorDop is set true only in the Loading branch, so the vibration and error
                // flag run once per check, not on every recomposition while the same Error event
                // stays current.
                if(activity.viewModel.isErrorDop.value){
                    if(vibrator.hasVibrator()){
                        // Vibrates for 300 ms through the single-argument vibrate call.
                        vibrator.vibrate(300)
                    }
                    activity.viewModel.stateErrorPhone.value = true
                    activity.viewModel.isErrorDop.value = false
                }
            }
            is Event.Loading -> {
                // Arms the one-shot error handling for the next Error event of the check.
                activity.viewModel.isErrorDop.value = true
                Box(
                    modifier = Modifier
                        .background(colorResource(R.color.Fill_Primary))
                        .fillMaxSize()
                        .noRippleClickable {
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    loader()
                }
            }
            is Event.Success -> {
                // Keyed on the event object, so saving the token, broadcasting and finishing run
                // once per distinct Success value, not on each recomposition.
                LaunchedEffect(valueCheckSmsResponse) {
                    activity.viewModel.saveUserToken(valueCheckSmsResponse.data)
                    val intent = Intent()
                    // The intent carries only an action, so it reaches receivers registered for
                    // that action string.
                    intent.action = "BROADCAST_ACTION"
                    activity.sendBroadcast(intent)
                    // Finishing closes the login screen only after the token has been saved and
                    // the broadcast sent.
                    activity.finish()
                }
            }
            else -> Unit
        }
    }
}
