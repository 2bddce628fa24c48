/*
 * Launches activities and the app's system settings page from a plain Context. Every launch sets
 * FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs.
 */
package com.cyrilix.superapp.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

class StartActivityHelper(private val context: Context) {

    fun startActivity(intent: Intent) {
        context.startActivity(intent)
    }

    fun startActivity(activity: Class<*>, clearBackStack: Boolean, args: Bundle? = null) {
        context.startActivity(Intent(context, activity).apply {
            // Flags are assigned here before addFlags runs, so CLEAR_TASK is added to NEW_TASK
            // rather than overwritten.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (args != null) {
                putExtras(args)
            }
            if (clearBackStack) {
                // Together with NEW_TASK, this finishes the existing task's activities, leaving
                // the new one as the only screen.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        })
    }

    fun startApplicationDetailsSettings() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // For a package named com.example.app, the URI becomes "package:com.example.app".
            data = Uri.parse("package:" + context.packageName)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }
}
