/*
 * Keeps three shared composable lambdas that are built once, so callers using them as slot content
 * get the same instance on every recomposition. One shows the loader. One is row content with the
 * localized back label. One draws nothing.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.loader

/**
 * Composable lambdas of NavigationMenuActivity, created once and shared.
 */
internal object `ComposableSingletons$NavigationMenuActivityKt` {
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
    key = -360311688,
    tracked = false,
    block = @Composable {
      loader()
    }
  ) as (Composer, Int) -> Unit

  /**
   * The RowScope receiver is ignored, so the label sets no row weight or row alignment of its own.
   */
  internal val lambda_2: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
    key = 1472105946,
    tracked = false,
    block = @Composable { _: RowScope ->
      val defaultStrBack = stringResource(id = R.string.back)
      // The 17 dp font size and 22 dp line height are passed through dpToSp rather than written as
      // sp values. Weight 400 keeps the label at regular weight, and the 4 dp horizontal padding
      // separates it from its neighbours in the row.
      Text(text = defaultStrBack, color = colorResource(id =
              R.color.Fill_Tertiary),
              style = TextStyle(fontSize = 17.dp.dpToSp(),
              lineHeight = 22.dp.dpToSp(),
              fontWeight = FontWeight(400)), modifier = Modifier
              .padding(horizontal = 4.dp, vertical = 0.dp), textAlign = TextAlign.Center)
    }
  ) as (RowScope, Composer, Int) -> Unit

  /**
   * Empty content, kept as one instance so an unused slot is filled with the same lambda each
   * time.
   */
  internal val lambda_3: (Composer, Int) -> Unit = composableLambdaInstance(
    key = -174167443,
    tracked = false,
    block = { _: Composer?, _: Int ->
    }
  ) as (Composer, Int) -> Unit
}
