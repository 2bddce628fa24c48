package com.cyrilix.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

@SuppressLint("ComposableNaming")
@Composable
@Stable
internal fun Modifier.noRippleClickable(activity: NavigationMenuActivity): Modifier = composed {
    // indication = null removes the ripple. The interaction source is remembered so it survives
    // recomposition.
    clickable(
        interactionSource = remember { MutableInteractionSource() }, indication = null
    ) {
        // Does nothing if no cars fragment is attached. commitAllowingStateLoss lets the removal
        // run after state is saved.
        activity.supportFragmentManager.findFragmentByTag(CARS_FRAGMENT_KEY_TAG)?.let {
            activity.supportFragmentManager.beginTransaction().remove(it)
                .commitAllowingStateLoss()
        }
    }
}
