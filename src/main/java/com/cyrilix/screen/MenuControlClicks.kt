/*
 * Builds the car menu's click callbacks: each makes its screen's Intent and hands it to open,
 * which adds the menu's car id and the slide, so every screen gets ID_CAR.
 */
package com.cyrilix.screen

import android.content.Intent
import com.cyrilix.R

/** The menu items' listeners: each opens its screen for the menu's car with a slide. */
private fun MenuControlActivity.open(intent: Intent) {
    startActivity(intent.putExtra("ID_CAR", id))
    // Called right after startActivity so it applies to that transition.
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
}

/**
 * History and time machine also get OWNED from the menu.
 */
fun travelHistoryClick(activity: MenuControlActivity): () -> Unit = {
    activity.open(Intent(activity, TravelHistoryActivity::class.java).putExtra("OWNED", activity.owned))
}

/**
 * Sensors also receives the wake-up flag and the command list the menu holds.
 */
fun sensorsClick(activity: MenuControlActivity): () -> Unit = {
    activity.open(
        Intent(activity, SensorsActivity::class.java)
            .putExtra(MenuControlActivity.KEY_WAKEUP_CAR, activity.isWakeupCar)
            .putExtra("COMMANDS", activity.commands)
    )
}

fun settingsAutoClick(activity: MenuControlActivity): () -> Unit = {
    activity.open(Intent(activity, SettingAutoActivity::class.java))
}

fun maintenanceClick(activity: MenuControlActivity): () -> Unit = {
    activity.open(Intent(activity, MaintenanceRequestsActivity::class.java))
}

fun timeMachineClick(activity: MenuControlActivity): () -> Unit = {
    activity.open(Intent(activity, TimeMachineActivity::class.java).putExtra("OWNED", activity.owned))
}

fun toolbarBack(activity: MenuControlActivity): () -> Unit = { activity.onBackPressed() }
