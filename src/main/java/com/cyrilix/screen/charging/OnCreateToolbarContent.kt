/*
 * Composes the charging screen's toolbar with a back action on the activity. Its title is the
 * location's address once a location is present, and a dots placeholder before that.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar

class OnCreateToolbarContent(
    private val activity: OCPILocationChargingActivity,
    private val listCurrentState: ScrollState
) {

    @Composable
    operator fun invoke() {
        val toolbarTitle =  if (activity.location!=null){
            activity.location?.value?.address.toString()
        }else{
            activity.resources.getString(R.string.dots)
        }
        // listCurrentState.value is the scroll offset in pixels, so any scroll away from the very
        // top raises the bar.
        ToolBar(
            toolbarTitle,
            ToolbarBackAction(activity),
            backgroundColor = colorResource(R.color.Fill_Primary),
            // Flat while the list is at the top, raised once it has been scrolled
            elevation = if (listCurrentState.value == 0) 0.dp else 2.dp
        )
    }
}
