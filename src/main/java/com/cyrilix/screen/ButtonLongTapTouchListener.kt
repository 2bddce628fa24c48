/*
 * Turns raw touches on a command button into the isPressed flag and release handling that pair
 * with buttonLongTapAnimation. A down event sets the flag. An up or cancel event first judges the
 * current progress, then clears the flag.
 */
package com.cyrilix.screen

import android.view.MotionEvent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.viewmodel.SensorsViewModel

internal class ButtonLongTapTouchListener(
    private val isPressed: MutableState<Boolean>,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val activity: SensorsActivity,
    private val viewModel: SensorsViewModel,
    private val commandPosition: Int
) : Function1<MotionEvent, Boolean> {
    override fun invoke(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed.value = true
                true
            }
            // A cancel is handled like a release, except that it never counts as a tap.
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
            -> {
                // Progress strictly between 0.01 and 0.95 means the fill had started but not
                // finished, so the saving toast is swapped for a cancel toast.
                if (progress.value > 0.01f && progress.value < 0.95f) {
                    ToastManager.dismissToast()
                    val message = activity.resources.getString(R.string.cancel)
                    ToastManager.showToast(message, R.color.background_light, 1400)
                }
                // Near-zero progress on release means a quick tap, which sends the command
                // directly, without the commands check that the hold path applies.
                if (event.action == MotionEvent.ACTION_UP && progress.value < 0.01f) {
                    viewModel.setCommandCar(
                        activity.commandData, activity.id, commandPosition
                    )
                }
                isPressed.value = false
                true
            }
            else -> {
                // Returning false leaves moves and any other actions unconsumed.
                false
            }
        }
    }
}
