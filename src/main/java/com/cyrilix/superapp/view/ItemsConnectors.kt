/*
 * Draws one chip per connector filter option and highlights a chip when its id appears in
 * connectorType. Each entry's id is turned into a String both for the membership test and for the
 * value passed to listener, so the two always match. Tapping a chip only reports that id. The
 * highlight changes only when the caller passes an updated connectorType and this recomposes. Chip
 * icons are loaded asynchronously from each entry's icon value.
 */
package com.cyrilix.superapp.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.filters.model.FilterConnectorTypeEntity

@Composable
fun itemsConnectors(
    connectorType: List<String>,
    filterConnectorType: List<FilterConnectorTypeEntity>,
    listener: (String) -> Unit
) {
    // With no filter options, nothing is emitted.
    if (filterConnectorType.isNotEmpty()) {
        filterConnectorType.indices.forEach { i ->
            val isSelected = connectorType.contains(filterConnectorType[i].id.toString())
            // Modifier order matters here. The outer padding spaces chips apart, clip comes before
            // background so the fill has rounded corners, and the horizontal padding after
            // background stays inside the colored area.
            Row(
                modifier = Modifier
                    .padding(top = 8.dp, end = 8.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        colorResource(
                            id = if (isSelected) R.color.Fill_Accent
                            else R.color.Fill_Primary
                        )
                    )
                    .padding(horizontal = 8.dp)
                    // Clickable without a ripple indication
                    .composed {
                        // Remembered per chip, so each one keeps a stable interaction source
                        // across recompositions.
                        val interactionSource = remember { MutableInteractionSource() }
                        // The lambda captures index i, so each chip reports its own entry's id
                        // string.
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { listener(filterConnectorType[i].id.toString()) }
                        )
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon is fetched through Coil. The selected and unselected states swap the
                // tint color, so the same image is recolored rather than replaced.
                Icon(
                    painter = rememberAsyncImagePainter(filterConnectorType[i].icon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .size(20.dp),
                    tint = colorResource(
                        id = if (isSelected) R.color.Icon_Complimentary
                        else R.color.Icon_Primary
                    )
                )

                // The label color follows the same selected check as the background and icon. Size
                // and line height go through dpToSp from 13 and 18 dp.
                Text(
                    text = filterConnectorType[i].name,
                    modifier = Modifier
                        .padding(start = 4.dp),
                    style = TextStyle(
                        color = colorResource(
                            id = if (isSelected) R.color.Text_Complimentary
                            else R.color.Text_Primary
                        ),
                        fontSize = 13.dp.dpToSp(),
                        fontWeight = FontWeight(400),
                        lineHeight = 18.dp.dpToSp(),
                    )
                )
            }
        }
    }
}
