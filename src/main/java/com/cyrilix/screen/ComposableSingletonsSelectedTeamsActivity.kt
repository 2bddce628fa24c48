/*
 * Provides one shared composable lambda that renders a centred notice block. It stacks a red icon,
 * a bold title and a smaller centred body, all taken from resources. The object builds the lambda
 * once, so the same instance is passed as content each time it is used.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * Composable lambdas of SelectedTeamsActivity, created once and shared.
 */
internal object `ComposableSingletons$SelectedTeamsActivityKt` {
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
    key = 623731098,
    tracked = false,
    block = @Composable {
      // Padding is applied before fillMaxWidth, so the column spans the full width and its
      // children are centred within the inner width. For example, a 360 dp parent leaves 328 dp
      // for the children.
      Column(modifier = Modifier
              .padding(horizontal = 16.dp, vertical = 12.dp)
              .fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Padding comes before size, so the 36 dp icon sits inside a 68 dp square (36 + 2 ×
            // 16), which separates it from the title below.
            Icon(painterResource(id = R.drawable.ic_exception),
                    modifier = Modifier
                            .padding(16.dp)
                            .size(36.dp), tint = colorResource(id = R.color.red), contentDescription = "")
            // No textAlign is set on the title, so if it wraps its lines keep start alignment,
            // while the Column still centres the text box.
            Text(text = stringResource(id = R.string.max_size_5_command_favourites),
                    color = colorResource(id = R.color.text),
                            fontSize = 17.dp.dpToSp(), fontWeight = FontWeight.W600, modifier
                    = Modifier.padding(bottom = 8.dp))
            // The body uses the same colour as the title but is smaller (14 dp versus 17 dp) and
            // lighter (W400 versus W600). Its 16 dp bottom padding, against the title's 8 dp,
            // spaces the block from what follows.
            Text(text = stringResource(id = R.string.max_size_5_command_favourites_body),
                    color = colorResource(id = R.color.text),
                            fontSize = 14.dp.dpToSp(), fontWeight = FontWeight.W400, textAlign =
                            TextAlign.Center, modifier = Modifier.padding(bottom = 16.dp))
          }
    }
  ) as (Composer, Int) -> Unit
}
