/*
 * Serves as a click callback that finds the first "policy" annotation at a tapped character offset
 * and opens its value as a URL in a light-themed Custom Tab.
 */
package com.cyrilix.screen

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.text.AnnotatedString

class TextPolicyClickHandler(
    private val annotatedString: AnnotatedString,
    private val activity: RentActivity,
) : (Int) -> Unit {

override fun invoke(offset: Int) {
    // Start and end are both the offset, so only annotations spanning that character match; a tap
    // outside any annotation does nothing.
    annotatedString
        .getStringAnnotations("policy", offset, offset)
        .firstOrNull()
        ?.let {
            CustomTabsIntent.Builder()
                .setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
                .build()
                .launchUrl(
                    activity,
                    Uri.parse(it.item)
                )
        }
}
}
