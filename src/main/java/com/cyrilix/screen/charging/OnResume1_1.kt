/*
 * Supplies a single shared no-argument callback that does nothing when invoked.
 */
package com.cyrilix.screen.charging

internal object OnResume1_1 : Function0<Unit> {
    override fun invoke() { }
}
