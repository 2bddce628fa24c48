/*
 * Starts AddAutoActivity from the car screen, then sets a transition that slides in from the
 * bottom and out through the top for that launch.
 */
package com.cyrilix.superapp.screen.car

import android.content.Intent
import com.cyrilix.R

class OpenAddAutoAction(private val activity: AutoActivity) : () -> Unit {
  override fun invoke() = activity.run{ startActivity(Intent(this,
      AddAutoActivity::class.java));overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
  }
}
