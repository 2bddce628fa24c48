/*
 * Both buttons share a flat look that rises to 2 dp of elevation only while pressed, take their
 * colours from resources, and size text through dpToSp. Neither keeps state of its own. Each click
 * goes straight to the caller's listener, so any filter count or selected number lives with the
 * caller.
 */
package com.cyrilix.view

import android.os.Vibrator
import androidx.annotation.ColorRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

// Two composable buttons: a filter button that shows an icon, a label and an
// optional count, and a number button that vibrates and reports its number
// when pressed.

@Composable
fun buttonColorIndex(@ColorRes buttonColor: Int, @ColorRes textColor:Int,size:Int = 0,
                     modifier: Modifier, shape: Shape = RoundedCornerShape(10.dp), listener: ()->Unit
){
    // The click handler is remembered with listener as its key, so the same lambda is reused
    // across recompositions until a different listener is passed.
    Button(
        modifier = modifier,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 2.dp,
            disabledElevation = 0.dp),
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(buttonColor),
            contentColor = colorResource(textColor)),
        onClick = remember(listener) { { listener() } }
    ) {
        // The icon is tinted with textColor so it matches the label. Its null content description
        // makes accessibility services skip it.
        Image(painter = painterResource(id = R.drawable.ic_filter), null,
            modifier = Modifier
                .padding(8.dp)
                .size(18.dp), colorFilter = ColorFilter.tint(colorResource(id = textColor)))
        Text(text = stringResource(id = R.string.filters),
            modifier = Modifier.padding(8.dp),
            color = colorResource(id = textColor),
            fontSize = dpToSp(dp = 15.dp),
            textAlign = TextAlign.Center)
        // The count badge is shown only when there is something to count
        if (size !=0 ){
            // The badge is clipped before its background is drawn so the white fill is rounded,
            // and padded after it so the padding sits inside the pill. Only zero hides the badge,
            // so a negative size would show, for example "-1".
            Text(size.toString(),
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(colorResource(id = R.color.white))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = colorResource(id = R.color.root),
                fontSize = dpToSp(dp = 14.dp)
            )
        }
    }
}
/**
 * The caller supplies the vibrator, and its listener receives the button's own number.
 */
@Composable
fun buttonNumber(modifier: Modifier, number:Int,vibrator: Vibrator, listener: (number:Int)->Unit
){
    // The caller's modifier comes first, and a 34 dp minimum height is added on top of it.
    Button(
        modifier = modifier.defaultMinSize(minHeight = 34.dp),
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 2.dp,
            disabledElevation = 0.dp),
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.white),
            contentColor = colorResource(id = R.color.root)),
        onClick = {
            if (vibrator.hasVibrator()) {
                // This is a 100 ms buzz, made only on devices with vibration hardware. The
                // listener below runs either way.
                vibrator.vibrate(100)
            }
            listener(number)
        }
    ) {
        Text(text = number.toString(),
            modifier =Modifier.padding(horizontal = 1.dp),
            fontSize = dpToSp(dp = 26.dp),
            textAlign = TextAlign.Center)
    }
}
