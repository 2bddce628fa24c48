/*
 * Keeps ready-made composable lambdas as fields of a singleton object, so each is created once
 * when the object initialises and the same instance is passed on every use. Each lambda draws
 * exactly one Text from a string resource. The kinds are short labels in the root colour, a bold
 * centred heading, centred body messages, and email prompts. The RowScope-typed lambdas can only
 * be invoked with a RowScope receiver, such as inside a Row content block; the others run in any
 * composable context.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

object BalanceActivityComposableSingletons {
  /**
   * letterSpacing is set to 0.sp explicitly, so the label ignores any letter spacing from the
   * surrounding text style.
   */
  internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.reset), color = colorResource(R.color.root), letterSpacing =  0.sp)
  }

  internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok_date), color = colorResource(R.color.root), letterSpacing =  0.sp)
  }

  /**
   * Draws the same label as lambda1, with the same text, colour and spacing.
   */
  internal val lambda3: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.reset),  color = colorResource(R.color.root), letterSpacing =  0.sp)
  }

  /**
   * Draws the same label as lambda2.
   */
  internal val lambda4: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.ok_date),
        color = colorResource(R.color.root),
        letterSpacing =  0.sp,
    )
  }

  /**
   * fillMaxWidth makes the Text span the whole parent width, which is what lets TextAlign.Center
   * centre the heading; without it the Text shrinks to its content and centring has no visible
   * effect on a single line. Font size and line height are written in dp and passed through
   * dpToSp, here 20 and 24.
   */
  internal val lambda5: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.warning),
        modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
        fontSize = dpToSp(20.dp),
        fontWeight = FontWeight.W600,
        fontFamily = FontFamily(Font(R.font.inter_bold)),
        textAlign = TextAlign.Center,
        lineHeight = dpToSp(24.dp)) }

  /**
   * Body text under the heading uses the regular font at 16 with a line height of 22. It has no
   * top padding, so it sits directly below the heading's own 8 dp offset.
   */
  internal val lambda6: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.def_card_info),
        modifier = Modifier.fillMaxWidth(),
        fontSize = dpToSp(16.dp),
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(Font(R.font.inter_regular)),
        textAlign = TextAlign.Center,
        lineHeight = dpToSp(22.dp))
  }

  /**
   * Same heading as lambda5.
   */
  internal val lambda7: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.warning),
        modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
        fontSize = dpToSp(20.dp),
        fontWeight = FontWeight.W600,
        fontFamily = FontFamily(Font(R.font.inter_bold)),
        textAlign = TextAlign.Center,
        lineHeight = dpToSp(24.dp)) }

  /**
   * Same layout as lambda6, but it shows the del_card_info string.
   */
  internal val lambda8: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.del_card_info),
        modifier = Modifier.fillMaxWidth(),
        fontSize = dpToSp(16.dp),
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(Font(R.font.inter_regular)),
        textAlign = TextAlign.Center,
        lineHeight = dpToSp(22.dp))
  }

  /**
   * No fontFamily is given, so this prompt uses the default font of the current text style.
   * lambda10 shows a different string with the same style.
   */
  internal val lambda9: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.email_adding),
        fontSize = dpToSp(17.dp),
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center)
  }

  internal val lambda10: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.email_needed),
        fontSize = dpToSp(17.dp),
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center)
  }
}
