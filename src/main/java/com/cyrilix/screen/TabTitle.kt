/*
 * Draws one tab label from a template list, taking the name at index as its text.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.coreviewmodel.data.inspection.Template
import com.cyrilix.superapp.view.dpToSp

@Composable
fun RowScope.TabTitle(
    tabs: List<Template>,
    index: Int
) {
    // The index must be within tabs, or the lookup throws; long names are cut to one line, and the
    // size goes through dpToSp.
    Text(
        modifier = Modifier.padding(vertical = 8.dp),
        text = tabs[index].name,
        fontSize = 12.dp.dpToSp(),
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}
