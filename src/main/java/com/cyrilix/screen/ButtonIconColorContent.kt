/*
 * Lays out the inside of a button as a row segment: a 24 dp icon loaded from a drawable resource
 * id, then a padded, centred text label, both drawn in the one colour passed in.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Declared on RowScope, so it can only be called inside a Row-like content lambda, such as a
 * button's, where the icon and label sit side by side.
 */
@Composable
fun RowScope.ButtonIconColorContent(icon: Int, textColor: Color, text: String) {
    Icon(
        painter = painterResource(id = icon),
        contentDescription = "",
        modifier = Modifier.size(24.dp),
        tint = textColor
    )
    // The label uses textColor, matching the icon tint.
    Text(
        text = text,
        color = textColor,
        modifier = Modifier.padding(8.dp),
        textAlign = TextAlign.Center
    )
}
