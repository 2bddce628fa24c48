/*
 * Builds Material outlined text field colour sets from the app's colour resources. Because
 * colorResource reads resources during composition, both functions must be called from composable
 * code. The optional action never runs here; it only picks the disabled text, border and label
 * shades. A null action gives the disabled shade, and a non-null one gives the contour shade, so a
 * disabled field with an action is not greyed out. The two sets differ only in their background
 * and their focused and unfocused borders.
 */
package com.cyrilix.view

import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.cyrilix.R

// Outlined text field colours for the balance field; text, border and label shades
// switch between a disabled shade and a contour shade depending on whether an action is supplied.
@Composable
fun textFieldColorsBalance(action: (() -> Unit)?): TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
    textColor = colorResource(id = R.color.Text_Primary),
    backgroundColor = colorResource(id = R.color.transparent),
    focusedLabelColor = colorResource(id = R.color.root),
    cursorColor = colorResource(id = R.color.root),
    focusedBorderColor = colorResource(id = R.color.transparent),
    disabledTextColor = if (action == null) colorResource(id = R.color.disabled_color) else colorResource(id = R.color.contour),
    disabledBorderColor = if (action == null) colorResource(id = R.color.disabled_color) else colorResource(id = R.color.contour),
    disabledLabelColor = if (action == null) colorResource(id = R.color.disabled_color) else colorResource(id = R.color.contour),
    unfocusedBorderColor = colorResource(id = R.color.transparent),
    unfocusedLabelColor = colorResource(id = R.color.disabled_color),
    errorBorderColor = colorResource(id = R.color.red),
    placeholderColor = colorResource(id = R.color.disabled_color)
)
/**
 * Same palette as textFieldColorsBalance, except that the background and the focused and unfocused
 * borders are white rather than transparent. The borders therefore match the white fill and show
 * no outline until an error or disabled shade applies.
 */
@Composable
fun textFieldColorsV2(action: (() -> Unit)?): TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
    textColor = colorResource(id = R.color.Text_Primary),
    backgroundColor = colorResource(id = R.color.white),
    focusedLabelColor = colorResource(id = R.color.root),
    cursorColor = colorResource(id = R.color.root),
    focusedBorderColor = colorResource(id = R.color.white),
    disabledTextColor = if (action == null) colorResource(id = R.color.disabled_color) else colorResource(id = R.color.contour),
    disabledBorderColor = if (action == null) colorResource(id = R.color.disabled_color) else colorResource(id = R.color.contour),
    disabledLabelColor = if (action == null) colorResource(id = R.color.disabled_color) else colorResource(id = R.color.contour),
    unfocusedBorderColor = colorResource(id = R.color.white),
    unfocusedLabelColor = colorResource(id = R.color.disabled_color),
    errorBorderColor = colorResource(id = R.color.red),
    placeholderColor = colorResource(id = R.color.disabled_color)
)
