/*
 * Composable that renders its untyped argument by calling itemTaxiSession.
 */
package com.cyrilix.screen.taxi

import androidx.compose.runtime.Composable
import com.cyrilix.view.itemTaxiSession

internal val `TaxiActivityLambda-1`: @Composable (Any) -> Unit = {
  itemTaxiSession(it)
}
