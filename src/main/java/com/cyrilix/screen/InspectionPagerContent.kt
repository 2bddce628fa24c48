/*
 * Builds the inspection screen body: a full-size horizontal pager of template tabs with a Complete
 * button laid over its bottom centre. CarInspectionPagerContent draws each page from the tabs, the
 * photo-picking launcher and the redraw counter. The button's colour and its click action depend
 * on the same three conditions. Those conditions are computed once per composition and handed to
 * CompleteInspectionAction along with the shared state references. Because occupancy, load,
 * null-list and result are passed as Ref.ObjectRef holders, the action reads their values at click
 * time.
 */
package com.cyrilix.screen

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import com.cyrilix.coreviewmodel.data.inspection.Template
import com.cyrilix.view.ButtonColor
import kotlin.jvm.internal.Ref

internal class InspectionPagerContent(
    private val pagerState: PagerState,
    private val activity: CarInspectionActivity,
    private val inspectionState: Ref.ObjectRef<MutableState<Inspection>>,
    private val stateOccupancy: Ref.ObjectRef<MutableState<Boolean>>,
    private val tabs: List<Template>,
    private val uriListContract: ManagedActivityResultLauncher<UriListWithExtraResult, UriListWithExtraResult>,
    private val redrawingViewState: MutableState<Int>,
    private val stateLoad: Ref.ObjectRef<MutableState<Boolean>>,
    private val stateNullList: Ref.ObjectRef<MutableState<Boolean>>,
    private val stateResult: Ref.ObjectRef<MutableState<String>>,
    private val data: Event<Inspection>,
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Box stacks its children, so BottomCenter places the button on top of the pager's lower
        // edge rather than below it.
        Box(contentAlignment = Alignment.BottomCenter) {
            HorizontalPager(
                pagerState, modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.Top
            ) {
                // A CarInspectionPagerContent is built for each page and invoked with the pager
                // scope and the page index.
                CarInspectionPagerContent(
                    tabs,
                    uriListContract,
                    redrawingViewState
                )(this, it)
            }

            // The inspection may already be completed for the current stage
            val isBeforeStart =
                if (activity.before == 1) inspectionState.element?.value?.before_start == 1 else false
            // Example: with before 2 and before_end 1 this is true while isBeforeStart stays
            // false, so the button gets the root colour whatever the photo state.
            val isBeforeEnd =
                if (activity.before == 2) inspectionState.element?.value?.before_end == 1 else false

            val color = if (isBeforeStart || isBeforeEnd || stateOccupancy.element.value) {
                R.color.root
            } else {
                R.color.grey
            }


            // The action is attached even when the button is grey; the action itself ignores the
            // press then.
            ButtonColor(
                color,
                R.color.white,
                modifier = Modifier
                    .padding(16.dp, 32.dp)
                    .fillMaxWidth(),
                text = stringResource(
                    id = R.string.complete
                ),
                onClick = CompleteInspectionAction(
                    isBeforeStart,
                    isBeforeEnd,
                    stateOccupancy,
                    stateLoad,
                    stateNullList,
                    stateResult,
                    activity,
                    data
                )
            )

        }
    }

}
