/*
 * Builds a warning dialog asking the user to allow notifications, with one button that opens
 * notification settings and one that dismisses.
 */
package com.cyrilix.superapp.view

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.cyrilix.R
import com.cyrilix.view.MvvmAppCompatActivity

fun alertDialog(activity: MvvmAppCompatActivity): AlertDialog {
    // All text is read from the activity's resources when the dialog is built.
    val alertDialog = AlertDialog.Builder(activity)
        .setTitle(activity.resources.getString(R.string.warning))
        .setMessage(activity.resources.getString(R.string.full_operation_application_you_need_permission_notifications_work))
        .setIcon(R.drawable.ic_exception)
        .setPositiveButton(activity.resources.getString(R.string.setting)) { _: DialogInterface?, _: Int -> activity.openNotificationSettings(activity) }
        .setNegativeButton(activity.resources.getString(R.string.cancel)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        .create()

    // The dialog is always built and returned, but it is shown only while POST_NOTIFICATIONS is
    // denied; when the permission is granted, the caller gets a dialog that has not been shown.
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
        alertDialog.show()
    }
    return alertDialog
}
