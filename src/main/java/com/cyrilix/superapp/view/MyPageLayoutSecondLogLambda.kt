package com.cyrilix.superapp.view

import android.util.Log

/**
 * Logs the given card data at info level, the same as MyPageLayoutFirstLogLambda.
 */
private class MyPageLayoutSecondLogLambda(private val cardData: String) : () -> Unit {
    override fun invoke() {
        Log.i("TAG", "PageLayout: $cardData")
    }
}
