/*
 * Handles account deletion: setDelUser sends the deletion request with the user's reason, and
 * logoutAndDelUser signs out locally by overwriting the saved token and restarting the navigation
 * screen.
 */
package com.cyrilix.viewmodel

import android.content.Context
import android.content.Intent
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.screen.NavigationMenuActivity

class ProfileDelViewModel(private val context: Context) : BaseActivityViewModel(context) {
    fun setDelUser(data: Data<Event<Boolean>>, comment: String) {
        requestData(data = data) {
            // The comment is put into the request body under the key "reason".
            api.setDelUser(getRequestBody(mapOf("reason" to comment)), tokenAccess)
        }
    }

    fun logoutAndDelUser() {
        saveToken(TokenRefresh("", "", 0))
        // CLEAR_TASK works together with NEW_TASK to end the current task's activities, so Back
        // cannot return to the old screens.
        context.startActivity(Intent(context, NavigationMenuActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK})
    }
}
