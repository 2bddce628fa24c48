package com.cyrilix.screen

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import com.cyrilix.coreviewmodel.data.inspection.Template
import kotlin.jvm.internal.Ref

/** The pages of the inspection with the complete button (InspectionPagerContent). */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun CarInspectionBody(
    pagerState: PagerState,
    activity: CarInspectionActivity,
    inspectionState: Ref.ObjectRef<MutableState<Inspection?>>,
    stateOccupancy: Ref.ObjectRef<MutableState<Boolean>>,
    tabs: List<Template>,
    uriListContract: ManagedActivityResultLauncher<UriListWithExtraResult, UriListWithExtraResult>,
    redrawingViewState: MutableState<Int>,
    stateLoad: Ref.ObjectRef<MutableState<Boolean>>,
    stateNullList: Ref.ObjectRef<MutableState<Boolean>>,
    stateResult: Ref.ObjectRef<MutableState<String>>,
    data: Event<Inspection?>,
) {
    InspectionPagerContent(
        pagerState,
        activity,
        inspectionState as Ref.ObjectRef<MutableState<Inspection>>,
        stateOccupancy,
        tabs,
        uriListContract,
        redrawingViewState,
        stateLoad,
        stateNullList,
        stateResult,
        data as Event<Inspection>
    )(PaddingValues())
}
