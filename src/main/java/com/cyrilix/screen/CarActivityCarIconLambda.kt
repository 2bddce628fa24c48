/*
 * Renders one cell of a grid of car command buttons as a composable. It looks up the Function at
 * the given row and column. While either of that Function's command ids is in intList, it shows a
 * looping Lottie loading animation. Otherwise it shows the command's remotely loaded icon, tinted
 * according to sensorValue.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.Function
import com.cyrilix.viewmodel.URL

/**
 * Holds only constructor arguments, and invoke must be called from a composition. rowIndex and
 * colIndex must lie within dividedArrays, or the lookup throws IndexOutOfBoundsException.
 */
class CarActivityCarIconLambda(
    private val intList: List<Int>,
    private val dividedArrays: List<List<Function>>,
    private val rowIndex: Int,
    private val colIndex: Int,
    private val sensorValue: Any?,
) {
    @Composable
    operator fun invoke() {
        val command = dividedArrays[rowIndex][colIndex]
        // True when intList holds command0's id or command1's id. When there is no command1, the
        // check uses 0, so a 0 in intList also matches.
        val commandUnique = intList
            .contains(command.command0.id) || intList
            .contains(command.command1?.id ?: 0)
        if (commandUnique) {
            val composition by rememberLottieComposition(
                LottieCompositionSpec.RawRes(R.raw.load_command)
            )
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .padding(18.dp)
                    .size(42.dp),
                iterations = LottieConstants.IterateForever,
                contentScale = ContentScale.Crop,
            )
        } else {
            val path = command.icon_path
            // Coil loads the icon asynchronously from a URL built from icon_path, with a null path
            // replaced before wrapping. A failed load draws ic_exception instead.
            val painter = rememberAsyncImagePainter(
                model = URL(path ?: ""),
                error = painterResource(R.drawable.ic_exception),
            )
            // True when sensorValue equals the Boolean (command0.id != 4). For example, id 7 with
            // sensorValue true tints white. Any non-Boolean sensorValue, including null, tints
            // R.color.text.
            val isEven = sensorValue == (command.command0.id != 4)
            Icon(
                painter = painter,
                contentDescription = "",
                modifier = Modifier
                    .padding(18.dp)
                    .size(42.dp),
                tint = colorResource(if (isEven) R.color.white else R.color.text),
            )
        }
    }
}
