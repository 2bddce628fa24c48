/*
 * Supplies a screen body as a lambda that takes PaddingValues and lays out a card-linking
 * explanation in a column. The column holds a heading, a picture and an info text between two
 * flexible spacers.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

object LinkCardActivityComposableSingletons {
  /**
   * Only the top and bottom of the incoming padding are applied; the horizontal padding is fixed
   * at 16 dp and ignores start and end values in the argument.
   */
  internal val lambda1: @Composable (PaddingValues) -> Unit = { values ->
    Column(
        modifier =
            Modifier.padding(
                    start = 16.dp,
                    top = values.calculateTopPadding(),
                    end = 16.dp,
                    bottom = values.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
          // This spacer and the last one both have weight 1f, so they split the leftover height
          // equally and keep the content vertically centred when the column's height is bounded.
          // The weights absorb the free space, so Arrangement.Top then has nothing to place.
          Spacer(modifier = Modifier.weight(1f))
          Text(
              stringResource(R.string.how_linking_card_work),
              fontSize = dpToSp(22.dp),
              fontWeight = FontWeight.W600,
              fontFamily = FontFamily(Font(R.font.inter_regular)),
              textAlign = TextAlign.Center,
              lineHeight = dpToSp(28.dp))
          // align(CenterHorizontally) overrides the column's Start alignment for the picture only,
          // and padding(16.dp) adds space on every side of it.
          Image(
              painter = painterResource(R.drawable.link_card_picture),
              contentDescription = "",
              modifier = Modifier.padding(16.dp).align(Alignment.CenterHorizontally))
          Text(
              text = stringResource(R.string.link_card_info),
              fontSize = dpToSp(16.dp),
              fontFamily = FontFamily(Font(R.font.inter_regular)),
              textAlign = TextAlign.Center,
              lineHeight = dpToSp(18.dp))
          // Matches the first spacer's weight; a different weight would shift the content off
          // centre.
          Spacer(modifier = Modifier.weight(1f))
        }
  }
}
