/*
 * Draws a wallet screen whose Scaffold has only a top bar: a Row holding an icon, a centred title
 * and a second icon. Both icons use the same drawable, the first turned 180 degrees, so they face
 * opposite ways. Each icon leaves the screen by its own path: the first calls the caller's
 * callback, the second pops the NavController back stack itself.
 */
package com.cyrilix.superapp.screen.balance

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.cyrilix.R

/**
 * The navController is used only by the second icon and onBackClick only by the first, so the
 * caller decides what the first icon does.
 */
@Composable
fun BalanceScreen(navController: NavController, onBackClick:()->Unit) {
    Scaffold(
        topBar = {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
                // Clickable icons without a ripple indication
                Icon(
                    painter = painterResource(id = R.drawable.ic_left),
                    contentDescription = "",
                    tint = colorResource(id = R.color.black),
                    modifier = Modifier.rotate(180F).weight(0.15F).align(Alignment.CenterVertically).size(28.dp).
                    composed { clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onBackClick() } }
                )

                // Row weights split the width in proportion: 0.6 against the icons' 0.15 each
                // gives the title 0.6/0.9, about two thirds, and each icon about one sixth.
                Text(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 16.dp).weight(0.6F),
                    text = stringResource(id = R.string.wallet),
                            color = MaterialTheme.colors.secondary,
                    style = MaterialTheme.typography.h4,
                    textAlign = TextAlign.Center,
                )

                // The remember inside composed gives each icon its own interaction source, kept
                // across recompositions.
                Icon(
                    painter = painterResource(id = R.drawable.ic_left),
                    contentDescription = "",
                    tint = colorResource(id = R.color.black),
                    modifier = Modifier.weight(0.15F).align(Alignment.CenterVertically).size(28.dp).
                    composed { clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { navController.popBackStack() } }
                )
            }

        },
        content = {

        }
        )
}
