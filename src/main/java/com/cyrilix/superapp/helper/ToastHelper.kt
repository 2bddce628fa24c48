/*
 * Shows short or long toast messages using the context supplied at construction.
 */
package com.cyrilix.superapp.helper

import android.content.Context
import android.widget.Toast

class ToastHelper(private val context: Context) {

    fun shortToast(message: String)=
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    fun longToast(message: String)=
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()

}
