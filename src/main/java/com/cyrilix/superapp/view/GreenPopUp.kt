/*
 * Draws a green banner: a row of round controls above a full-width card. A remembered close flag
 * switches the leading control from a single close icon to a two-option strip. Each option writes
 * a float under "POPUP_GREEN" in the "USER" shared preferences and passes the same value to
 * visibility, so the caller decides how to react. The trailing go icon and the card both open the
 * same URL in a light Custom Tab and then call open().
 */
package com.cyrilix.superapp.view

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.noRippleClickable

/**
 * visibility gets the stored float after a dismiss choice; open runs only after a browser tab
 * launch has been requested from either tap target.
 */
@Composable
fun greenPopUp(
    context: Context,
    visibility: (Float) -> Unit,
    open: () -> Unit
) {
    // Starts false, so the close icon shows first; remember keeps the flag across recompositions,
    // and nothing here sets it back to false.
    val close = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (close.value) {
            // Dismiss options: hide for now or hide for good
            val editor = context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
            // The editor is obtained on every recomposition while the strip shows; each tap
            // commits through apply(), which writes in the background.
            Row(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.green)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.close).uppercase(),
                    modifier = Modifier
                        .noRippleClickable {
                            // The value is stored before visibility is called, so the preference
                            // and the callback argument always match.
                            editor.putFloat("POPUP_GREEN", 120.0f)
                            editor.apply()
                            visibility(120.0f)
                        }
                        .padding(
                            start = 16.dp, end = 12.dp, top = 10.dp, bottom = 10.dp
                        ),
                    color = colorResource(R.color.true_white),
                    fontSize = 8.dp.dpToSp(),
                )
                // Height 24dp minus 2dp padding at top and bottom leaves a 20dp-tall, 1dp-wide
                // white divider between the two options.
                Spacer(modifier = Modifier
                    .height(24.dp)
                    .padding(vertical = 2.dp)
                    .width(1.dp)
                    .background(colorResource(R.color.true_white))
                )
                Text(
                    text = stringResource(id = R.string.dont_show_anymore).uppercase(),
                    modifier = Modifier
                        .noRippleClickable {
                            // Same steps as the close option but with 1200.0f; the value is the
                            // only difference between the two choices here.
                            editor.putFloat("POPUP_GREEN", 1200.0f)
                            editor.apply()
                            visibility(1200.0f)
                        }
                        .padding(
                            start = 12.dp,
                            end = 16.dp,
                            top = 10.dp,
                            bottom = 10.dp
                        ),
                    color = colorResource(R.color.true_white),
                    fontSize = 8.dp.dpToSp(),
                )
            }
        } else
            Icon(
                painter = painterResource(id = R.drawable.close),
                contentDescription = "",
                modifier = Modifier
                    .noRippleClickable {
                        // Only flips the flag; the recomposition that follows swaps this icon for
                        // the two-option strip.
                        close.value = true
                    }
                    .padding(vertical = 8.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.green))
                    .padding(10.dp)
                    .size(12.dp),
                tint = colorResource(R.color.true_white)
            )
        // weight(1f) takes all leftover row width, pushing the go icon to the far end.
        Spacer(Modifier.weight(1f).fillMaxWidth())
        Icon(
            painter = painterResource(id = R.drawable.go),
            modifier = Modifier
                .noRippleClickable {
                    // A new intent is built on each tap; launchUrl starts the tab before open() is
                    // invoked.
                    CustomTabsIntent.Builder()
                        .setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
                        .build().apply {
                            launchUrl(context, Uri.parse("https://popup-vendor.example/app"))
                        }
                    open()
                }
                .padding(vertical = 8.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.green))
                .size(32.dp),
            contentDescription = "",
            tint = colorResource(R.color.true_white)
        )
    }
    // Emitted as a sibling of the Row in the caller's layout; a tap anywhere on it repeats the go
    // icon's action, and its empty content leaves only the green rounded surface.
    Card(Modifier
        .fillMaxWidth()
        .noRippleClickable {
            CustomTabsIntent.Builder()
                .setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
                .build().apply {
                    launchUrl(context, Uri.parse("https://popup-vendor.example/app"))
                }
            open()
        },
        shape = RoundedCornerShape(10.dp),
        backgroundColor = colorResource(R.color.green),
        elevation = 2.dp
    ) {
    }
}
