/*
 * Draws the balance history screen as a Scaffold whose top bar holds a back icon, a centered title
 * and an empty spacer. Tapping the icon hands the NavController to onBackClick. The three children
 * of the row split its width by weight, with the spacer balancing the icon so the title stays
 * centered.
 */
package com.cyrilix.superapp.screen.balance

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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

@Composable
fun BalanceHistoryScreen(navController : NavController) {
    Scaffold(
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The drawable is rotated 180 degrees before the weight and size modifiers apply,
                // and the row's weights are 0.15, 0.6 and 0.15. Those weights total 0.9, so each
                // share is relative: the icon gets 0.15/0.9, about one sixth of the width, the
                // title two thirds and the spacer one sixth.
                Icon(
                    painter = painterResource(id = R.drawable.ic_left),
                    contentDescription = "",
                    modifier = Modifier
                        .rotate(180f)
                        .weight(0.15f)
                        .align(Alignment.CenterVertically)
                        .size(28.dp)
                        // click handling without ripple indication
                        .composed {
                            // The remember call inside composed keeps the same interaction source
                            // across recompositions instead of creating a new one each time.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                onBackClick(navController)
                            }
                        },
                    tint = colorResource(id = R.color.black)
                )
                // The weight modifier sets this text's width within the row, so the earlier
                // fillMaxWidth does not push the other children out.
                Text(
                    text = stringResource(id = R.string.history),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp)
                        .weight(.6f),
                    color = MaterialTheme.colors.secondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h4
                )
                // This empty Box takes the same 0.15 weight as the icon, so the title has equal
                // space on both sides and sits in the middle of the bar.
                Box(
                    modifier = Modifier
                        .weight(.15f)
                        .align(Alignment.CenterVertically)
                )
            }
        }
    ) {

    }
}
