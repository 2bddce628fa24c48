/*
 * Shows the given popup string as text, padded 24 dp horizontally and 12 dp vertically, in the
 * app's text colour at weight W400. The font size is given as 12 dp and passed through dpToSp to
 * get the sp value that Text needs.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

internal class PopupTextLambda ( private val popupState : String) :
    @Composable ()-> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = popupState, modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 12.dp), color = colorResource(
                id = R.color.text
            ), fontSize = dpToSp(
                dp = 12.dp
            ), fontWeight = FontWeight.W400
        )
    }
}
