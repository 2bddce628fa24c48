/*
 * Draws the 22 dp start icon of a custom slider. It shows the active drawable only while the given
 * activeColor state holds 1, and the plain track drawable for any other value, including 2.
 */
package com.cyrilix.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SliderPositions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R

class CustomSliderActiveIconStart(private var activeColor: MutableState<Int>) {
    @Composable operator fun invoke(sliderPositions : SliderPositions) {
        // Because activeColor.value is read during composition, a change to that state redraws the
        // icon. The sliderPositions argument is ignored, so the thumb position has no effect on
        // the image.
        Image(
            painter = painterResource(id = if (activeColor.value == 1) R.drawable.treck_active else R.drawable.treck),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 4.dp)
                .size(22.dp)
        )
    }
}
