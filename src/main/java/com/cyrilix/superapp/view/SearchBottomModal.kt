/*
 * Shows a bottom-sheet search panel that merges two nullable point lists into one suggestion list
 * for an autocomplete field bound to the shared search text. The field is enabled only while the
 * sheet is visible, and a picked suggestion is forwarded to the caller's listener.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.AllPoint
import com.cyrilix.view.autocomplete.AutoCompleteMapValue

@Composable
fun SearchBottomModal(
    textSearchState: MutableState<String>,
    modalBottomSheetState: ModalBottomSheetState,
    electroPointStateData: MutableState<List<AllPoint>?>,
    ocpiPointStateData: MutableState<List<AllPoint>?>,
    listener: (AllPoint) -> Unit,
) {
    // Top padding leaves a 64 dp gap above the panel, and the clip rounds only its upper corners.
    Box(
        modifier = Modifier
            .padding(top = 64.dp)
            .clip(RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
            .background(colorResource(R.color.Fill_Complimentary)),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
        ) {
            // Merge both point sources into one list of suggestions
            val list = arrayListOf<AllPoint>()
            // A null source adds nothing; electro points come first, then OCPI points, and
            // duplicates are kept.
            electroPointStateData.value?.let {
                list.addAll(it)
            }
            ocpiPointStateData.value?.let{
                list.addAll(it)
            }
            // Reading the states' values here makes the list rebuild on recomposition whenever
            // either source changes.
            AutoCompleteMapValue(value = textSearchState,
                label = stringResource(R.string.station_search),
                enabled = modalBottomSheetState.isVisible,
                items = list,
                listener = { listener(it) })
        }
    }
}
