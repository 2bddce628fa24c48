/*
 * Draws the car screen's 56dp header: a back button at the start and a title built from the
 * activity's current car brand and model. The back callback is wrapped once per distinct callback
 * and passed to IconButton. Two equally weighted spacers center the title in the space after the
 * button.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyrilix.R

/**
 * Declared as an extension on CarActivity so it can read infoCar. While infoCar.value is null,
 * brand and model are passed to the type_size format as empty strings.
 */
@Composable
internal fun CarActivity.InfoCarTopBar(
    onBackPressed: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // remember keyed on onBackPressed keeps the same wrapper instance until a different
        // callback is passed, so recomposition does not create a new click object.
        IconButton(
            onClick = remember(onBackPressed) { CarActivityInfoCarViewBackPressed(onBackPressed) },
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = "back",
                tint = colorResource(id = R.color.text)
            )
        }
        // This spacer and the one after the title both have weight 1f. They split the leftover
        // width equally, which centers the text between the button and the row's end.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        )
        // The extra 24dp end padding on top of the 16dp horizontal padding leaves 40dp on the
        // right and 16dp on the left.
        Text(
            text = stringResource(R.string.type_size, infoCar.value?.brand ?: "", infoCar.value?.model ?: ""),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(end = 24.dp),
            color = colorResource(id = R.color.text),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        )
    }
}
