/*
 * Bottom sheet modes whose integer codes differ from declaration order.
 */
package com.cyrilix.superapp.view.state

enum class StateBottom(val state: Int) {
    UNKNOWN(0),
    CHARGING(1),
    SWAPPING(2),
    INFO_SWAPPING(4),
    INFO_CHARGING(5),
    FILTER(3),
    CHARGING_SEARCH(6),
    BOOKING(7)
}
