/*
 * Builds two cached composable content blocks that stack a looping animation above a bold title
 * and a smaller body string, all centred horizontally. Each block is wrapped once by
 * composableLambdaInstance under its own key and kept in a field, so repeated compositions reuse
 * one instance. The layout is the same as in the charging-session blocks, but the title and body
 * come from different string resources. The children are emitted with no enclosing layout, so the
 * caller's container determines their order on screen.
 */
package com.cyrilix.view.charging

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

/**
 * Needed only because each field casts its composable lambda without a type check.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ItemDisconnectStoppingSessionKt` {

    /**
     * Returns null while the animation is loading or if it fails, and LottieAnimation then draws
     * nothing. The padding and size still reserve the same space either way.
     */
    private fun lottieComposition(result: LottieCompositionResult): LottieComposition? = result.value

/**
 * Because the padding sits outside the size modifier, the animation area is 136dp wide and 48 +
 * 136 + 34 = 218dp tall.
 */
internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
    1208266721, false,
     @Composable { -> LottieAnimation(
        composition = lottieComposition(
            rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(R.raw.load_color)
            )
        ),
        modifier = Modifier
            .padding(top = 48.dp, bottom = 34.dp)
            .size(136.dp),
        iterations = LottieConstants.IterateForever
    )

        // Bold title at dpToSp(22.dp). Its 8dp bottom padding is smaller than the body's 32dp,
        // which groups the two texts together.
        Text(
            text = stringResource(id = R.string.the_charging_session_ends_but_the_connection_with_the_station_is_lost),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = dpToSp(22.dp),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // Body string at dpToSp(15.dp) with no weight set. The 32dp below it is the last spacing
        // in the block.
        Text(
            text = stringResource(id = R.string.info_disconnect),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = dpToSp(15.dp),
            textAlign = TextAlign.Center
        ) },
) as (Composer, Int) -> Unit
/**
 * Repeats lambda_1's content exactly, with a different key. The two copies must be edited together
 * to stay alike.
 */
internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(
    -688866879, false,
     @Composable { -> LottieAnimation(
        composition = lottieComposition(
            rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(R.raw.load_color)
            )
        ),
        modifier = Modifier
            .padding(top = 48.dp, bottom = 34.dp)
            .size(136.dp),
        iterations = LottieConstants.IterateForever
    )

        // Same title resource, size and spacing as in lambda_1.
        Text(
            text = stringResource(id = R.string.the_charging_session_ends_but_the_connection_with_the_station_is_lost),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = dpToSp(22.dp),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // Same body resource and 32dp bottom padding as in lambda_1.
        Text(
            text = stringResource(id = R.string.info_disconnect),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = dpToSp(15.dp),
            textAlign = TextAlign.Center
        ) },
) as (Composer, Int) -> Unit
}
