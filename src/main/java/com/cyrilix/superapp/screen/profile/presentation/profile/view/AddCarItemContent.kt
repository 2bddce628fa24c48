/*
 * Draws the add-car card in a lazy list: a tile as wide as the screen and of fixed height, filled
 * with rootColor, with a centred plus icon above a label, which calls onAddCarClick when tapped.
 * The class only holds the inputs, and the invoke extension reads them during composition, so a
 * new instance with changed values is what drives a redraw.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.noRippleClickable

/**
 * configuration supplies the screen width in dp that sets the card width, and carCardHeight fixes
 * its height.
 */
internal class AddCarItemContent(
    val configuration: Configuration,
    val carCardHeight: Dp,
    val rootColor: Color,
    val onAddCarClick: () -> Unit
)

@Composable
internal operator fun AddCarItemContent.invoke(
    item: LazyItemScope,
) = with(item) {
    /**
     * Modifier order matters here: width and height are set before padding, so the fill and the
     * click area sit inside the 16dp side insets. On a 360dp wide screen the coloured area is
     * 328dp wide.
     */
    Box(
        modifier = Modifier
            .width(configuration.screenWidthDp.dp)
            .height(carCardHeight)
            .padding(horizontal = 16.dp)
            .drawWithCache {
                onDrawBehind {
                    drawRect(rootColor)
                }
            }
            .noRippleClickable(onAddCarClick),
        contentAlignment = Alignment.TopStart
    ) {
        // align(Center) on the column overrides the box's TopStart, so the icon and label sit in
        // the middle of the padded area.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Icon(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                painter = painterResource(R.drawable.ic_plus),
                tint = colorResource(R.color.Icon_AccentBlue),
                contentDescription = ""
            )

            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(R.string.add_auto_profile),
                color = colorResource(R.color.Text_AccentPrimary),
                fontWeight = FontWeight.Normal,
                fontSize = 15.dp.dpToSp(),
                lineHeight = 20.dp.dpToSp(),
                textAlign = TextAlign.Center
            )
        }
    }
}
