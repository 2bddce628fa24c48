/*
 * Composable that passes its untyped argument directly to itemTaxiSession.
 */
package com.cyrilix.screen.taxi

import androidx.compose.runtime.Composable
import com.cyrilix.view.itemTaxiSession

internal val `TaxiActivityLambda-3`: @Composable (Any) -> Unit = {
  itemTaxiSession(it)
}
