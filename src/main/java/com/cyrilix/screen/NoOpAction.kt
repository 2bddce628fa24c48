package com.cyrilix.screen

/**
 * Shared empty callback for callers that need a () -> Unit but have nothing to run.
 */
object NoOpAction : () -> Unit {
  override fun invoke() {}
}
