/*
 * Row cell that shows the label at index page of a string list. The list is reached through a
 * Ref.ObjectRef, so the reference's holder can swap the whole list.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrilix.superapp.view.dpToSp
import kotlin.jvm.internal.Ref

class CountLabel(
    private val count: Ref.ObjectRef<ArrayList<String>>,
    private val page: Int
) :
    @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = count.element[page],
            modifier = Modifier.padding(top = 4.dp, bottom = 6.dp),
            fontSize = 15.dp.dpToSp(),
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
