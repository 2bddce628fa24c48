/*
 * Draws a Material alert dialog whose button slot holds one row per PhoneNumberType entry. It
 * keeps no state of its own: the caller owns the choice and the dismissal, and the dialog only
 * forwards an index through onSelect or a dismiss through onDismiss.
 */
package com.cyrilix.superapp.screen.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.PhoneNumberType
import com.cyrilix.superapp.view.dpToSp

/**
 * The countries of PhoneNumberType (entry 0 is "no country yet" and is not offered), with
 * [defaultIndex] marked; a tap reports the entry's index.
 */
@Composable
fun CountrySelectionDialog(defaultIndex: Int, onSelect: (Int) -> Unit, onDismiss: () -> Unit) {
    // Only the buttons slot is set, so no title or text is drawn and the country list fills the
    // dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        buttons = {
            Column(Modifier.padding(vertical = 8.dp)) {
                // Indices follow values() order, so onSelect reports the enum ordinal. With
                // defaultIndex 0 no radio is marked, because entry 0 is skipped.
                PhoneNumberType.values().forEachIndexed { index, country ->
                    if (index != 0) {
                        // The row click and the radio click both call onSelect(index), so a tap on
                        // the flag, the label or the button gives the same result.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable { onSelect(index) }
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The flag has no content description; the label next to it carries
                            // the country name.
                            Image(painterResource(country.countryIcon), contentDescription = null, modifier = Modifier.size(24.dp))
                            // weight(1f) lets the label take the free width and pushes the radio
                            // button to the row's end.
                            Text(
                                text = "${country.countryName} ${country.prefix}",
                                modifier = Modifier.weight(1f).padding(start = 16.dp),
                                color = colorResource(R.color.Text_Primary),
                                fontSize = dpToSp(15.dp)
                            )
                            // The mark follows defaultIndex only. A tap does not move it until the
                            // caller composes the dialog again with a new defaultIndex.
                            RadioButton(
                                selected = index == defaultIndex,
                                onClick = { onSelect(index) },
                                colors = RadioButtonDefaults.colors(selectedColor = colorResource(R.color.Fill_AccentPrimary))
                            )
                        }
                    }
                }
            }
        },
        shape = RoundedCornerShape(20.dp)
    )
}
