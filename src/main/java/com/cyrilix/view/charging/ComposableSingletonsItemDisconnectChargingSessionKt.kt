/*
 * Builds two reusable composable content blocks. Each block shows a looping raw-resource
 * animation, a bold centred title string and a smaller centred body string. Each block is created
 * once by composableLambdaInstance with its own integer key and stored in a field, so every caller
 * gets the same instance instead of a new lambda on each composition. The three children have no
 * container of their own, so the layout that invokes the block decides how they are arranged.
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
 * The suppression covers the unchecked cast to (Composer, Int) -> Unit at the end of each field
 * initializer.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ItemDisconnectChargingSessionKt` {

    /**
     * The result's value stays null until the raw animation has been parsed, and LottieAnimation
     * draws nothing for a null composition, so the area stays blank until loading completes.
     */
    private fun lottieComposition(result: LottieCompositionResult): LottieComposition? = result.value

internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
    -1725665087, false,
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

        // Title string with a font size of dpToSp(22.dp), in bold. The 8dp bottom gap keeps it
        // close to the body text that follows.
        Text(
            text = stringResource(id = R.string.warning_sesson_disconect),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = dpToSp(22.dp),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // Body text at dpToSp(15.dp). The 32dp bottom padding ends the block, and the 16dp side
        // padding on both texts makes centred lines wrap short of the edges.
        Text(
            text = stringResource(id = R.string.warning_information_about_charging_session),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = dpToSp(15.dp),
            textAlign = TextAlign.Center
        ) },
) as (Composer, Int) -> Unit
/**
 * Renders the same animation, strings, colours and spacing as lambda_1 under a different key. An
 * edit to one block does not carry over to the other.
 */
internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(
    1280789921, false,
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

        // Same 22.dp bold title with 8dp below as in lambda_1.
        Text(
            text = stringResource(id = R.string.warning_sesson_disconect),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = dpToSp(22.dp),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // Same 15.dp body text with a 32dp bottom gap as in lambda_1.
        Text(
            text = stringResource(id = R.string.warning_information_about_charging_session),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = dpToSp(15.dp),
            textAlign = TextAlign.Center
        ) },
) as (Composer, Int) -> Unit
}
