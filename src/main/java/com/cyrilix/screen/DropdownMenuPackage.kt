/*
 * Shows the chosen mode's label and, on tap, a dropdown of all modes. Picking one closes the menu,
 * keeps it as the shown choice and sends its command with the activity's command data and id.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.noRippleClickable
import com.cyrilix.viewmodel.SensorsViewModel

/**
 * A choice among command modes: items holds pairs of a command id and the string resource naming
 * it. command is the mode shown first (the pair at position when command is not among them);
 * choosing a mode sends its command.
 */
@Composable
fun DropdownMenuPackage(
    model: SensorsViewModel,
    modifier: Modifier,
    items: Array<Int>,
    command: Int,
    position: Int
) {
    // Throws ClassCastException unless the composition is hosted by SensorsActivity.
    val activity = LocalContext.current as SensorsActivity
    val expanded = remember { mutableStateOf(false) }
    // remember has no key, so a later command argument doesn't reset the shown choice.
    val selected = remember { mutableStateOf(command) }
    // items alternates id and string resource: [54, a, 55, b] becomes [[54, a], [55, b]].
    val pairs = items.toList().chunked(2)
    Box(modifier.noRippleClickable { expanded.value = true }, contentAlignment = Alignment.Center) {
        // pairs[position] is used only when no pair's id equals the selection.
        Text(
            text = stringResource(pairs.firstOrNull { it[0] == selected.value }?.get(1) ?: pairs[position][1]),
            color = colorResource(R.color.grey),
            fontSize = 13.dp.dpToSp()
        )
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Destructuring a list reads its first two elements as the id and the label.
            pairs.forEach { (cmd, text) ->
                DropdownMenuItem(onClick = {
                    expanded.value = false
                    selected.value = cmd
                    model.sendCommand(activity.commandData, activity.id, cmd)
                }) {
                    Text(text = stringResource(text), modifier = Modifier.padding(horizontal = 8.dp))
                }
            }
        }
    }
}
