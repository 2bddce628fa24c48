package com.cyrilix.superapp.view

import android.util.Log

/**
 * Logs the given card data at info level under tag "TAG".
 */
private class MyPageLayoutFirstLogLambda(private val cardData: String) : () -> Unit {
    override fun invoke() {
        Log.i("TAG", "PageLayout: $cardData")
    }
}
