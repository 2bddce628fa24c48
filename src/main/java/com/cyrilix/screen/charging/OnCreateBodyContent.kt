/*
 * Lays out the charging screen's scrolling body: a directions button, a rounded panel where the
 * activity draws the station, and a hotline call button, each button bound to an action object
 * that holds the activity. The column scrolls with listCurrentState. The panel reads the
 * MutableState inside stateSizeLocation on every composition, so swapping that reference's element
 * changes which state the next recomposition passes on.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ButtonColor
import kotlin.jvm.internal.Ref

class OnCreateBodyContent(
    private val listCurrentState: ScrollState,
    private val activity: OCPILocationChargingActivity,
    private val stateSizeLocation: Ref.ObjectRef<MutableState<Int>>
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Padding comes after verticalScroll, so it pads the scrolled content rather than the
        // viewport, and the 16 dp bottom gap only shows at the end of the list.
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state = listCurrentState)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ButtonColor(
                R.color.white,
                R.color.root,
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 16.dp)
                    .fillMaxWidth(),
                text = stringResource(R.string.get_directions_station),
                onClick = OpenDirectionsAction(activity)
            )
            // Clipping to a 20 dp rounded shape trims whatever renderStation draws to the panel's
            // corners.
            Column(modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .fillMaxWidth()
                .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Without a location the panel composes empty, and the !! below rests on this
                // check.
                if (activity.location!=null){
                    activity.renderStation(stateSizeLocation.element, activity.location!!)
                }
            }
            // The label falls back to the generic hotline string when the location, its phone or
            // the phone name is null.
            ButtonColor(
                R.color.white,
                R.color.root,
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 36.dp)
                    .fillMaxWidth(),
                icon = R.drawable.ic_call,
                text = activity.location?.value?.phone?.name ?: stringResource(R.string.call_the_hotline),
                onClick = CallHotlineAction(activity)
            )
        }
    }
}
