/*
 * Declares a private no-argument callback whose invocation does nothing at all.
 */
package com.cyrilix.screen.fragment.session

private object BuilderButtonDelListener: () -> Unit {
    override fun invoke() {
    }
}
