/*
 * Each tap flips a remembered flag first and then sends the command for the new state. Switching
 * on sends onCommands, and switching off sends path parsed as an Int. The colors and label follow
 * the same flag.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.viewmodel.SensorsViewModel

/**
 * A toggle of the sensors screen: switching it on sends onCommands, switching it off sends the
 * command whose id is path. content (for example a mode choice) is shown under it while it is on.
 */
@Composable
fun FilledTonalToggle(
    model: SensorsViewModel,
    modifier: Modifier = Modifier,
    textOff: String,
    textOn: String,
    path: String,
    onCommands: Int,
    content: @Composable () -> Unit = {}
) {
    // Throws ClassCastException unless hosted by SensorsActivity.
    val activity = LocalContext.current as SensorsActivity
    // Starts unchecked whenever the toggle enters composition; the car's reported state isn't
    // read.
    val checked = remember { mutableStateOf(false) }
    Column(modifier) {
        // path.toInt() throws NumberFormatException if path isn't a decimal integer; "90" sends
        // 90.
        FilledTonalButton(
            onClick = {
                checked.value = !checked.value
                model.sendCommand(activity.commandData, activity.id, if (checked.value) onCommands else path.toInt())
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.filledTonalButtonColors(
                containerColor = colorResource(if (checked.value) R.color.root else R.color.background_light),
                contentColor = colorResource(if (checked.value) R.color.white else R.color.grey)
            )
        ) {
            Text(text = if (checked.value) textOn else textOff, fontSize = 13.dp.dpToSp())
        }
        // content leaves composition when switched off, so any state it remembers is lost.
        if (checked.value) content()
    }
}
