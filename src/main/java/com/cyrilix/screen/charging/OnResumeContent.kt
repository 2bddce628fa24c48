/*
 * Draws the scrolling body of the charging location screen from the activity's current location. A
 * directions button comes first, then the location's comment and, when allowed, a card with
 * barrier info. Next comes the activity's own rendering of the location, and last a call button.
 * Both buttons hand their clicks to action objects built from the activity, and the title state is
 * filled from the location name during composition.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor

/**
 * Holds the scroll state, the activity that supplies location data and click handlers, and two
 * shared states: one is read to decide on the barrier card and the other is written with the
 * title.
 */
class OnResumeContent(
    private val listCurrentState: ScrollState,
    private val activity: LocationChargingActivity,
    private val stateSizeLocation: MutableState<Int>,
    private val titleView: MutableState<String>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // The column pads start, end and bottom by 16 dp and scrolls through listCurrentState, so
        // the caller keeps the scroll position across recompositions.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(listCurrentState)
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        ) {
            ButtonColor(
                buttonColor = R.color.white,
                textColor = R.color.root,
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 16.dp)
                    .fillMaxWidth(),
                icon = null,
                text = stringResource(R.string.get_directions_station),
                style = TextStyle(
                    fontSize = 17.dp.dpToSp(),
                    fontWeight = FontWeight(400),
                    lineHeight = 22.dp.dpToSp(),
                ),
                onClick = OpenRouteInMaps(activity)
            )
            // When activity.location is null this whole block is skipped, and the comment text
            // appears only when the location's comment is non-null.
            activity.location?.let { location ->
                location.value.comment?.let {
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                            .fillMaxWidth(),
                        text = it,
                        color = colorResource(R.color.Text_Primary),
                        fontSize = 13.dp.dpToSp(),
                        textAlign = TextAlign.Center,
                    )
                }
                // The gates card needs both conditions. For example, a location with two gates is
                // hidden when stateSizeLocation is 1 and shown when it is 0 or 3.
                if (stateSizeLocation.value != 1 && location.value.gates.isNotEmpty()) {
                    Card(
                        modifier = Modifier.padding(bottom = 16.dp),
                        shape = RoundedCornerShape(20.dp),
                        backgroundColor = colorResource(R.color.white),
                        elevation = 0.dp
                    ) {
                        BarrierInfo(activity = activity, location = location).invoke()
                    }
                }
            }
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // Rendering is delegated to the activity, and the same pass copies the location's
                // name into titleView for whoever reads that state.
                activity.location?.let { location ->
                    activity.renderLocation(location)
                    titleView.value = location.value.name
                }
            }
            Spacer(Modifier.weight(1f).fillMaxSize())
            // Its label is the location's phone name, or the hotline string when the location, its
            // phone or the name is null.
            ButtonColor(
                buttonColor = R.color.white,
                textColor = R.color.root,
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 36.dp)
                    .fillMaxWidth(),
                icon = R.drawable.ic_call,
                text = activity.location?.value?.phone?.name ?: stringResource(R.string.call_the_hotline),
                style = TextStyle(
                    fontSize = 17.dp.dpToSp(),
                    fontWeight = FontWeight(400),
                    lineHeight = 22.dp.dpToSp(),
                ),
                onClick = CallClickAction(activity)
            )
        }
    }
}
