/*
 * Extension checks for whole doubles and for year bounds that always accept year zero.
 */
package com.cyrilix.util

fun Double.isWholeNumber() = this % 1.toDouble() == 0.0

fun Int.validateMaxDate(year: Int): Boolean = year == 0 || year > this

fun Int.validateMinDate(year: Int): Boolean = year == 0 || year < this
