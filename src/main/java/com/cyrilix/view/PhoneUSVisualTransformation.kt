/*
 * Compose visual transformation for phone input that hands every filter call to maskFilterUSPhone
 * and returns its TransformedText as is.
 */
package com.cyrilix.view

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PhoneUSVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return maskFilterUSPhone(text)
    }
}
