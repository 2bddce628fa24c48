/*
 * Hosts the car error body in CustomScaffold on the bg colour. The caller's dialog MutableState
 * goes to ScaffoldOverlay, and the activity goes to the content.
 */
package com.cyrilix.superapp.screen.car

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import com.cyrilix.R
import unnamed.CustomScaffold

class CarErrorScreen(
    private val showCarErrorDialogState: MutableState<Boolean>,
    private val activity: AutoActivity
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {

        val bgColor = colorResource(id = R.color.bg)

        CustomScaffold(
            backgroundColor = bgColor,
            floatingActionButton = ScaffoldOverlay(showCarErrorDialogState),
            content = { CarErrorContent(activity)(it) }
        )
    }
}
