/*
 * Two Compose button builders take color resource IDs and resolve them with colorResource, so both
 * the background and the content colors come from app resources. The first shows an optional
 * tinted icon, a label and a circular count badge inside a Material Button. The second is a flat
 * round button with a single short label. Both pass clicks straight to the caller's listener.
 */
package com.cyrilix.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.superapp.view.dpToSp

/**
 * The icon is drawn only when a drawable ID is given, and it is tinted with textColor. The badge
 * is shown for any nonzero count, so -2 shows "-2" while 0 hides it.
 */
@Composable
fun buttonCountItem(@ColorRes buttonColor: Int, @ColorRes textColor: Int, modifier: Modifier, @DrawableRes icon: Int? = null, text: String, count: Int, listener: () -> Unit) {
    // The badge swaps the two colors so it stands out: a textColor circle with buttonColor digits.
    // The modifiers apply in order, so an 8dp outer margin surrounds a 25dp clipped circle, and a
    // 3dp inset inside it leaves 19dp for the number.
    Button(onClick = { listener() }, modifier = modifier, elevation = ButtonDefaults.elevation(defaultElevation = 2.dp, pressedElevation = 4.dp, disabledElevation = 2.dp), shape = RoundedCornerShape(10.dp), colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(buttonColor), contentColor = colorResource(textColor)), content = {
        if(icon != null) Image(painterResource(icon), null, Modifier
            .padding(8.dp)
            .size(25.dp),colorFilter = ColorFilter.tint(colorResource(textColor)))
        Text(text,Modifier.padding(8.dp), textAlign = TextAlign.Center)
        if(count != 0) Text(count.toString(),Modifier.padding(8.dp)
            .size(25.dp)
            .clip(CircleShape)
            .background(colorResource(textColor))
            .padding(3.dp), color = colorResource(buttonColor), textAlign = TextAlign.Center)
    })
}

/**
 * Elevation is zero in every state, so the button looks flat whether it is at rest, pressed or
 * disabled.
 */
@Composable
fun buttonMini(@ColorRes buttonColor: Int, @ColorRes textColor: Int, modifier: Modifier, text: String, listener: () -> Unit) {
    // The 14 font size is written in dp and converted with dpToSp. Letter spacing is forced to
    // zero.
    Button(onClick = { listener() }, modifier = modifier, shape = CircleShape, elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp, disabledElevation = 0.dp), colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(buttonColor), contentColor = colorResource(textColor)), content = {
        Text(text,Modifier.padding(horizontal = 0.dp, vertical = 2.dp), fontWeight = FontWeight.Normal, fontSize = 14.dp.dpToSp(), letterSpacing = 0.sp, textAlign = TextAlign.Center)
    })
}
