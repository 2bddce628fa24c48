/*
 * Shows a modal dialog laid out as a panel pinned to the bottom of the screen, with a title, a
 * styled body, a dismiss label and a coloured action button. Tapping outside the panel, pressing
 * back or tapping the label calls onDismiss, while the action button calls onClick. The caller
 * decides when the dialog closes by no longer composing it.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.cyrilix.R
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.noRippleClickable

@Composable
fun DialogBox(
    title: String,
    body: AnnotatedString,
    onClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Turning off the platform default width lets the dialog window span the whole screen, so the
    // Box below can fill it and anchor the panel to the bottom edge instead of sitting in an inset
    // window.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The full-size box with BottomCenter alignment places the column against the bottom of
        // the screen, in the style of a sheet.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The clip comes before the background, so the fill takes the rounded shape, with only
            // the top corners rounded and the bottom left square against the screen edge.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                    .background(colorResource(R.color.Fill_Primary)),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Sizes go through dpToSp, so the title keeps the same size whatever font scale
                // the user has set.
                Text(
                    text = title,
                    modifier = Modifier.padding(24.dp),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 22.dp.dpToSp(),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = body,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 14.dp.dpToSp(),
                    textAlign = TextAlign.Center
                )
                // The modifiers apply in order: the first padding acts as an outer margin, then
                // clip and background draw the rounded white box, and the 14dp padding spaces the
                // text inside that box.
                Text(
                    text = stringResource(R.string.i_see_thank_you),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 8.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(colorResource(R.color.white))
                        .padding(14.dp)
                        .fillMaxWidth()
                        .noRippleClickable { onDismiss() },
                    color = colorResource(R.color.root),
                    fontSize = 17.dp.dpToSp(),
                    textAlign = TextAlign.Center
                )
                // This button only calls onClick, and the dialog stays on screen until the caller
                // removes it.
                ButtonColor(
                    R.color.red,
                    R.color.button_colorless,
                    Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 28.dp)
                        .fillMaxWidth(),
                    null,
                    stringResource(R.string.cancel_a_reservation)
                ) { onClick() }
            }
        }
    }
}
