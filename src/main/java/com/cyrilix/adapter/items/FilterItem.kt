package com.cyrilix.adapter.items

/**
 * The map filter: connector type ids joined with ",", the free and network switches (0 off, 1 on),
 * whether the filter is saved, and whether the saved filter still has to be loaded.
 */
class FilterItem(
    var typeList: String = "",
    var switchFree: Int = 0,
    var switchNetwork: Int = 0,
    var saveFlag: Boolean = false,
    var firstStart: Boolean = true
) {
    fun switchFilterSelected(): Boolean = switchFree == 1
}
