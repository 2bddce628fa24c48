/*
 * Wraps AutoTabRow in a white card with square corners whose elevation is listState's Dp value.
 * Any change to listState.value therefore changes the header's shadow, and at 0.dp the header sits
 * flat. The count, pagerState and activity it receives are passed straight through to the tab row.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R

@Suppress("UNCHECKED_CAST")
internal class AutoTopBar(
    private val listState: MutableState<Dp>,
    private val count: ArrayList<String>,
    private val pagerState: PagerState,
    private val activity: AutoActivity
) : @Composable() () -> Unit {
  @Composable
  override fun invoke() {
    Card(shape = RoundedCornerShape(0.dp), backgroundColor = colorResource(id = R.color.white), elevation = listState.value){ 
      AutoTabRow(count = count, pagerState = pagerState, activity = activity)()
    }
    
  }
  
}
