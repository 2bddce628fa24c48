/*
 * Composable that hands its untyped argument straight to itemTaxiSession.
 */
package com.cyrilix.screen.taxi

import androidx.compose.runtime.Composable
import com.cyrilix.view.itemTaxiSession

internal val bookingChargingActivityLambda: @Composable (Any) -> Unit = {
  itemTaxiSession(it)
}
