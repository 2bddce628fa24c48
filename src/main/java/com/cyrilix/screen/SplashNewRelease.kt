package com.cyrilix.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One line of the "what's new" list, after a bullet. */
@Composable
fun BulletedList(body: AnnotatedString) {
    Row(modifier = Modifier.padding(top = 12.dp)) {
        Text(text = "•", modifier = Modifier.padding(end = 8.dp), color = colorResource(R.color.Text_Primary), fontSize = dpToSp(15.dp))
        Text(text = body, color = colorResource(R.color.Text_Primary), fontSize = dpToSp(15.dp))
    }
}

/**
 * The block at the bottom of a screen with its button. Unless change is set, the date and the
 * price (in whole roubles) stand above the button.
 */
@Composable
fun BlockScreenBottom(
    padding: PaddingValues,
    change: Boolean,
    date: Date,
    price: Int,
    onClick: () -> Unit
) {
    Column(modifier = Modifier.padding(padding)) {
        if (!change)
            Text(
                text = "${SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date)}  $price ₽",
                modifier = Modifier.padding(bottom = 12.dp),
                color = colorResource(R.color.Text_Primary)
            )
        ButtonColor(
            R.color.button_color,
            R.color.button_colorless,
            Modifier.fillMaxWidth(),
            null,
            stringResource(R.string.next),
            onClick = onClick
        )
    }
}
