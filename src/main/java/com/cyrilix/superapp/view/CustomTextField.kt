/*
 * Builds an outlined text field from BasicTextField and Material's outlined decoration box, so the
 * caller's contentPadding reaches the decoration. One interaction source is shared by the text
 * field, the decoration box and the border, so focus drives the label, colours and outline
 * together. The passed TextFieldColors give the background and text colour by enabled and the
 * cursor colour by isError.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.VisualTransformation

/**
 * An outlined text field whose inner padding is contentPadding (Material's OutlinedTextField has a
 * fixed one).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    singleLine: Boolean = false,
    shape: Shape = TextFieldDefaults.OutlinedTextFieldShape,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
    contentPadding: PaddingValues = TextFieldDefaults.outlinedTextFieldPadding(),
) {
    // remember keeps one source across recompositions, so the state that BasicTextField reports
    // stays visible to the decoration box and BorderBox that read it.
    val interactionSource = remember { MutableInteractionSource() }
    // Only the colour of LocalTextStyle is replaced, so typed text follows the enabled state while
    // size and font stay those of the surrounding style.
    val textColor = colors.textColor(enabled).value
    // The decoration box lays out the label, the trailing icon and innerTextField inside
    // contentPadding. BorderBox draws the outline in the same shape as the background.
    // VisualTransformation.None matches the field itself, which applies no transformation.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.background(colors.backgroundColor(enabled).value, shape),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = LocalTextStyle.current.copy(color = textColor),
        cursorBrush = SolidColor(colors.cursorColor(isError).value),
        singleLine = singleLine,
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = isError,
                label = label,
                trailingIcon = trailingIcon,
                colors = colors,
                contentPadding = contentPadding,
                border = {
                    TextFieldDefaults.BorderBox(enabled, isError, interactionSource, colors, shape)
                }
            )
        }
    )
}
