/*
 * Handles the system back action by returning the current result string to the calling activity
 * under the extra key resultPhoto, then closing it.
 */
package com.cyrilix.screen

import android.app.Activity
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class BackPressResultCallback internal constructor(
    private val activity: CarInspectionActivity,
    private val stateResult: Ref.ObjectRef<MutableState<String>>
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val resultIntent = Intent()
        // The state is read when back is pressed, so whichever string was set last is returned.
        resultIntent.putExtra("resultPhoto", stateResult.element.value)
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }
}
