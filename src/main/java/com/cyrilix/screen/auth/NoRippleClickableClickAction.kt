/*
 * No-argument callback that ignores every call and serves as an empty click handler.
 */
package com.cyrilix.screen.auth

class NoRippleClickableClickAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
