/*
 * Draws a flat, full-width button whose only effect is setting the passed dialog flag to false,
 * labelled with the app's OK dialog string.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.R

/**
 * The Button call is the expression body; buttonColors takes background then content color by
 * position, so the button is white with root-colored text.
 */
@Composable
fun OpenDialogButton(openDialog: MutableState<Boolean>) = Button(
    elevation = ButtonDefaults.elevation(0.dp),
    modifier = Modifier.fillMaxWidth(),
    colors = ButtonDefaults.buttonColors(
        Color.White,
        colorResource(R.color.root)
    ),
    onClick = {
        openDialog.value = false
    }
    ) {
    // lineHeight equal to fontSize and wrap-content sizing keep the label's box tight around its
    // text.
    Text(
        text = stringResource(R.string.ok_dialog),
        fontWeight = FontWeight.Bold,
        style = TextStyle(
            fontSize = 16.sp,
            lineHeight = 16.sp
        ),
        modifier = Modifier
            .wrapContentHeight()
            .wrapContentWidth()
            .padding(0.dp, 0.dp)
    )
}
