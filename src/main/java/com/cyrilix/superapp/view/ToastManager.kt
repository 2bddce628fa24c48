package com.cyrilix.superapp.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A single app-wide slot: a new showToast call replaces any message still showing.
 */
object ToastManager {
    private var isToastVisible by mutableStateOf(false)
    private var toastMessage by mutableStateOf("")
    private var toastDuration by mutableStateOf(2_000L)
    /**
     * Plain fields, not state, so changing them alone causes no recomposition. They are read
     * whenever ShowToast recomposes.
     */
    private var toastTopDp: Dp? = null
    private var backgroundColor: Int? = null

    /**
     * Composable that displays the toast if it is visible.
     */
    @Composable
    fun ShowToast() {
        if (isToastVisible) {
            CustomToast(message = toastMessage, topDp = toastTopDp, backgroundColor = backgroundColor, duration = toastDuration) {
                // Clearing the flag removes CustomToast from composition.
                isToastVisible = false
            }
        }
    }

    /**
     * Displays a toast with a given message and optional background color and duration.
     *
     * @param message The message to be shown in the toast.
     * @param background Optional background color for the toast.
     * @param duration Duration for which the toast should be visible, default is 2000ms.
     * @param topDp Top offset of the toast.
     */
    fun showToast(message: String, background: Int?, duration: Long = 2_000, topDp: Dp = 0.dp) {
        toastMessage = message
        toastDuration = duration
        toastTopDp = topDp
        backgroundColor = background
        // Set last, so the other fields already hold the new values when the toast is shown.
        isToastVisible = true
    }

    /**
     * Dismisses the currently visible toast.
     */
    fun dismissToast() {
        isToastVisible = false
    }
}
