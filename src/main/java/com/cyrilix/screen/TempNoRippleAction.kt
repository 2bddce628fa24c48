package com.cyrilix.screen

/** Forwards a tap on the temperature widget to clickListener. */
class TempNoRippleAction(private val clickListener: () -> Unit) : () -> Unit {
    override fun invoke() {
        clickListener.invoke()
    }
}
