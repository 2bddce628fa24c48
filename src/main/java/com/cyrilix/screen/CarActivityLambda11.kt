/*
 * Holds a composable slot styled exactly like CarActivityLambda10, with the same padding, color,
 * size, weight and alignment.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * Its label is a fixed string literal rather than a string resource, so it stays the same whatever
 * locale resources are loaded.
 */
internal val CarActivityLambda11: @Composable () -> Unit = {
    Text(
        text = "Обзор",
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
        color = colorResource(R.color.true_white),
        fontSize = dpToSp(15.dp),
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
}
