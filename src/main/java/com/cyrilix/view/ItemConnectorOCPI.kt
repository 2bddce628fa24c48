/*
 * Fills itemProperty rows from an OCPISession, putting a fallback in place of each null field so
 * every row always shows some text.
 */
package com.cyrilix.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession

// Location and connector of a roaming session, row by row as itemProperty.
@Composable
fun itemConnectorOCPI(data: OCPISession) {
    Column(modifier = Modifier.padding(vertical = 4.dp)) {
        // The session's own address wins, then the location's, and with both null the is_unknown
        // string.
        itemProperty(
            stringResource(R.string.address),
            data.address ?: data.location?.address ?: stringResource(R.string.is_unknown)
        )
        dividingLine()
        // A null type or name is passed to type_name as an empty string.
        itemProperty(
            stringResource(R.string.connector),
            stringResource(R.string.type_name, data.connector.type ?: "", data.connector.name ?: "")
        )
        dividingLine()
        // A null power is passed to the kvt format as "--".
        itemProperty(stringResource(R.string.current_power), stringResource(R.string.kvt, data.connector.power ?: "--"))
    }
}
