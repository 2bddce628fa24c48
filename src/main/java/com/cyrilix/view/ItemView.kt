/*
 * Provides reusable text styles as thin wrappers around Material Text, each fixing a color
 * resource, font weight and size. Sizes are written in dp and converted to sp through dpToSp. The
 * body helpers take optional alignment and modifier. The title helper has fixed layout. The
 * car-info helpers either resolve a string resource id or show the text they are given.
 */
package com.cyrilix.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

@Composable
fun textBody(
    body: String,
    textAlign: TextAlign? = null,
    modifier: Modifier? = null
) {
    // Null arguments fall back to an empty Modifier and start alignment, so an explicit null
    // behaves the same as leaving the parameter out.
    Text(
        text = body,
        modifier = modifier ?: Modifier,
        fontSize = 16.dp.dpToSp(),
        color = colorResource(id = R.color.Text_Primary),
        textAlign = textAlign ?: TextAlign.Start,
    )
}

@Composable
fun textBodyBold(
    body: String,
    textAlign: TextAlign? = null,
    modifier: Modifier? = null
) {
    // Matches textBody except for the bold weight.
    Text(
        text = body,
        modifier = modifier ?: Modifier,
        fontSize = 16.dp.dpToSp(),
        fontWeight = FontWeight.Bold,
        textAlign = textAlign ?: TextAlign.Start,
        color = colorResource(id = R.color.Text_Primary),
    )
}

@Composable
fun textTitle(text: String) {
    // Centered, with 12 dp of bottom padding built in. There is no modifier parameter, so callers
    // cannot change this layout.
    Text(
        text = text,
        color = colorResource(id = R.color.Text_Primary),
        fontSize = 28.dp.dpToSp(),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(bottom = 12.dp)
    )
}

@Composable
fun textTitleCarInfo(id: Int) {
    // id must name a string resource, because stringResource throws for an id that does not
    // resolve.
    Text(
        text = stringResource(id = id),
        color = colorResource(id = R.color.text),
        fontWeight = FontWeight.Medium,
        fontSize = 14.dp.dpToSp()
    )
}

@Composable
fun textSubTitleCarInfo(id: Int) {
    Text(
        text = stringResource(id = id),
        color = colorResource(id = R.color.purple),
        fontWeight = FontWeight.Normal,
        fontSize = 14.dp.dpToSp()
    )
}

@Composable
fun textBodyCarInfo(
    text: String
) {
    Text(
        text = text,
        color = colorResource(id = R.color.purple),
        fontWeight = FontWeight.Normal,
        fontSize = 14.dp.dpToSp()
    )
}

@Composable
fun textBodyBlueCarInfo(text: String) {
    // Differs from textBodyCarInfo only in its color resource.
    Text(
        text = text,
        color = colorResource(id = R.color.root),

        fontWeight = FontWeight.Normal,
        fontSize = 14.dp.dpToSp()
    )
}
