/*
 * Opens TaxiActivity for one taxi, passing the taxi's id under KEY_SHIFT_ID, and uses a fade
 * transition.
 */
package com.cyrilix.superapp.screen.car

import android.content.Intent
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.ListTaxi
import com.cyrilix.screen.taxi.TaxiActivity

internal class OpenTaxiAction(private val activity: AutoActivity, private val item: ListTaxi) : () -> Unit {
  /**
   * overridePendingTransition must follow startActivity to apply to this launch.
   */
  override fun invoke() = activity.run { startActivity(Intent(this, TaxiActivity::class.java).apply {
    putExtra("KEY_SHIFT_ID", item.id)
  });overridePendingTransition(R.anim.fade_in, R.anim.fade_out) }
  }
