/*
 * Holds ready-made composable content blocks as vals on nested singleton objects. Each block is
 * created once, when its object is first accessed, and the same lambda instance is then handed to
 * every caller. The blocks only read drawables, colors, strings and raw Lottie files while
 * composing, and keep no state beyond what rememberLottieComposition remembers. None of them wraps
 * its elements in a layout, so the caller's layout arranges the children a block emits.
 */
package com.cyrilix.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp

object ComposableSingletons {
    object ViewKt {
        /**
         * Draws nothing and only takes up a fixed 24 by 24 dp square in the caller's layout.
         */
        internal val lambda_1: @Composable () -> Unit = {
            Box(modifier = Modifier.size(24.dp))
        }
        internal val lambda_2: @Composable () -> Unit = {
            Icon(
                    painter = painterResource(id = R.drawable.ic_call),
                    contentDescription = "",
                    tint = colorResource(id = R.color.transparent)
            )
        }
        /**
         * Padding comes before size in the chain, so the padding wraps the sized icon. The 26 dp
         * icon therefore sits inside a 46 by 46 dp slot, because 10 dp is added on every side.
         */
        internal val lambda_3: @Composable () -> Unit = {
            Icon(
                    painter = painterResource(id = R.drawable.ic_setting),
                    contentDescription = "",
                    modifier = Modifier
                            .padding(10.dp)
                            .size(26.dp),
                    tint = colorResource(id = R.color.root)
            )
        }
        /**
         * The background is applied before the padding, so the color fills the whole area while
         * the animation is inset 96 dp on each side. On a 360 dp wide screen, that leaves 168 dp
         * of width for the animation. The composition value is null until the raw file has loaded,
         * and it loops with no end once shown.
         */
        internal val lambda_4: @Composable () -> Unit = {
            LottieAnimation(
                    composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.load_blue)).value,
                    modifier = Modifier
                            .fillMaxSize()
                            .background(color = colorResource(id = R.color.Fill_Primary))
                            .padding(96.dp),
                    iterations = LottieConstants.IterateForever
            )
        }
    }

    object ItemViewKt {
        /**
         * The tint is taken from a color resource, so the icon is drawn in that color instead of
         * the drawable's own colors.
         */
        internal val lambda_1: @Composable () -> Unit = {
            Icon(
                    painter = painterResource(id = R.drawable.ic_close_card),
                    contentDescription = "",
                    tint = colorResource(id = R.color.icon_light)
            )
        }
        /**
         * The font size goes through dpToSp with a dp value rather than being given in sp
         * directly.
         */
        internal val lambda_2: @Composable () -> Unit = {
            Text(
                    text = stringResource(id = R.string.email),
                    color = colorResource(id = R.color.grey),
                    fontSize = dpToSp(16.dp),
            )
        }
    }

    object ItemDisconnectStartingSessionKt {
        /**
         * Emits an animation followed by two centered texts, all as sibling children of whatever
         * layout invokes this block. The animation slot is 48 + 136 + 34 = 218 dp tall, and the
         * bold title text uses a larger size than the body text below it.
         */
        internal val lambda_1: @Composable () -> Unit = {
            LottieAnimation(
                    composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.load_red)).value,
                    modifier = Modifier
                            .padding(top = 48.dp, bottom = 34.dp)
                            .size(136.dp),
                    iterations = LottieConstants.IterateForever
            )
            Text(
                    text = stringResource(id = R.string.at_the_start_of_the_charging_session_the_connection_with_the_station_was_lost),
                    modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                    color = colorResource(id = R.color.Text_Primary),
                    fontSize = dpToSp(22.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
            )
            Text(
                    text = stringResource(id = R.string.warning_information_about_charging_session),
                    modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
                    color = colorResource(id = R.color.Text_Primary),
                    fontSize = dpToSp(15.dp),
                    textAlign = TextAlign.Center
            )
        }
        /**
         * Emits the same animation and the same two texts, with the same sizes and paddings as
         * lambda_1 in this object.
         */
        internal val lambda_2: @Composable () -> Unit = {
            LottieAnimation(
                    composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.load_red)).value,
                    modifier = Modifier
                            .padding(top = 48.dp, bottom = 34.dp)
                            .size(136.dp),
                    iterations = LottieConstants.IterateForever)
            Text(
                    text = stringResource(id = R.string.at_the_start_of_the_charging_session_the_connection_with_the_station_was_lost),
                    modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                    color = colorResource(id = R.color.Text_Primary),
                    fontSize = dpToSp(22.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
            )
            Text(
                    text = stringResource(id = R.string.warning_information_about_charging_session),
                    modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
                    color = colorResource(id = R.color.Text_Primary),
                    fontSize = dpToSp(15.dp),
                    textAlign = TextAlign.Center
            )
        }
    }
}
