/*
 * Modifier extension that makes an element clickable without a ripple and, on each tap, publishes
 * the given user as the activity's stateCarsLiveData value.
 */
package com.cyrilix.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.cyrilix.coreviewmodel.data.user.CarsUser

@SuppressLint("NullSafeMutableLiveData")
@Composable
internal fun Modifier.noRippleClickableUser(activity: NavigationMenuActivity, user: CarsUser): Modifier = composed {
    // A null indication removes the visual feedback, and remember inside composed keeps one
    // interaction source per element across recompositions.
    clickable(
        interactionSource = remember { MutableInteractionSource() }, indication = null
    ) {
        // Assigning value directly needs the main thread, where click callbacks run.
        activity.appSettings.stateCarsLiveData.value = user
    }
}
