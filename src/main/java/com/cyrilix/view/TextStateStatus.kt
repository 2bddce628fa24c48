/*
 * Two Compose widgets: a coloured status pill and a flat button with an optional icon. The pill
 * looks up the incoming state string among the StateCharging entries for its colour and title,
 * then adjusts the title using the battery percentage and estimated time. The button draws its
 * background, text and icon tint from colour resources. The two composables share no state.
 */
package com.cyrilix.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.adapter.items.charging.StateCharging
import com.cyrilix.superapp.view.dpToSp

// State label; the title is extended with the battery percentage or replaced by the estimated time.
@Composable
fun textStateStatus(text: String ,batteryPercentage: String = "", estimatedAt: Long?= null, estOrPercentFlag: Boolean = false) {
    // These are UNKNOWN's colour and title, and they stay unless some StateCharging entry's state
    // equals text.
    var color: Int = StateCharging.UNKNOWN.getColor()
    var textStatus: String = stringResource(StateCharging.UNKNOWN.getTitle())
    // The loop never breaks, so if several entries share a state, the last match sets the colour
    // and title.
    StateCharging.values().forEach {
        if (it.getState() == text) {
            color = it.getColor()
            textStatus = stringResource(it.getTitle())
        }
    }

    // An empty percentage counts as absent. When both values are present, the flag decides: with
    // "80%" and true the title gains " 80%", and with false the title is dropped for the
    // estimated-time string.
    if (batteryPercentage.isNotEmpty() && estimatedAt != null){
        if (estOrPercentFlag){
            textStatus = "$textStatus $batteryPercentage"
        } else {
            // The title is replaced, not extended, so the state name is lost here.
            textStatus = stringResource(R.string.estimated_at, intToMin(estimatedAt))
        }
    } else if (batteryPercentage.isNotEmpty()){
        textStatus = "$textStatus $batteryPercentage"
    } else if (estimatedAt != null){
        textStatus = stringResource(R.string.estimated_at, intToMin(estimatedAt))
    }

    // The CircleShape background turns the label into a pill in the state's colour.
    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .background(colorResource(color), CircleShape),
        contentAlignment = Alignment.TopStart
    ) {
        // Text sizes are given in dp and converted through dpToSp.
        Text(
            textStatus,
            modifier = Modifier
                .padding(horizontal = 6.dp, vertical = 3.dp),
            color = colorResource(R.color.white),
            fontSize = dpToSp(8.dp),
            fontWeight = FontWeight.Bold,
            lineHeight = dpToSp(12.dp)
        )
    }
}

/**
 * The button has no elevation except 2dp while pressed. When disabled, its background is the
 * button colour at 30% alpha.
 */
@Composable
fun buttonColorCharging(
    @ColorRes buttonColor: Int,
    @ColorRes textColor: Int,
    modifier: Modifier,
    @DrawableRes icon: Int? = null,
    text: String,
    shape: Shape = RoundedCornerShape(10.dp),
    textSize: TextUnit = TextUnit.Unspecified,
    style: TextStyle = TextStyle(
        fontWeight = FontWeight(400),
        fontSize = dpToSp(15.dp),
        lineHeight = dpToSp(20.dp)
    ),
    enabled: Boolean = true,
    listener: () -> Unit
) {
    val elevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 2.dp,
        disabledElevation = 0.dp
    )
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = colorResource(buttonColor),
        contentColor = colorResource(textColor),
        disabledBackgroundColor = colorResource(buttonColor).copy(alpha = 0.3f)
    )

    Button(
        onClick = { listener() },
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        shape = shape,
        colors = colors,
    ) {
        // The icon takes the text colour as its tint. Its null contentDescription marks it as
        // decorative for accessibility.
        if (icon != null) {
            Image(
                painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(4.dp)
                    .size(24.dp),
                colorFilter = ColorFilter.tint(colorResource(textColor)),
            )
        }
        // The explicit fontSize overrides the style's size. Because its default is Unspecified,
        // the style's 15dp-derived size applies unless a caller passes textSize.
        Text(text,
            modifier = Modifier.padding(4.dp),
            color = colorResource(textColor),
            fontSize = textSize,
            textAlign = TextAlign.Center,
            style = style,
        )
    }
}
