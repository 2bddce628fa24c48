/*
 * Renders the content of one pager page for a car inspection. For a template of type 1, it shows a
 * rounded white lazy list of that template's sub items. Each row shows the item name, a
 * photo-count badge when the item has photos, and an arrow icon. Tapping a row launches the
 * activity result launcher with the item's photo list and name. The shared redrawingViewState is
 * read inside each row, so changing its value elsewhere recomposes the rows after photo lists
 * change.
 */
package com.cyrilix.screen

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.coreviewmodel.data.inspection.Template
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.dividingLine
import com.cyrilix.view.noRippleClickable

/**
 * Tabs are indexed by pager page number, so each page passed in must be a valid index into tabs.
 */
internal class CarInspectionPagerContent(
    private val tabs: List<Template>,
    private val uriListContract: ManagedActivityResultLauncher<UriListWithExtraResult,UriListWithExtraResult>,
    private val redrawingViewState: MutableState<Int>,
) {
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        // Only type 1 draws anything; a template of any other type leaves its page empty.
        when(tabs[page].type){
            1 -> getListGallery((page))
        }
    }

    /**
     * The position argument selects which template's sub list the column shows.
     */
    @Composable
    private fun getListGallery(position: Int){
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp,16.dp)
                .clip( RoundedCornerShape(9.dp))
                .background(androidx.compose.ui.res.colorResource(id = com.cyrilix.R.color.white)),
            content = lazyListContent(tabs, position, uriListContract, redrawingViewState)
        )
    }

    /**
     * Returns the list-building lambda rather than emitting UI directly. For each sub item it adds
     * one row, plus a divider after every row except the last. With three sub items, dividers
     * follow rows 0 and 1 only.
     */
    @Composable
    private fun lazyListContent(tabs: List<Template>, position: Int, uriListContract: ManagedActivityResultLauncher<UriListWithExtraResult, UriListWithExtraResult>, redrawingViewState: MutableState<Int>): LazyListScope.() -> Unit = {
        itemsIndexed(items = tabs[position]!!.sub,
            itemContent = { index, item ->
                Row(verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(16.dp, 0.dp)
                        .noRippleClickable{
                            // A null photo list is sent as an empty ArrayList, so the launched
                            // screen receives a list either way, labelled with the item's name.
                            uriListContract.launch(
                                UriListWithExtraResult(
                                    item.photoList ?: arrayListOf(),
                                    item.name
                                )
                            )
                        }
                ) {
                    Text(
                        text = item.name,
                        modifier = Modifier
                            .weight(1f)
                            .padding(0.dp, 12.dp),
                        fontSize = dpToSp(17.dp)
                    )
                    // With weight 1f on both the name and this spacer, they split the leftover
                    // width, which pushes the badge and icon toward the row end.
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f))

                    // Read so that the row recomposes when the photo list changes
                    redrawingViewState.value
                    // The badge appears only with at least one photo; for example, a list of 3
                    // shows the text "3", while null or empty lists show nothing.
                    if (!item.photoList.isNullOrEmpty()) {
                        Text(
                            text = item.photoList?.size.toString(),
                            modifier = Modifier
                                .padding(8.dp)
                                .clip(RoundedCornerShape(24.dp))
                                .background(colorResource(id = com.cyrilix.R.color.root))
                                .padding(6.dp)
                                .size(20.dp),
                            color = colorResource(id = com.cyrilix.R.color.white),
                            fontSize = dpToSp(14.dp),
                            textAlign = TextAlign.Center
                        )
                    }

                    // The arrow icon is tinted with the same root colour as the badge background.
                    Icon(
                        painter = painterResource(id = com.cyrilix.R.drawable.ic_left),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 8.dp),
                        tint = colorResource(id = com.cyrilix.R.color.root)
                    )
                }
                if (index < tabs[position]!!.sub.lastIndex)
                    dividingLine()
            }
        )
    }

}
