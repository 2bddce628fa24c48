/*
 * Composable that forwards its untyped argument unchanged to itemTaxiSession.
 */
package com.cyrilix.screen.taxi

import androidx.compose.runtime.Composable
import com.cyrilix.view.itemTaxiSession

internal val bookingOcpiChargingActivityLambda: @Composable (Any) -> Unit = {
  itemTaxiSession(it)
}
