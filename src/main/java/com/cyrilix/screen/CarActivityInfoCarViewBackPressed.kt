/*
 * Adapts a back-press callback into a Function0 that the top bar remembers.
 */
package com.cyrilix.screen

internal class CarActivityInfoCarViewBackPressed(
    private val onBackPressed: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onBackPressed.invoke()
    }
}
