/*
 * Callback that does nothing, passed where an action is required.
 */
package com.cyrilix.screen

object NoOpAction : () -> Unit {
  override fun invoke() { /* No-op */ }
}
