/*
 * Reports one pager page per title, so pages match the card row.
 */
package com.cyrilix.screen

internal class CarActivityInfoCarViewPageCount(
    private val stringArray: Array<String>,
) : Function0<Int> {
    override fun invoke(): Int = stringArray.size
}
