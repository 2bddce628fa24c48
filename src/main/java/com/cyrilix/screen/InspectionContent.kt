package com.cyrilix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import com.cyrilix.coreviewmodel.data.inspection.Template
import kotlin.jvm.internal.Ref

/**
 * The inspection screen for one loaded inspection; CarInspectionContent keeps its state in a
 * fresh holder.
 */
@Composable
internal fun InspectionContent(activity: CarInspectionActivity, event: Event<Inspection?>) {
    CarInspectionContent(activity, Ref.ObjectRef(), event)
}

/** One pager page per template. */
internal fun carInspectionContentLambda(sections: List<Template>): () -> Int = { sections.size }

/** The photos CameraListActivity returns for one item go into the inspection held on screen. */
@Suppress("UNCHECKED_CAST")
internal fun onUriListResult(
    redrawingViewState: MutableState<Int>,
    stateOccupancy: Ref.ObjectRef<MutableState<Boolean>>,
    stateNullList: Ref.ObjectRef<MutableState<Boolean>>,
    inspectionState: Ref.ObjectRef<MutableState<Inspection?>>,
): (UriListWithExtraResult) -> Unit = UriListResultHandler(
    redrawingViewState,
    stateOccupancy,
    stateNullList,
    inspectionState as Ref.ObjectRef<MutableState<Inspection>>
)
