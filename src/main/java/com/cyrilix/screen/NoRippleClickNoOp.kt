/*
 * A click callback that does nothing; NoRippleClickableModifier's no-argument constructor uses it.
 */
package com.cyrilix.screen

class NoRippleClickNoOp : () -> Unit {
    override fun invoke() = Unit
}
