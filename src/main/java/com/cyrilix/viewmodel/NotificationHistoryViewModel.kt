/*
 * Fetches the user's messages from the API with the stored access token and delivers the result
 * through the given Data holder via requestData.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.user.Messages

class NotificationHistoryViewModel(private val context: Context) : BaseActivityViewModel(context) {
    fun getUserMessages(data: Data<Event<Messages>>) {
        requestData(data = data) {
            api.getUserMessages(tokenAccess)
        }
    }

    companion object
}
