/*
 * Stores and reads OAuth-style tokens in the private "USER" shared-preferences file. The save
 * methods write through the core-ktx edit block, and the getters read the same keys back. Every
 * accessor opens the file by the same name, so all of them share one store. getTokenAccessBearer
 * builds on getTokenAccess to produce an Authorization-style header value.
 */
package com.cyrilix.superapp.helper

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.cyrilix.coreviewmodel.data.TokenRefresh

class SharedPreferenceUtils(private val context: Context) {

    fun saveToken(result: TokenRefresh?) {
        val prefs = context.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE)
        // The core-ktx edit block applies changes asynchronously by default, so a read straight
        // after a save still sees the in-memory value.
        prefs.edit {
            putString(KEY_TOKEN_ACCESS, result?.access_token)
            putString(KEY_TOKEN_REFRESH, result?.refresh_token)
        }
    }

    fun saveTokenPush(result: String?) {
        val prefs = context.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE)
        prefs.edit {
            putString(KEY_TOKEN_PUSH, result)
        }
    }

    /**
     * When the key was never saved, getString falls back to "".
     */
    fun getTokenAccess(): String {
        return "${getPreferences().getString(KEY_TOKEN_ACCESS, "")}"
    }

    /**
     * For a stored access token "abc", this returns "Bearer abc".
     */
    fun getTokenAccessBearer(): String {
        return "$BEARER ${getTokenAccess()}"
    }

    fun getTokenPush(): String {
        return "${getPreferences().getString(KEY_TOKEN_PUSH, "")}"
    }

    fun getTokenRefresh(): String {
        return "${getPreferences().getString(KEY_TOKEN_REFRESH, "")}"
    }

    fun getEditor(): SharedPreferences.Editor {
        return getPreferences().edit()
    }

    fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE)
    }

    companion object {
        private const val SHARE_PREFERENCE = "USER"
        private const val KEY_TOKEN_ACCESS = "TOKEN_ACCESS"
        private const val KEY_TOKEN_REFRESH = "TOKEN_REFRESH"
        private const val KEY_TOKEN_PUSH = "TOKEN_PUSH"
        private const val BEARER = "Bearer"
    }

}
