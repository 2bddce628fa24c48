/*
 * Draws a numeric keypad in Compose with three rows of digit keys 1 to 9, then a bottom row
 * holding a clear-all icon, the 0 key and a delete icon. Every press is passed straight to the
 * callbacks given to Keyboard, and the keypad keeps no state of its own. Keys 1 to 9 and the
 * clear-all icon vibrate through the private Vibrator extension before calling back, while the 0
 * key and the delete icon call back without vibrating. KeyboardButton gives every digit key the
 * same shape, colours and text.
 */
package com.cyrilix.superapp.view

import android.content.Context
import android.os.Vibrator
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.noRippleClickable

@Composable
fun Keyboard(
    onNumberEntered: (Int) -> Unit,
    onDeleteClick: () -> Unit,
    onClearAllClick: (() -> Unit)? = null
) {
    // The vibrator is looked up from the current Context on every recomposition and captured by
    // the click lambdas below.
    val vibrator: Vibrator = LocalContext.current.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(7.dp)
    ) {
        // i takes the values 1, 4 and 7, so three rows are built; for example, i = 4 makes the
        // inner loop produce keys 4, 5 and 6.
        for (i in 1..9 step 3) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                for (j in i until i + 3) {
                    // weight(1f) splits the row evenly, so each of the three keys gets one third
                    // of the width.
                    KeyboardButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .defaultMinSize(minHeight = 36.dp),
                        number = j,
                        onClick = {
                            vibrator.vibrate()
                            onNumberEntered(j)
                        }
                    )
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon stays clickable when onClearAllClick is null; a tap then only vibrates,
            // because the safe call skips invoke.
            Icon(
                painterResource(R.drawable.del_number), null, modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = 4.dp)
                    .size(30.dp)
                    .noRippleClickable {
                        vibrator.vibrate()
                        onClearAllClick?.invoke()
                    },
                tint = colorResource(id = R.color.Icon_Error)
            )
            // The lambda is rebuilt only when onNumberEntered changes, so the 0 key receives the
            // same onClick instance across recompositions.
            val onZeroClick = remember(onNumberEntered) {
                { onNumberEntered(0) }
            }
            KeyboardButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                number = 0,
                onClick = onZeroClick
            )
            Icon(
                painterResource(R.drawable.delete), null, modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = 6.dp)
                    .size(26.dp)
                    .noRippleClickable {
                        onDeleteClick()
                    },
                tint = colorResource(id = R.color.Icon_AccentBlue)
            )

        }
    }
}

@Composable
private fun KeyboardButton(
    modifier: Modifier,
    number: Int,
    onClick: () -> Unit
) {
    // The key sits flat at rest and rises by 2.dp only while pressed.
    val elevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 2.dp,
        disabledElevation = 0.dp
    )

    Button(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(minHeight = 36.dp),
        elevation = elevation,
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.Fill_Complimentary),
            contentColor = colorResource(id = R.color.Text_AccentPrimary)
        )
    ) {
        Text(
            text = number.toString(),
            modifier = Modifier.padding(horizontal = 1.dp),
            fontSize = dpToSp(26.dp),
            textAlign = TextAlign.Center
        )
    }
}

// Short haptic feedback for a key press, only on devices that have a vibrator
private fun Vibrator.vibrate() {
    // vibrate(100) resolves to the platform member, since members win over this argument-less
    // extension, and gives a 100 ms pulse.
    if (hasVibrator()) {
        vibrate(100)
    }
}
