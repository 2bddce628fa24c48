/*
 * Formats a number to three French-style decimals and drops ",000" for whole numbers, so 2.0 gives
 * "2" and 2.5 gives "2,500".
 */
package com.cyrilix.superapp.view

import java.util.Locale

fun formatFloat(number: Float): String {
    val formattedDecimal = String.format(Locale.FRANCE, "%.3f", number)
    return if (formattedDecimal.endsWith(",000")) {
        formattedDecimal.substringBefore(',')
    } else {
        formattedDecimal
    }
}
