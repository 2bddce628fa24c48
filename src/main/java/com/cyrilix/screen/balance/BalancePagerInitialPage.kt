/*
 * Supplies the fixed page count of two for the balance pager.
 */
package com.cyrilix.screen.balance

internal val BalancePagerPageCount: () -> Int = { 2 }
