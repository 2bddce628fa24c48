/*
 * Supplies a cache-draw block that registers DashedBorderDraw to paint a dashed rounded border in
 * rootColor behind the content.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Color

class DashedBorderCache(
    private val rootColor: Color
) : Function1<CacheDrawScope, DrawResult> {

    override fun invoke(cacheScope: CacheDrawScope) = cacheScope.run {
        onDrawBehind(
            DashedBorderDraw(
                rootColor
            )::invoke
        )
    }

}
