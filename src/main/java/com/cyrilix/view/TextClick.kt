/*
 * Draws a flat, pill-shaped Material button that takes its background and text colors from color
 * resource IDs, shows centered text and calls the given listener on each click.
 */
package com.cyrilix.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.superapp.view.dpToSp

@Composable
fun textClick(
    buttonColor: Int,
    textColor: Int,
    modifier: Modifier,
    text: String,
    listener: () -> Unit
) {
    // All three elevations are zero, so the button casts no shadow at rest, when pressed or when
    // disabled.
    val buttonElevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        disabledElevation = 0.dp
    )
    // Both colors are resolved with colorResource, so each argument must be a color resource ID,
    // not a color value.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = colorResource(id = buttonColor),
        contentColor = colorResource(id = textColor)
    )

    Button(
        onClick = { listener() }, modifier = modifier,
        elevation = buttonElevation,
        shape = CircleShape,
        colors = buttonColors
    ) {
        // The font size starts at 14 dp and goes through dpToSp. Zero letter spacing replaces the
        // spacing the text style would otherwise supply.
        Text(
            text = text,
            modifier = Modifier.padding(vertical = 2.dp),
            fontSize = 14.dp.dpToSp(),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp
        )
    }
}
