/*
 * Fetches and updates a user's profile, balance, payment history and saved cards through the
 * inherited api client. Each request method passes a lambda to the inherited requestData together
 * with the Data holder that receives its result, and each api call carries the inherited
 * tokenAccess. Write calls first turn a map into a request body with getRequestBody. The toast
 * override picks how to show a message based on the calling thread.
 */
package com.cyrilix.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.UserProperties
import com.cyrilix.coreviewmodel.data.balance.ResultDefaultCard
import com.cyrilix.coreviewmodel.data.balance.ResultDelCard
import com.cyrilix.coreviewmodel.data.balance.TransactionsHistory
import com.cyrilix.coreviewmodel.data.balance.UserBalance
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.superapp.view.ToastManager

class BalanceViewModel(private val context: Context) : BaseActivityViewModel(context) {

    fun getUser(data: Data<Event<List<UserProperties>>>) {
        requestData(data = data) { api.getUser(tokenAccess) }
    }

    /**
     * Both bounds are nullable and are forwarded unchanged to api.getPayments.
     */
    fun getPayments(data: Data<Event<TransactionsHistory>>, date_from: Long?, date_to: Long?) {
        requestData(data = data) {
            api.getPayments(tokenAccess, date_from, date_to)
        }
    }

    fun getUserBalance(data: Data<Event<UserBalance>>) {
        requestData(data = data) { api.getUserBalance(tokenAccess) }
    }

    override fun toast(message: String) {
        // Called off the main thread: the toast is shown on the main looper
        if (Looper.myLooper() == null) {
            Handler(Looper.getMainLooper()).post {
                ToastManager.showToast(message, R.color.background_light, 2600L)
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        } else {
            // A thread that has a looper shows the message only through ToastManager, with the
            // same colour and duration.
            ToastManager.showToast(message, R.color.background_light, 2600L)
        }
    }

    fun setUserData(data: Data<Event<List<UserProperties>>>, properties: Map<String, String>) {
        requestData(data = data) {
            val body = getRequestBody(properties)
            api.setUser(body, tokenAccess)
        }
    }

    fun deleteCard(id: Int, data: Data<Event<ResultDelCard>>) {
        requestData(data = data) {
            // The card id goes under the key card_id, the same body setDefault builds.
            val body = getRequestBody(mapOf("card_id" to id))
            api.deleteCard(body, tokenAccess)
        }
    }

    /** The page where a card is linked. */
    fun linkCard(data: Data<Event<String>>) {
        requestData(data = data) { api.linkCard(tokenAccess) }
    }

    fun setDefault(id: Int, data: Data<Event<ResultDefaultCard>>) {
        requestData(data = data) {
            val body = getRequestBody(mapOf("card_id" to id))
            api.setDefault(body, tokenAccess)
        }
    }
}
