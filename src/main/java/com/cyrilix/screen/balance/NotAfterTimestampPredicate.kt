/*
 * True only for timestamps at or before the given one, so an equal timestamp passes.
 */
package com.cyrilix.screen.balance

class NotAfterTimestampPredicate(
    private val currentTimestamp: Long
) : (Long) -> Boolean {
    override fun invoke(utcTimeMillis: Long): Boolean = utcTimeMillis <= currentTimestamp
}
