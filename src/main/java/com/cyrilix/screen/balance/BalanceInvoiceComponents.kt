/*
 * Holds the invoice sheet's text styles and three input components. Each getter in
 * BalanceTypography builds a fresh TextStyle from colour and font resources, so it can only be
 * read inside a composable. The e-mail and clearable fields keep their text in their own
 * remembered state, which callers can neither read nor set. ModalInputComponent only displays text
 * and passes taps to its onClick. The e-mail check runs again on every recomposition, so the error
 * mark follows each keystroke.
 */
package com.cyrilix.screen.balance

import android.util.Patterns
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.R
import com.cyrilix.view.noRippleClickable

/** The text styles of the invoice sheet. */
internal object BalanceTypography {
    /**
     * Grey, 16sp, regular Inter.
     */
    val b1GreyClick: TextStyle
        @Composable get() = TextStyle(
            color = colorResource(R.color.grey),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.inter_regular))
        )
    /**
     * The same grey and font as b1GreyClick, at 12sp.
     */
    val b2GreyClick: TextStyle
        /**
         * A new TextStyle is built on each read, just as in b1GreyClick.
         */
        @Composable get() = TextStyle(
            color = colorResource(R.color.grey),
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(R.font.inter_regular))
        )
    /**
     * Body text in the main text colour, 16sp. ModalInputComponent draws its value with this
     * style.
     */
    val bodyLRegular: TextStyle
        @Composable get() = TextStyle(
            color = colorResource(R.color.text),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.inter_regular))
        )
}

/**
 * typography returns the object itself, so typography.bodyLRegular reads like a theme lookup.
 */
internal val typography get() = BalanceTypography

/** An e-mail field that marks an address that is not one. */
@Composable
fun EmailIncorrectInputComponent(placeholder: String, modifier: Modifier = Modifier) {
    // The text starts empty and survives recomposition, but it resets when the component leaves
    // the composition.
    var email by remember { mutableStateOf("") }
    // An empty field is never flagged, so an untouched field shows no error. "name@" does not
    // match the address pattern, so it is flagged.
    val isIncorrect = email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()
    // The column stacks the field above its optional error message.
    Column(modifier) {
        // isError takes the same flag as the message below, so the red outline and the text appear
        // together.
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(placeholder) },
            isError = isIncorrect,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            shape = RoundedCornerShape(10.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = colorResource(R.color.root))
        )
        // The message is shown only under the same condition that drives isError.
        if (isIncorrect) {
            // The error text sits 4dp under the field, in red at 12sp.
            Text(
                text = stringResource(R.string.email_incorrect),
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(R.color.red),
                fontSize = 12.sp
            )
        }
    }
}

/** A text field with a button that clears it. */
@Composable
fun OutlinedTextWithRemoveComponent(placeholder: String, modifier: Modifier = Modifier) {
    // This field keeps its own text, which starts empty and survives recomposition.
    var text by remember { mutableStateOf("") }
    // The caller's modifier is applied first, then fillMaxWidth.
    OutlinedTextField(
        value = text,
        onValueChange = { text = it },
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(placeholder) },
        singleLine = true,
        trailingIcon = {
            if (text.isNotEmpty()) {
                // Tapping the icon empties the text, and the icon then disappears because the
                // field is empty.
                IconButton(onClick = { text = "" }) {
                    // The icon has no content description, so accessibility services have no label
                    // to read for it.
                    Icon(painterResource(R.drawable.ic_close_card), contentDescription = null)
                }
            }
        },
        shape = RoundedCornerShape(10.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = colorResource(R.color.root))
    )
}

/** A read-only field that shows placeholder as its value, under an optional label. */
@Composable
fun ModalInputComponent(placeholder: String, modifier: Modifier, label: String? = null, onClick: () -> Unit) {
    // The whole column, label included, takes the click.
    Column(modifier.noRippleClickable(onClick)) {
        // A null label leaves the label line out. An empty string would still add an empty Text.
        if (label != null) {
            // The label is 11sp in mid grey.
            Text(label, color = colorResource(R.color.mid_gray), fontSize = 11.sp)
        }
        // The placeholder is drawn as the field's value, and nothing here can edit it.
        Text(placeholder, style = typography.bodyLRegular)
    }
}
