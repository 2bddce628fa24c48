/*
 * Provides the composable row used for trip details, with a drawable icon, a title and a value,
 * plus a suspend wrapper that runs getAddress on the IO dispatcher so callers on the main thread
 * can await the address.
 */
package com.cyrilix.superapp.view

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.rent.Coordinates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One row of a trip: its icon and title at the start, the value at the end. */
@Composable
fun itemHistory(icon: Int, title: String, value: String) {
    // Vertical centring lines up the 20dp icon with the text, whose height comes from its font
    // size.
    Row(modifier = Modifier.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description because the title beside it carries the meaning.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp).size(20.dp),
            tint = colorResource(R.color.Icon_Secondary)
        )
        // weight(1f) gives the title whatever width the icon, spacer and value leave, so the value
        // is pushed to the row's end.
        Text(text = title, modifier = Modifier.weight(1f), color = colorResource(R.color.Text_Primary), fontSize = dpToSp(14.dp))
        // This keeps at least 8dp between title and value even when the title fills its share.
        Spacer(Modifier.size(8.dp))
        Text(text = value, color = colorResource(R.color.Text_Tertiary), fontSize = dpToSp(14.dp))
    }
}

/** getAddress off the main thread (the Geocoder may go to the network). */
suspend fun getGeocodeAddress(context: Context, coordinates: Coordinates?): String =
    withContext(Dispatchers.IO) { getAddress(context, coordinates) }
