/*
 * Reads the device's ANDROID_ID from secure settings through the context's content resolver.
 */
package com.cyrilix.superapp.helper

import android.content.Context
import android.provider.Settings

class FingerprintHelper(private val context: Context) {

    fun getFingerprint(): String = Settings.Secure.getString(
        context.contentResolver, Settings.Secure.ANDROID_ID
    )
}
