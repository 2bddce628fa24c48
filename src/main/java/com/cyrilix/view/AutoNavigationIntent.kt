package com.cyrilix.view

import android.content.Intent

/**
 * The screen the car tab opens; set by MvvmAppCompatActivity.onCreate, SplashActivity and
 * CommandActivity.
 */
fun getAutoNavigationIntent(): Intent = autoNavigationIntent!!

fun setAutoNavigationIntent(intent: Intent) {
    autoNavigationIntent = intent
}
