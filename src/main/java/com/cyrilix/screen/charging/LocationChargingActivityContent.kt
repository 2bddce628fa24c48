package com.cyrilix.screen.charging

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.charging.location.Location
import kotlin.jvm.internal.Ref
import unnamed.getCallCenter

// The pieces LocationChargingActivity composes: the toolbar (its title is the location's name once
// known), the body (directions, gates, stations, call) and one station card.

@Composable
internal fun LocationChargingActivity.locationChargingTopBar(title: MutableState<String>, scrollState: ScrollState) {
    LocationToolbar(Ref.ObjectRef<MutableState<String>>().apply { element = title }, scrollState, this).invoke()
}

@Composable
internal fun LocationChargingActivity.locationChargingContent(
    scrollState: ScrollState,
    statusState: MutableState<Int>,
    title: MutableState<String>
) {
    OnResumeContent(scrollState, this, statusState, title).invoke(PaddingValues())
}

@Composable
internal fun LocationChargingActivity.renderLocationItem(location: MutableState<Location>, index: Int) {
    RenderLocationContent(location, index, this)
}

/** Toolbar back of the location screen. */
internal class OnResume2_1_1(private val activity: LocationChargingActivity) : () -> Unit {
    override fun invoke() = activity.onBackPressed()
}

/** Calls the hotline. */
internal class CallClickAction(private val activity: LocationChargingActivity) : () -> Unit {
    override fun invoke() = getCallCenter(activity)
}
