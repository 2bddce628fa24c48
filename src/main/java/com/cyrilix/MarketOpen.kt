package com.cyrilix

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the app's page in the store.
 */
fun marketOpen(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
}
