/*
 * Builds and starts the edit screen through the given result launcher, so its result comes back to
 * the launcher's registered callback.
 */
package com.cyrilix.screen

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

class OpenEditAction(
    private val context: TimeMachineActivity,
    private val resultLauncher: ActivityResultLauncher<Intent>,
    private val viewTimeMachine: TimeMachineActivity,
    private val startOfDay: Long
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, EditTimeMachineActivity::class.java)

        // The car id and the start-of-day Long travel as extras under these keys.
        intent.putExtra("ID_CAR", viewTimeMachine.id)
        intent.putExtra("DAY", startOfDay)
        resultLauncher.launch(intent)
    }
}
