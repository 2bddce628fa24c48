/*
 * Hides the activity's dialog by setting its openDialog state to false.
 */
package com.cyrilix.screen.charging

class CloseDialogAction(private val activity: OCPILocationChargingActivity): () -> Unit {

    override fun invoke() {
        activity.openDialog.value = false
    }
}
