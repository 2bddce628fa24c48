/*
 * Builds the phone-number login screen in Jetpack Compose on top of SubscribeLoginViewModel, which
 * holds the shared state: the country prefix index, the phone digits, four SMS code cells, the
 * resend timer and an error flag. onCreate observes the view model's SMS request and SMS check
 * results and passes them to the screen content. PhoneEntering and SmsCodeEntering render the two
 * input stages. Both read one shared Animatable offset, which AnimatedRow shakes whenever the
 * error flag turns true. A separate LiveData observer reports SMS request errors outside the
 * composition.
 */
package com.cyrilix.screen.auth

import android.os.Bundle
import android.os.Vibrator
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.superapp.screen.auth.CountrySelectionDialog
import com.cyrilix.superapp.view.PhoneNumberType
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.SubscribeLoginViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.roundToInt

class LoginActivity : MvvmAppCompatActivity(false) {
    /**
     * Resolved lazily through Koin's viewModel delegate, so every composable below reads and
     * writes this one instance's state.
     */
    internal val viewModel: SubscribeLoginViewModel by viewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched once here and captured by the composition, which uses it for the success
        // vibration and passes it on to the screen content.
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        setContent {
            // Has no initial value, so it is null until smsData first emits; it serves only as the
            // key for the vibration effect below.
            val result by viewModel.smsData.data.observeAsState()
            // Starts at Event.Pending, so the screen content gets a non-null state before the
            // first response arrives.
            val responseSms = viewModel.smsData.data.observeAsState(Event.Pending)
            val responseCheckSmsData = viewModel.checkSmsData.data.observeAsState(Event.Pending)
            // Controls the country picker; it is kept with remember, so it survives recomposition
            // but not recreation of the activity.
            val isDialogVisible = remember { mutableStateOf(false) }
            // Horizontal shake offset in pixels, shared by the code row and the phone row so both
            // move together.
            val offsetX = remember { Animatable(0f) }

            BackHandler { finish() }
            // Renders nothing itself; it only starts the shake animation when
            // viewModel.stateErrorPhone becomes true.
            AnimatedRow(viewModel.stateErrorPhone, offsetX)
            // Index 0 is treated as 'no country chosen yet', and while it stays 0 every
            // recomposition asks the view model to find a prefix.
            if (viewModel.prefixState.value == 0) {
                viewModel.findPrefix()
            }
            if (isDialogVisible.value) {
                val defaultCountry = viewModel.prefixState.value
                // The first callback receives the chosen country, and the second one runs when the
                // dialog is dismissed without a choice.
                CountrySelectionDialog(defaultCountry, {
                    viewModel.onCountrySelected(it)
                    // Clears all code cells after a country change so that digits typed for the
                    // old number are not carried over.
                    for (i in viewModel.sms.indices) viewModel.sms[i] = null
                    isDialogVisible.value = false
                },
                    {
                        isDialogVisible.value = false
                    })
            }
            // The newer screen: the toolbar with the hotline, the keypad form that saves the
            // token and reports the login (LoginScreenContent).
            Scaffold(topBar = { LoginActivityToolBarContent(this)() }, backgroundColor = colorResource(R.color.Fill_Primary), content = {
                LaunchedEffect(result) {
                    // The effect restarts each time a new event object arrives, so each successful
                    // SMS response gives one 100 ms vibration, and Pending or Error give none.
                    if (result is Event.Success) vibrator.vibrate(100)
                }
                LoginScreenContent(this, vibrator, offsetX, isDialogVisible, responseSms, responseCheckSmsData)(it)
            })
        }
        // Registered once, outside Compose, and tied to the activity's lifecycle, so an Error
        // event is shown even when no composable reacts to it.
        viewModel.smsData.data.observe(this) { event ->
            if (event is Event.Error) {
                showException(event.error)
            }
        }
    }

    /**
     * Gives a short decaying shake when the error flag is set: the offset moves to 16, -16, 7, -7
     * and back to 0 px at 70 ms per step, about 350 ms in total.
     */
    @Composable
    private fun AnimatedRow(state: MutableState<Boolean>, offsetX: Animatable<Float, AnimationVector1D>) {
        // Keyed on the flag, so the effect restarts on each change. If the flag flips during a
        // shake, the running coroutine is cancelled.
        LaunchedEffect(state.value) {
            if (state.value) { // Если находится в состоянии isError
                val offsetList = listOf(16f, -16f, 7f, -7f, 0f)
                // animateTo suspends until each target is reached, so the steps run one after
                // another rather than together.
                offsetList.forEach { targetOffset ->
                    offsetX.animateTo(
                        targetValue = targetOffset,
                        animationSpec = tween(easing = FastOutSlowInEasing, durationMillis = 70)
                    )
                }
                // Resetting the flag re-keys the effect once more, but with false it does nothing,
                // and a later error can trigger a new shake.
                state.value = false
            }
        }
    }

    @Composable
    internal fun SmsCodeEntering(offsetX: Animatable<Float, AnimationVector1D>) {
        // The offset is read inside the offset lambda, so the shake moves the row during layout
        // without recomposing the cells.
        Row(modifier = Modifier.offset { IntOffset(offsetX.value.roundToInt(), 0) }, horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // The fixed count of 4 matches the index branches in CodeItem. viewModel.sms must
            // therefore hold at least four entries.
            repeat(4) { CodeItem(viewModel.sms, viewModel.stateErrorPhone, it) }
        }
        Row(modifier = Modifier.padding(top = 8.dp, bottom = 2.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(
                text = stringResource(id = R.string.didnt_get_the_code),
                modifier = Modifier.padding(end = 2.dp),
                color = colorResource(R.color.Text_Tertiary),
                fontSize = dpToSp(12.dp),
                textAlign = TextAlign.End
            )
            // A timer value of 0 means resending is allowed, so the tappable link takes the place
            // of the countdown text.
            if (viewModel.smsTimer.value == 0) {
                Text(
                    text = stringResource(id = R.string.send_again),
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .clickable {
                            viewModel.onSendAgainClick()
                        },
                    color = colorResource(R.color.Text_AccentPrimary),
                    fontSize = dpToSp(12.dp),
                    textAlign = TextAlign.Start
                )
            } else {
                // The remaining timer value is passed as the format argument of the resending_via
                // string.
                Text(
                    text = stringResource(id = R.string.resending_via, viewModel.smsTimer.value),
                    modifier = Modifier.padding(start = 2.dp),
                    color = colorResource(R.color.Text_Tertiary),
                    fontSize = dpToSp(12.dp),
                    textAlign = TextAlign.Start
                )
            }
        }
        Text(
            text = stringResource(R.string.is_not_resending_via),
            modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 6.dp),
            color = colorResource(R.color.Text_Tertiary),
            fontSize = dpToSp(12.dp),
            textAlign = TextAlign.Center
        )
    }

    /**
     * Draws the country selector row above a bordered field that shows the prefix and the
     * formatted phone digits. Tapping the selector row calls onSelectCountryClick.
     */
    @Composable
    internal fun PhoneEntering(offsetX: Animatable<Float, AnimationVector1D>, onSelectCountryClick: () -> Unit) {
        Row(modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 12.dp)
            .height(36.dp)
            // click without ripple indication
            .composed {
                // composed gives every use of the modifier its own remembered interaction source,
                // and indication = null removes the ripple.
                clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) { onSelectCountryClick() }
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Index 0 has no flag icon. Its countryName is still shown below, because the name
            // Text is not inside this check.
            if (viewModel.prefixState.value != 0) {
                // PhoneNumberType is looked up by ordinal, so prefixState must always stay within
                // its entries, or the array access throws.
                Image(
                    painter = painterResource(PhoneNumberType.values()[viewModel.prefixState.value].countryIcon),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp)
                )
            }
            Text(
                text = PhoneNumberType.values()[viewModel.prefixState.value].countryName,
                modifier = Modifier.padding(start = 16.dp),
                color = colorResource(R.color.Text_Primary),
                fontSize = dpToSp(15.dp)
            )
            // The weighted spacer pushes the dropdown arrow to the far end of the row.
            Spacer(Modifier
                .weight(1f)
                .fillMaxWidth())
            Icon(
                painter = painterResource(R.drawable.ic_down),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = colorResource(R.color.Icon_Primary)
            )
        }
        // The border turns to the error colour while stateErrorPhone is true. The same row also
        // follows the shake offset.
        Row(modifier = Modifier
            .padding(bottom = 12.dp)
            .border(
                1.dp,
                if (viewModel.stateErrorPhone.value) colorResource(R.color.Fill_Error) else
                    colorResource(R.color.Fill_Tertiary),
                RoundedCornerShape(5.dp)
            )
            .offset { IntOffset(offsetX.value.roundToInt(), 0) }
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = PhoneNumberType.values()[viewModel.prefixState.value].prefix,
                modifier = Modifier.padding(start = 16.dp, top = 14.dp, bottom = 14.dp),
                color = colorResource(R.color.Text_Primary),
                fontSize = dpToSp(22.dp)
            )
            // The raw digits from viewModel.phone are formatted with the mask of the selected
            // country on every recomposition.
            Text(text = PhoneNumberType.values()[viewModel.prefixState.value].countryMask((viewModel.phone)),
                modifier = Modifier.padding(top = 14.dp, bottom = 14.dp),
                color = colorResource(R.color.Text_Primary),
                fontSize = dpToSp(22.dp)
            )
        }
    }

    /**
     * Builds the consent text with two tappable links, each marked by a string annotation whose
     * value is the URL to open.
     */
    @Composable
    internal fun Policy() {
        val text = buildAnnotatedString {
            append(stringResource(R.string.policy))
            // Everything appended before the matching pop() is covered by this annotation, so only
            // the coloured link text can be tapped.
            pushStringAnnotation(tag = "policy", annotation = stringResource(R.string.policy_url))
            withStyle(style = SpanStyle(color = colorResource(R.color.Text_AccentPrimary))) {
                // The spaces around the link text are also inside the annotated range, so tapping
                // them opens the link too.
                append(" ${stringResource(R.string.policy_text_url)} ")
            }
            pop()
            append(stringResource(R.string.and))
            pushStringAnnotation(tag = "terms", annotation = stringResource(R.string.terms_of_use_url))
            withStyle(style = SpanStyle(color = colorResource(R.color.Text_AccentPrimary))) {
                append(" ${stringResource(R.string.text_terms_of_use_url)}")
            }
            pop()
        }
        val uriHandler = LocalUriHandler.current
        // onClick receives the character offset of the tap. Each annotation is searched for at
        // exactly that offset, so a tap on plain text matches neither annotation and opens
        // nothing.
        ClickableText(style = TextStyle(color = colorResource(R.color.Text_Tertiary), fontSize = dpToSp(14.dp), textAlign = TextAlign.Center),
            text = text,
            modifier = Modifier.padding(bottom = 24.dp),
            onClick = {
                text.getStringAnnotations(tag = "policy", start = it, end = it).firstOrNull()?.let { annotation ->
                    if (annotation.tag == "policy") {
                        uriHandler.openUri(annotation.item)
                    }
                }
                text.getStringAnnotations(tag = "terms", start = it, end = it).firstOrNull()?.let { annotation ->
                    if (annotation.tag == "terms") {
                        uriHandler.openUri(annotation.item)
                    }
                }
            })
    }

    /**
     * One code cell, bound to list[index]. A null entry means empty, and any edit clears the
     * shared error flag.
     */
    @Composable
    private fun CodeItem(list: SnapshotStateList<Int?>, state: MutableState<Boolean>, index: Int) {
        Card(
            modifier = Modifier.size(48.dp),
            backgroundColor = Color.Transparent,
            elevation = 0.dp,
        ) {
            // The field value is rebuilt from the list on each composition, so the list is the
            // only source of truth and the field keeps no text of its own.
            BasicTextField(
                value = TextFieldValue(
                    text = if (list[index] == null) "" else list[index].toString(),
                    selection = TextRange(if (list[index] == null) 0 else 1)
                ),
                onValueChange = { value ->
                    if (value.text.isEmpty()) {
                        // An empty result, such as after a backspace, clears the cell.
                        list[index] = null
                    } else {
                        // Only the last typed character is kept. With 5 in the cell and the cursor
                        // after it, typing 2 gives "52", and the cell becomes 2. A non-digit
                        // leaves the cell unchanged.
                        val lastDigit = value.text.last().digitToIntOrNull()
                        if (lastDigit != null) {
                            // Only indexes 0 to 3 are written, and any other index leaves the list
                            // unchanged.
                            when (index) {
                                0 -> list[index] = (lastDigit)
                                1 -> list[index] = (lastDigit)
                                2 -> list[index] = (lastDigit)
                                3 -> list[index] = (lastDigit)
                            }
                        }
                    }
                    state.value = false
                },
                singleLine = true,
                modifier = Modifier
                    .border(1.dp, Color.Transparent, RoundedCornerShape(8.dp))
                    .wrapContentSize(Alignment.Center)
                    .fillMaxSize(),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        innerTextField()
                    }
                },
                visualTransformation = VisualTransformation.None,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                textStyle = TextStyle(
                    fontSize = dpToSp(24.dp),
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Bottom,
                        trim = LineHeightStyle.Trim.LastLineBottom
                    ),
                    color = getCodeTextColor(state.value),
                    textAlign = TextAlign.Center,
                    baselineShift = BaselineShift(0.65f),
                )
            )
            // The underline is shown only while the cell is empty and becomes transparent once a
            // digit is entered.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(7.dp)
                    .height(2.dp)
                    .background(if (list[index] != null) Color.Transparent else colorResource(R.color.Fill_Tertiary))
            )
        }
    }

    /**
     * The error colour is used while the flag is set. Because CodeItem clears the flag on any
     * edit, the digits go back to the accent colour as soon as the user types.
     */
    @Composable
    private fun getCodeTextColor(isError: Boolean): Color {
        return if (isError) colorResource(R.color.Text_Error) else colorResource(R.color.Text_AccentPrimary)
    }

}
