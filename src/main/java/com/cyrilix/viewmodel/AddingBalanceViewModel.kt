/*
 * Submits a payment and reads the user's balance. Each method passes requestData the caller's Data
 * holder and a block that calls api with the inherited tokenAccess.
 */
package com.cyrilix.viewmodel

import android.content.Context
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.data.balance.UserBalance

class AddingBalanceViewModel(private val context: Context): BaseActivityViewModel(context) {
    fun setPayment(data: Data<Event<String>>, amount: String, type: String){
        requestData(data = data){
            // The amount and type strings are sent exactly as given, with no parsing here.
            val params = mapOf("amount" to amount, "type" to type)
            val body = getRequestBody(params)
            api.setPayment(body, tokenAccess)
        }
    }

    fun getUserBalance(data: Data<Event<UserBalance>>){
        requestData(data = data){
            api.getUserBalance(tokenAccess = tokenAccess)
        }
    }
}
