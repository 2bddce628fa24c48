/*
 * Runs the hold timeline for a command button. After a short grace period it either fills the
 * shared progress toward 1 and sends the car command, or rewinds progress to 0.
 * ButtonLongTapTouchListener sets isPressed and reads the same progress when the finger lifts.
 */
package com.cyrilix.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.viewmodel.SensorsViewModel
import kotlinx.coroutines.delay

/**
 * Выполняет анимацию для кнопки с длительным нажатием и командой:
 * активирует анимацию, показывает сообщение и отправляет команду, если условия выполнены.
 */
internal suspend fun buttonLongTapAnimation(
    isPressed: MutableState<Boolean>,
    activity: SensorsActivity,
    progress: Animatable<Float, AnimationVector1D>,
    commands: IntArray,
    commandPosition: Int,
    viewModel: SensorsViewModel
) {
    // The 200 ms wait separates a quick tap from a hold. A finger lifted before then leaves
    // isPressed false, so the rewind branch runs.
    delay(200)
    if (isPressed.value) {
        val message = activity.resources.getString(R.string.saving)
        ToastManager.showToast(message, R.color.background_light, 2600)
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 1200)
        )
        // A hold only sends positions listed in commands. The 0.95 check stops a send when the
        // fill was stopped short.
        if (progress.value > 0.95f && commands.contains(commandPosition)) {
            viewModel.setCommandCar(
                activity.commandData, activity.id, commandPosition
            )
        }
    } else {
        progress.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = 200)
        )
    }
}
