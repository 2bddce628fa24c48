/*
 * Provides clickable modifiers that show no press indication. Each one keeps its interaction
 * source across recompositions with remember. One sets a shared time state to 2, one only consumes
 * clicks, and one removes the fragment tagged with the cars key.
 */
package com.cyrilix.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import android.annotation.SuppressLint
import androidx.compose.runtime.Stable

internal class NoRippleClickable(
  private val timeState: MutableState<Int>
) {
  @Composable
  operator fun invoke(modifier: Modifier): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    // A null indication removes the ripple. The click writes 2 into timeState, and any composable
    // reading that state recomposes.
    return modifier.clickable(
      interactionSource = interactionSource,
      indication = null,
      onClick = { timeState.value = 2 },
    )
  }
}

fun Modifier.noRippleClickable(): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = {},
    )
}

@SuppressLint("ComposableNaming")
@Composable
@Stable
internal fun Modifier.noRippleClickable(activity: NavigationMenuActivity): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() }, indication = null
    ) {
        // Nothing happens if no fragment has this tag. commitAllowingStateLoss lets the removal
        // run even after the activity's state has been saved.
        activity.supportFragmentManager.findFragmentByTag(CARS_FRAGMENT_KEY_TAG)?.let {
            activity.supportFragmentManager.beginTransaction().remove(it)
                .commitAllowingStateLoss()
        }
    }
}
