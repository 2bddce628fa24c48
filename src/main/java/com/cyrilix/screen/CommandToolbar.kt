/*
 * Draws the command screen's toolbar. Its navigation icon opens MenuControlActivity for the same
 * car, with the ownership, wake-up, my-car and command-type extras.
 */
package com.cyrilix.screen

import android.content.Intent
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar

/**
 * Car data is read inside the tap lambda, so the extras reflect carState at tap time. With no car
 * state, OWNED, WAKEUP_CAR and COMMANDS go in as null.
 */
internal class CommandToolbar(private val scrollState: ScrollState, private val activity: CommandActivity) {
    /**
     * Recomposes when the scroll offset changes, since it reads scrollState.value.
     */
    @Composable
    operator fun invoke() {
        // Elevation stays 0 only at scroll offset 0; any scroll gives 2dp.
        ToolBar(title = stringResource(R.string.command), backgroundColor = colorResource(R.color.Fill_Primary), elevation = Dp(if (scrollState.value == 0) 0F else 2F), navigationIcon = R.drawable.ic_menu, back = {
            val intent = Intent(activity, MenuControlActivity::class.java)
            intent.putExtra("ID_CAR", activity.id)
            intent.putExtra("OWNED", activity.carState?.value?.owned)
            intent.putExtra("WAKEUP_CAR", activity.carState?.value?.wakeupAvailable)
            intent.putExtra("MY_CAR", activity.myCar)
            intent.putExtra("COMMANDS", activity.carState?.value?.commands?.map { it.type }?.toTypedArray()?.toIntArray())
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        })
    }
}
