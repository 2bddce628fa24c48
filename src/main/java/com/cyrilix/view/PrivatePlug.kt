package com.cyrilix.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R

/** The table a private plug belongs to. */
class PrivatePlugsTable(val id: Int)

open class PrivatePlugIn

/** A plug with an address; estimatedAt is when charging ends, in epoch seconds. */
class PrivatePlugInWithAddress(val estimatedAt: Long?) : PrivatePlugIn()

/** A private charging plug as PrivateChargingCard shows it; tag is its state ("busy", "charging"…). */
class PrivatePlug(
    val label: String,
    val address: String,
    val tag: String,
    val battery: Int,
    val privatePlugsTable: PrivatePlugsTable,
    val alat: PrivatePlugIn?
)

/** The battery ring of determinateProgress: progress_bar with textValue and textInfo. */
val determinateProgressFactory: (Context) -> View =
    { LayoutInflater.from(it).inflate(R.layout.item_determinate_progress, null) }

val determinateProgressOCPIFactory: (Context) -> View =
    { LayoutInflater.from(it).inflate(R.layout.item_determinate_progress, null) }

/**
 * Clickable with a ripple when ripple is true, clipped to shape, on a background of color (a
 * "#rrggbb" string) with a shadow of elevation.
 */
fun Modifier.clribOnclick(onClick: () -> Unit, ripple: Boolean, shape: Shape, color: String, elevation: Dp): Modifier =
    composed {
        shadow(elevation, shape)
            .clip(shape)
            .background(Color(android.graphics.Color.parseColor(color)), shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = if (ripple) ripple() else null,
                onClick = onClick
            )
    }

@Composable
fun LoadingIndicator(modifier: Modifier = Modifier.size(50.dp), color: Color) {
    CircularProgressIndicator(modifier = modifier, color = color)
}
