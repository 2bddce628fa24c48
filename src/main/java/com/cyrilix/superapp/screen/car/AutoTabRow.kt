/*
 * Draws the car screen's header: a toolbar without a navigation icon and, when there are several
 * page titles, a rounded white row with one button per title. Each button's click is a
 * ScrollToPageClick built from the activity, the pager state and that button's index. The row
 * reads pagerState.currentPage, so it recomposes and recolours its buttons as the current page
 * changes.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ToolBar

@Suppress("UNCHECKED_CAST")
internal class AutoTabRow(
    private val count: ArrayList<String>,
    private val pagerState: PagerState,
    private val activity: AutoActivity
) : @Composable() () -> Unit {
  @Composable
  override fun invoke() {
    Column(modifier = Modifier.background(colorResource(id = R.color.bg))){ 
      ToolBar(title = stringResource(id = R.string.car),
      back = AutoActivityOnResumeBackClick(),
      showNavigationIcon = false,
      elevation = 0.dp)
      // With one title or none, the button row and its spacer are both skipped, leaving only the
      // toolbar.
      if (count.size > 1) {
        Row(modifier = Modifier.height(44.dp).fillMaxWidth().padding(start = 8.dp, end = 8.dp).clip(CircleShape)
            .background(colorResource(id = R.color.white)),
        verticalAlignment = Alignment.CenterVertically) {
          // num runs from 0 until count.size, so button i stands for page i. For example, three
          // titles give buttons 0, 1 and 2, each with weight 1f, sharing the width equally.
          for(num: Int in 0.until(count.size)){ 
            // Colours follow the current page. With page 1 current, button 1 is root-coloured with
            // white text, and buttons 0 and 2 are transparent with text-coloured labels.
            Button(onClick = AutoActivityOnResumePageClick(activity, pagerState, num),
            shape = CircleShape,
            modifier = Modifier.fillMaxWidth().weight(1f),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = if (pagerState.currentPage == num) R.color.root else R.color.transparent), 
            contentColor = colorResource(id = if (pagerState.currentPage == num) R.color.white else R.color.text)),
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp),
            ) {
              // The label is drawn by CountLabel in this row scope, given count wrapped in a Ref
              // holder and the button's index.
              AutoActivityOnResumePageContent(count = count, num = num)(this)
            }
            
          }
          
        }
        
        Spacer(modifier = Modifier.size(12.dp))
      }
      
    }
    
  }
  
}
