/*
 * Holds a listener and runs it whenever the object is invoked.
 */
package com.cyrilix.screen

class SeatSettingNoRippleAction(private val settingListener: () -> Unit) : () -> Unit {
    override fun invoke() {
        settingListener.invoke()
    }

}
