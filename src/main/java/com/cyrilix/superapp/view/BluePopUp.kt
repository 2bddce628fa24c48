/*
 * Draws a blue banner in Jetpack Compose: a row of controls above a clickable card. A remembered
 * boolean starts false and shows a small close icon. Tapping that icon sets it to true, and the
 * row then shows two text buttons instead. Each text button writes a float under "POPUP_BLUE" in
 * the "USER" shared preferences and passes the same float to the visibility callback, so the
 * caller decides what to do with it. The arrow icon and the whole card both open an external page
 * in a Custom Tab and then call open.
 */
package com.cyrilix.superapp.view

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.R

@Composable
fun bluePopUp(context: Context, visibility: (Float) -> Unit, open: () -> Unit) {
    // Held with remember, so it survives recomposition but goes back to false when this composable
    // leaves the composition; nothing here saves it.
    var state by remember {
        mutableStateOf(false)
    }
    Row(
        Modifier,
        Arrangement.Start,
        Alignment.Top) {
        // Nothing in this function sets the state back to false, so once the two-choice row
        // appears it stays until the composable is recreated.
        if (state) {
            // The preferences and editor are fetched again on each recomposition while state is
            // true, and both click lambdas below capture this editor.
            val sharedPref = context.getSharedPreferences("USER", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            Row(
                Modifier.padding(vertical = 8.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.blue)),
                verticalAlignment = Alignment.CenterVertically) {
                val text1 = stringResource(R.string.close).uppercase()
                Text(
                    text1,
                    Modifier
                        .composed {
                            // The remembered interaction source and null indication make the text
                            // tappable with no ripple; composed is what lets remember run inside a
                            // modifier chain.
                            clickable(
                                remember {
                                    MutableInteractionSource()
                                }, null
                            ) {
                                editor.putFloat("POPUP_BLUE", 120.0F)
                                // apply writes in the background, so the callback on the next line
                                // runs without waiting for the disk write.
                                editor.apply()
                                visibility(120.0F)
                            }
                        }
                        .padding(start = 16.dp, end = 12.dp, top = 10.dp, bottom = 10.dp),
                    color = colorResource(R.color.true_white),
                    fontSize = 8.dp.dpToSp())
                // The vertical padding sits before the background, so the visible white divider is
                // 24 - 2 * 2 = 20dp tall and 1dp wide.
                Spacer(
                    Modifier
                        .height(24.dp)
                        .padding(vertical = 2.dp)
                        .width(1.dp)
                        .background(colorResource(R.color.true_white))
                )
                val text2 = stringResource(R.string.dont_show_anymore).uppercase()
                Text(
                    text2,
                    Modifier
                        .composed {
                            clickable(
                                remember {
                                    MutableInteractionSource()
                                }, null
                            ) {
                                // Same key as the close button but 1200.0F instead of 120.0F;
                                // whichever button is tapped last decides the stored value.
                                editor.putFloat("POPUP_BLUE", 1200.0F)
                                editor.apply()
                                visibility(1200.0F)
                            }
                        }
                        .padding(start = 12.dp, end = 16.dp, top = 10.dp, bottom = 10.dp),
                    color = colorResource(R.color.true_white),
                    fontSize = 8.dp.dpToSp()
                )
            }
        } else {
            // Clickable comes first in the chain, so the outer 8dp padding is tappable too; the
            // 10dp padding inside the blue background around a 12dp glyph gives a 32dp circle, the
            // same size as the arrow on the right.
            Icon(
                painter = painterResource(R.drawable.close),
                contentDescription = "",
                modifier = Modifier
                    .composed {
                        clickable(
                            remember {
                                MutableInteractionSource()
                            }, null
                        ) {
                            state = true
                        }
                    }
                    .padding(vertical = 8.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.blue)).padding(10.dp)
                    .size(12.dp),
                tint = colorResource(R.color.true_white)
            )
        }
        // The weight makes this spacer take all free width, which pushes the arrow icon to the far
        // end of the row.
        Spacer(
            Modifier
                .weight(1f)
                .fillMaxWidth()
        )
        Icon(
            painter = painterResource(R.drawable.go),
            contentDescription = "",
            modifier = Modifier
                .composed {
                    clickable(
                        remember {
                            MutableInteractionSource()
                        }, null
                    ) {
                        // The tab is launched from the given context, and open is called right
                        // after the launch is requested.
                        val builder = CustomTabsIntent.Builder()
                        val customTabsIntent = builder.build()
                        builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
                        customTabsIntent.launchUrl(context, Uri.parse("https://charging.example/about-stations"))
                        open()
                    }
                }
                .padding(vertical = 8.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.blue))
                .size(32.dp),
            tint = colorResource(R.color.true_white)
        )
    }
    // The card repeats the arrow's click action, so a tap anywhere on the banner opens the same
    // page and calls open.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .composed {
                clickable(
                    remember {
                        MutableInteractionSource()
                    }, null
                ) {
                    val builder = CustomTabsIntent.Builder()
                    val customTabsIntent = builder.build()
                    builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
                    customTabsIntent.launchUrl(context, Uri.parse("https://charging.example/about-stations"))
                    open()
                }
            },
        shape = RoundedCornerShape(10.dp),
        backgroundColor = colorResource(R.color.blue),
        elevation = 2.dp
    ) {
        // SpaceBetween spreads the logo, the text and the arrow across the card's width.
        Row(
            Modifier,
            Arrangement.SpaceBetween,
            Alignment.CenterVertically) {
            Row(
                Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 10.dp
                )) {
                Icon(
                    painter = painterResource(R.drawable.cyrilix_button_pop),
                    contentDescription = "",
                    modifier = Modifier.size(50.dp),
                    tint = colorResource(R.color.true_white)
                )
            }
            Column(Modifier.padding(end = 16.dp)) {
                // The banner text comes from a string resource; it has a fixed 10sp size and
                // medium weight.
                val popUrl = stringResource(R.string.pop_up_blue)
                Text(
                    popUrl,
                    color = colorResource(R.color.true_white),
                    fontWeight = FontWeight.Medium,
                    fontSize = 10.sp
                )
            }
            // This arrow has no click handler of its own; taps on it reach the card's clickable.
            Row(Modifier) {
                Icon(
                    painter = painterResource(R.drawable.go),
                    contentDescription = "",
                    modifier = Modifier.size(32.dp),
                    tint = colorResource(R.color.true_white)
                )
            }
        }
    }
}
