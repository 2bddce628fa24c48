package com.cyrilix.superapp.screen.car

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import unnamed.getCallCenter

// The car-error screen's actions (CarErrorScreen, CarErrorContent): call the hotline, write to the
// help desk chat (the link ReviewsStar opens), close.

// Functions giving the content: a class implementing a composable function type is not callable
// as one once compiled.
fun CarErrorCallClick(activity: AutoActivity): @Composable Modifier.() -> Modifier = {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { getCallCenter(activity) }
    )
}

class MassagesCarClick(private val activity: AutoActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://telegram.me/ExampleHelpdesk")))
    }
}

fun ScaffoldOverlay(showCarErrorDialogState: MutableState<Boolean>): @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.close),
            contentDescription = null,
            modifier = Modifier
                .padding(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { showCarErrorDialogState.value = false },
            tint = colorResource(R.color.text)
        )
}
