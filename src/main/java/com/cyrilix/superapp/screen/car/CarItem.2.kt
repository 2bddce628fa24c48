package com.cyrilix.superapp.screen.car

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.screen.CarActivity
import com.cyrilix.screen.TrackingCarActivity

/**
 * Card row for a Cars entry. A tap opens a tracking screen or a car screen, or raises the caller's
 * error-dialog flag.
 */
class CarItem(
    private val items: List<Any?>,
    private val activity: AutoActivity,
    private val showCarErrorDialogState: MutableState<Boolean>
) {

    @Composable
    fun LazyItemScope.Content(position: Int) {
        // Throws ClassCastException unless items[position] is a Cars. Callers must only route Cars
        // positions here.
        val it = items[position] as Cars
        Card(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                .composed {
                    // Clickable without a ripple indication
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // A null manualStatus or group fails this check, and the tap falls through
                        // to the sensors branch.
                        if (it.manualStatus?.group?.id == 2) {
                            val intent = Intent(activity, TrackingCarActivity::class.java)
                            // Sends an empty string when media is empty, and null when media
                            // itself is null.
                            intent.putExtra("ID_TRACKING_IMAGE", it.media?.getOrElse(0) { "" })
                            intent.putExtra("ID_TRACKING", it.id)
                            activity.startActivity(intent)
                            // Called right after startActivity so that this transition uses fade
                            // animations.
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        } else if (it.sensors != null) {
                            val intent = Intent(activity, CarActivity::class.java)
                            intent.putExtra("ID_CAR", it.id)
                            intent.putExtra("MY_CAR", true)
                            activity.startActivity(intent)
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        } else {
                            // No navigation here. The caller observes this state to show the error
                            // dialog.
                            showCarErrorDialogState.value = true
                        }
                    }
                },
            backgroundColor = colorResource(R.color.white),
            border = null,
            elevation = 0.dp,
            content = { CarItemDetails(it) })
    }
}
