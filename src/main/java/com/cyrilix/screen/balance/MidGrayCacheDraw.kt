/*
 * Returns a drawWithCache block that paints a dashed mid-gray rounded border behind the content,
 * covering the whole drawing area.
 */
package com.cyrilix.screen.balance

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

fun midGrayCacheDraw(midGray: Color) = { drawWithCache: CacheDrawScope ->
    drawWithCache.onDrawBehind {
        // Создаем стиль пунктирной линии
        val dashedStroke = Stroke(
            width = 2.dp.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(10f, 10f), // Интервалы: рисуем 10, пропускаем 10
                phase = 0f,
            ),
        )

        // Рисуем пунктирную границу
        drawRoundRect(
            color = midGray,
            cornerRadius = CornerRadius(10.dp.toPx()),
            style = dashedStroke,
        )
    }
}
