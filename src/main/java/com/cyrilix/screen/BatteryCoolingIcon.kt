/*
 * Draws the battery cooling function's icon, which is loaded asynchronously from its icon path.
 * The icon is 42dp in size inside 16dp of padding, and its tint shows whether cooling is on or
 * off.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.Function
import com.cyrilix.viewmodel.URL

@Composable
fun BatteryCoolingIcon(
    batteryCoolingFunc: Function,
    batteryCoolingState: Boolean
) {
    // A null icon_path becomes an empty string before URL wraps it; if the image fails to load,
    // the ic_exception drawable is shown instead.
    Icon(
        painter = rememberAsyncImagePainter(
            model = URL(batteryCoolingFunc.icon_path ?: ""),
            error = painterResource(id = R.drawable.ic_exception)
        ),
        contentDescription = "",
        modifier = Modifier
            .padding(16.dp)
            .size(42.dp),
        tint = colorResource(id =
            if (batteryCoolingState){
                // Cooling on tints the icon white.
                R.color.white
            } else {
                // Cooling off uses the text color.
                R.color.text
            }
        )
    )
}
