/*
 * Singleton zero-argument function whose invocation does nothing and returns Unit.
 */
package com.cyrilix.screen

internal object NavigationMenuActivityOnCreateLambda3 : Function0<Unit> {
  public override fun invoke() {
  }
}
