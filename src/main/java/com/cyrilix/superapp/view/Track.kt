package com.cyrilix.superapp.view

import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderPositions
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.cyrilix.R

/** A slider's track in the app's line colours. */
@Composable
fun Track(sliderPositions: SliderPositions) = SliderDefaults.Track(
    sliderPositions = sliderPositions,
    colors = SliderDefaults.colors(
        activeTrackColor = colorResource(R.color.Line_Primary),
        inactiveTrackColor = colorResource(R.color.Line_Tertiary).copy(alpha = 0.3f)
    )
)
