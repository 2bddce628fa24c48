package com.cyrilix.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R

/**
 * The card at the top of the command screen: the car's first photo. A function giving the content
 * (a class implementing a composable function type is not callable as one once compiled).
 */
internal fun CommandActivityCardContent(activity: CommandActivity): @Composable () -> Unit = {
    Image(
        painter = rememberAsyncImagePainter(
            model = activity.carState?.value?.media?.firstOrNull(),
            error = painterResource(R.drawable.car_popup),
            fallback = painterResource(R.drawable.car_popup)
        ),
        contentDescription = "",
        modifier = Modifier.fillMaxWidth().height(160.dp),
        contentScale = ContentScale.Fit
    )
}
