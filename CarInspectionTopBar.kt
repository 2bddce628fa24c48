package com.cyrilix.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.inspection.Template
import com.cyrilix.view.ToolBar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The toolbar (back goes through the activity's back callback, which returns the result), one tab
 * per template, and a progress line while the photos are being sent.
 */
@Composable
internal fun CarInspectionTopBar(
    typeIndexState: MutableState<Int>,
    loadingPopupShowState: Ref.ObjectRef<MutableState<Boolean>>,
    activity: CarInspectionActivity,
    sections: List<Template>,
    state: PagerState,
) {
    val scope = rememberCoroutineScope()
    Column {
        ToolBar(
            title = stringResource(R.string.car_inspection),
            back = { activity.onBackPressedDispatcher.onBackPressed() },
            backgroundColor = colorResource(id = R.color.Fill_Primary),
            elevation = 0.dp
        )
        if (sections.isNotEmpty()) {
            typeIndexState.value = state.currentPage
            TabRow(
                selectedTabIndex = state.currentPage,
                backgroundColor = colorResource(id = R.color.Fill_Primary),
                contentColor = colorResource(id = R.color.root)
            ) {
                sections.forEachIndexed { index, _ ->
                    Tab(
                        selected = index == state.currentPage,
                        onClick = { scope.launch { state.animateScrollToPage(index) } }
                    ) {
                        Row { TabTitle(sections, index) }
                    }
                }
            }
        }
        if (loadingPopupShowState.element.value) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.root)
            )
        }
    }
}
