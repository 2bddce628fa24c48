/*
 * Renders an elevated, rounded button whose label is the text formatted through the balance_value
 * string. The state flag switches the label from the accent color to the error color, and a click
 * calls listener directly.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.R

@Composable
fun BalanceButton(
    modifier: Modifier = Modifier,
    text: String,
    state: Boolean,
    listener: () -> Unit
){
    // When state is true the label uses error coloring; when it is false the label keeps the
    // accent color, which matches the button's content color.
    val textColor = if (!state) colorResource(R.color.Text_AccentPrimary) else colorResource(R.color.Text_Error)
    // The padding is chained after the caller's modifier, so it sits inside any size or padding
    // the caller set.
    Button(onClick = { listener.invoke() },
        modifier = modifier
            .padding(top = 2.dp, end = 4.dp, bottom = 4.dp),
        elevation = ButtonDefaults.elevation(
            defaultElevation = 6.dp
        ),
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(R.color.Fill_Complimentary),
            contentColor = colorResource(R.color.Text_AccentPrimary),
        )
    ) {
        // This explicit color overrides the button's contentColor, so only the label reflects
        // state.
        Text(
            text = stringResource(R.string.balance_value, text),
            color = textColor,
            style = MaterialTheme.typography.button.copy(
                fontFamily = FontFamily(Font(R.font.inter_bold)),
                fontSize = 16.dp.dpToSp(),
                letterSpacing = 0.sp,
                lineHeight = 20.dp.dpToSp()
            ))
    }
}
