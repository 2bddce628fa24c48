/*
 * Provides one shared composable that builds the green popup's content by layering an image and a
 * text column inside a single Box. Each child is placed through its own Box alignment, so the two
 * overlap, and end padding on the texts keeps them from running under the image.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R

object `ComposableSingletons$GreenPopUpKt` {

  // Popup content: car image on the right, two lines of text on the left
  @JvmField
  val lambda_1: @Composable() () -> Unit = {
    Box {
      // FillHeight scales the drawable to the fixed 128 dp height while keeping its aspect ratio,
      // so the width follows from the drawable's proportions.
      Image(
        painter = painterResource(R.drawable.car_popup),
        contentDescription = null,
        modifier = Modifier.align(Alignment.CenterEnd).height(128.dp),
        contentScale = ContentScale.FillHeight
      )
      Column(
        modifier = Modifier
          .align(Alignment.CenterStart)
          .padding(start = 12.dp, top = 10.dp, bottom = 10.dp)
      ) {
        // The 96 dp end padding makes the text wrap before reaching the image, and dpToSp converts
        // the dp value because fontSize expects a TextUnit.
        Text(
          text = stringResource(R.string.connect_telemetry_your_car_access_remote_control),
          modifier = Modifier.padding(end = 96.dp, bottom = 10.dp),
          color = colorResource(R.color.true_white),
          fontSize = dpToSp(14.dp),
          fontWeight = FontWeight.SemiBold,
          textAlign = TextAlign.Start
        )
        // The wider 142 dp end padding makes this smaller line wrap earlier than the title above
        // it.
        Text(
          text = stringResource(R.string.temperature_interior),
          modifier = Modifier.padding(end = 142.dp),
          color = colorResource(R.color.true_white),
          fontSize = dpToSp(12.dp),
          textAlign = TextAlign.Start
        )
      }
    }
  }
}
