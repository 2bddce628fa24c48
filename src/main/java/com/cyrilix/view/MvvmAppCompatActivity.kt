/*
 * Supplies a common base activity that colors the system bars, asks for runtime permissions on
 * every resume, checks connectivity, and turns server error objects into dialogs, toasts,
 * snackbars or screen changes. Subclasses call showException or showWarning with an Error, and its
 * type, code and messageId fields choose the reaction. Two reactions ask the shared view model for
 * app state again. The answer comes back through the stateApp LiveData that onCreate starts
 * observing, and a non-empty car subscription then opens the charging session screen. Permission
 * results pass through EasyPermissions to the denied callback and to the listener given in the
 * constructor.
 */
package com.cyrilix.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.marketOpen
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.appstate.Items
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.error.Error
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.balance.AddingBalanceActivity
import com.cyrilix.screen.balance.BalanceActivity
import com.cyrilix.screen.balance.LinkCardActivity
import com.cyrilix.screen.charging.ChargingSessionActivity
import com.cyrilix.screen.fragment.ExceptionFragment
import com.cyrilix.screen.fragment.WarningDialogFragment
import com.cyrilix.screen.fragment.WarningFragment
import com.cyrilix.superapp.screen.car.AutoActivity
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.viewmodel.BaseViewModel
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Process-wide intent for AutoActivity. The first instance of any subclass to reach onCreate
 * creates it, and later activities keep it because of the null check there.
 */
var autoNavigationIntent: Intent? = null

/**
 * permissionState decides whether onResume asks for permissions. permissionListener runs after a
 * permission result whose first entry was granted, and it receives this activity as its Context.
 */
abstract class MvvmAppCompatActivity(
    val permissionState: Boolean = true,
    val permissionListener: (context: Context) -> Unit = {},
) : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    // Resolved lazily through Koin on first use. In this class that first use happens only when
    // the button of a 603 or 606 dialog is pressed.
    private val baseViewModel: BaseViewModel by viewModel()
    // Holder whose LiveData is filled by baseViewModel.getState and watched by responseStateApp.
    // Every Event posted to it is dispatched by that observer.
    private val stateApp: Data.DataItem<StateApp> = Data.DataItem(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Masking uiMode keeps only the night bits, so device-type bits stored in the same field
        // do not affect the test. isDarkMode is true only for UI_MODE_NIGHT_YES.
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isDarkMode =
            nightMode != Configuration.UI_MODE_NIGHT_NO && nightMode == Configuration.UI_MODE_NIGHT_YES

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        window.statusBarColor = getColor(R.color.Fill_Primary)
        window.navigationBarColor = getColor(R.color.Fill_Complimentary)

        // Light-appearance flags make the status and navigation bar icons dark, so they stay
        // visible on a light background. In dark mode the flags are cleared to give light icons.
        if (isDarkMode) {
            windowInsetsController.isAppearanceLightStatusBars = false
            windowInsetsController.isAppearanceLightNavigationBars = false
        } else {
            windowInsetsController.isAppearanceLightStatusBars = true
            windowInsetsController.isAppearanceLightNavigationBars = true
        }

        if (autoNavigationIntent == null)
            autoNavigationIntent = Intent(this, AutoActivity::class.java)

        // Observes stateApp with this activity as lifecycle owner. Events are therefore delivered
        // only while the activity is at least started, and the observer is removed on destroy.
        responseStateApp()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        Log.d("asdasdsd", "onResume ")

        // Runs on every resume, not once. The permission set follows the API level: 31 and 32 add
        // BLUETOOTH_CONNECT, which became a runtime permission in Android 12. From 33 up,
        // POST_NOTIFICATIONS is added as well, since it is a runtime permission from Android 13.
        // Older versions ask only for location and camera. All three requests share
        // RESULT_PERMISSION and the same rationale dialog style.
        if (permissionState) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(
                        this, RESULT_PERMISSION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ).setRationale(getString(R.string.for_the_application_to_work_you_must_give_permission))
                        .setPositiveButtonText(
                            getString(R.string.ok)
                        )
                        .setTheme(R.style.AlertDialogStyle).build()
                )
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(
                        this, RESULT_PERMISSION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.POST_NOTIFICATIONS
                    ).setRationale(getString(R.string.for_the_application_to_work_you_must_give_permission))
                        .setPositiveButtonText(
                            getString(R.string.ok)
                        )
                        .setTheme(R.style.AlertDialogStyle).build()
                )
            else
                EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(
                        this, RESULT_PERMISSION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                    ).setRationale(getString(R.string.for_the_application_to_work_you_must_give_permission))
                        .setPositiveButtonText(
                            getString(R.string.ok)
                        )
                        .setTheme(R.style.AlertDialogStyle).build()
                )
        }

        // The connectivity check also runs on every resume. A missing network therefore brings up
        // the internet dialog again each time the screen returns to the foreground.
        if (!isOnline(this)) showException(Error("internet", "", "", listOf(""), null))
    }

    // Open so subclasses can replace the check. The default reads the active network from
    // ConnectivityManager and returns false when there is none, true while it is connected or
    // still connecting.
    open fun isOnline(context: Context): Boolean = context
        .getSystemService(Context.CONNECTIVITY_SERVICE)
        .let { it as ConnectivityManager }
        .let { it.activeNetworkInfo }.let { it != null && it.isConnectedOrConnecting }

    // Picks the reaction to an error first by type, then by code. button is the caller's follow-up
    // action, which several dialog buttons run, while the car connection, empty, null card, 601,
    // 603, 606, 608, 609 and 403 paths never call it. Message lists are joined with line breaks,
    // so listOf("a", "b") shows as two lines.
    fun showException(data: Error, button: () -> (Unit) = { }) {
        // This type check runs before the code switch and returns early, so a car_connection_lost
        // error never reaches any code branch, whatever its code.
        if (data.type == "car_connection_lost") {
            ExceptionFragment.Builder(supportFragmentManager)
                .setMessage(data.message.joinToString("\n"))
                .setIcon(R.drawable.car_disconect)
                .setTitle(
                    data.title ?: getString(R.string.electric_car_offline)
                )
                .setCallButton(false)
                .setButtonText(R.string.i_see_thank_you)
                .setOnButtonClickedListener {
                    // it is the dialog fragment. CLEAR_TOP closes the activities above an existing
                    // NavigationMenuActivity in the task rather than piling another screen on top
                    // of them.
                    it.startActivity(
                        Intent(this, NavigationMenuActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    )
                    it.dismissAllowingStateLoss()
                }
                .show()
            return
        }
        when (data.code) {
            "internet" -> ExceptionFragment.Builder(supportFragmentManager)
                .setMessage(getString(R.string.exception_info))
                .setTitle(
                    getString(R.string.internet_exception_info)
                )
                .setOnButtonClickedListener {
                    // dismissAllowingStateLoss closes the dialog even when the activity state has
                    // already been saved, where a plain dismiss would throw.
                    button()
                    it.dismissAllowingStateLoss()
                }
                .show()

            "401" -> {
            }
            "custom" -> ExceptionFragment.Builder(supportFragmentManager)
                .setMessage(data.message.joinToString("\n"))
                .setTitle(
                    data.title ?: getString(R.string.something_went_wrong)
                )
                .setButtonText(R.string.ok)
                .setOnButtonClickedListener {
                    button()
                }
                .show()

            "hard_update" -> ExceptionFragment.Builder(supportFragmentManager)
                .setMessage(getString(R.string.update_app_info))
                .setIcon(R.drawable.ic_cloud_computing)
                .setBackground(R.color.Fill_Primary)
                .setTitle(
                    getString(R.string.update_app)
                )
                .setOnButtonClickedListener {
                    // Opens the store page first, then runs the caller's action, then closes the
                    // dialog, so returning from the store finds it gone.
                    marketOpen(this)
                    button()
                    it.dismissAllowingStateLoss()
                }
                .show()

            "soft_update" -> {
                // The skip counter lives in the private "USER" preferences under "SOFT_UPDATE". It
                // survives restarts and is shared by every activity built on this class.
                val sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE)
                val sharedEdit = sharedPreferences.edit()
                // The update prompt is skipped a few times before it is shown again
                if (sharedPreferences.getInt("SOFT_UPDATE", 0) <= 4) {
                    // While the counter reads 0 to 4, the prompt is skipped, the counter grows by
                    // one and the caller continues through button. On the sixth soft_update, when
                    // it reads 5, the dialog is shown and the counter returns to 0, so one prompt
                    // appears per six such errors.
                    sharedEdit.putInt("SOFT_UPDATE", sharedPreferences.getInt("SOFT_UPDATE", 0) + 1); sharedEdit.apply()
                    button()
                } else {
                    // In this dialog the reject ("then") button runs the caller's action and
                    // closes it. OK only opens the store and leaves the dialog up.
                    WarningDialogFragment.Builder(supportFragmentManager)
                        .setMessage(getString(R.string.update_app_info))
                        .setTitle(
                            getString(R.string.update_app)
                        )
                        .setButtonOkText(R.string.ok)
                        .setButtonRejectText(R.string.then)
                        .setOnButtonRejectListener {
                            button()
                            it.dismissAllowingStateLoss()
                        }
                        .setOnButtonClickedListener {
                            marketOpen(this)
                        }
                        .show()
                    // The reset is written as soon as the dialog is shown, whichever button the
                    // user later presses.
                    sharedEdit.putInt("SOFT_UPDATE", 0); sharedEdit.apply()
                }
            }

            "empty" -> ExceptionFragment.Builder(supportFragmentManager)
                .setMessage(
                    getString(R.string.empty_info)
                )
                .setIcon(R.drawable.ic_exception)
                .setTitle(
                    getString(R.string.empty)
                )
                .setButtonText(R.string.ok)
                .setOnButtonClickedListener {
                    // The empty-result dialog only closes; the caller's action is not run.
                    it.dismissAllowingStateLoss()
                }
                .show()

            "null_card" -> WarningFragment.Builder(supportFragmentManager)
                .setMessage(
                    getString(R.string.null_card_info)
                )
                .setTitle(
                    getString(R.string.hello_app)
                )
                .setIcon(com.cyrilix.R.drawable.ic_null_card)
                .setButtonText(R.string.link_card)
                .setOnButtonClickedListener {
                    // Asks the user to link a card, and the button opens LinkCardActivity before
                    // closing the prompt.
                    startActivity(Intent(this, LinkCardActivity::class.java))
                    it.dismissAllowingStateLoss()
                }.show()

            "609" -> WarningFragment.Builder(supportFragmentManager)
                .setMessage(
                    (data.message.joinToString("\n"))
                )
                .setTitle(
                    getString(R.string.yps)
                )
                .setButtonText(R.string.email_adding)
                .setOnButtonClickedListener {
                    // The joined message is passed under KEY_PAY to BalanceActivity, which
                    // receives the same text the dialog displays.
                    startActivity(Intent(this, BalanceActivity::class.java).apply {
                        putExtra(
                            KEY_PAY, data.message.joinToString("\n")
                        )
                    })
                    it.dismissAllowingStateLoss()
                }.show()

            "608" -> WarningFragment.Builder(supportFragmentManager)
                .setMessage(
                    getString(R.string.please_pay_debt_info, data.message.joinToString("\n"))
                )
                .setTitle(
                    getString(R.string.please_pay_debt)
                )
                .setButtonText(R.string.pay_debt)
                .setOnButtonClickedListener {
                    // For 608 the message is formatted into please_pay_debt_info for display,
                    // while AddingBalanceActivity receives the raw joined message under KEY_PAY.
                    startActivity(Intent(this, AddingBalanceActivity::class.java).apply {
                        putExtra(
                            KEY_PAY, data.message.joinToString("\n")
                        )
                    })
                    it.dismissAllowingStateLoss()
                }.show()

            "601" -> startActivity(Intent(this, LinkCardActivity::class.java).apply {})

            "602" -> ExceptionFragment.Builder(supportFragmentManager)
                .setMessage(data.message.joinToString("\n"))
                .setTitle(
                    getString(R.string.yps)
                )
                .setButtonText(R.string.ok)
                .setOnButtonClickedListener {
                    button()
                    it.dismissAllowingStateLoss()
                }.show()

            "603" -> ExceptionFragment.Builder(supportFragmentManager)
                .setMessage(
                    (data.message.joinToString("\n"))
                )
                .setTitle(
                    getString(R.string.yps)
                )
                .setButtonText(R.string.ok)
                .setOnButtonClickedListener {
                    // After a 603 or 606 error is acknowledged, app state is requested again. The
                    // answer arrives through the stateApp observer and may open a charging
                    // session.
                    baseViewModel.getState(stateApp)
                    it.dismissAllowingStateLoss()
                }.show()

            "606" -> ExceptionFragment.Builder(supportFragmentManager)
                .setMessage(
                    (data.message.joinToString("\n"))
                )
                .setTitle(
                    getString(R.string.yps)
                )
                .setButtonText(R.string.ok)
                .setOnButtonClickedListener {
                    baseViewModel.getState(stateApp)
                    it.dismissAllowingStateLoss()
                }.show()

            "403" -> ToastManager.showToast((data.message.joinToString("\n")), R.color.red, 3200)

            "500" -> {
                // Only 500 errors tagged min_balance_error get a dialog. There the reject button
                // leads to topping up the balance, and OK runs the caller's action. Any other 500
                // error is shown as a toast with the joined message.
                if (data.messageId == "min_balance_error") {
                    WarningDialogFragment.Builder(supportFragmentManager)
                        .setMessage(
                            (data.message.joinToString("\n"))
                        )
                        .setTitle(
                            getString(R.string.insufficient_funds)
                        )
                        .setButtonOkText(R.string.ok)
                        .setButtonRejectText(R.string.top_up_balance)
                        .setOnButtonRejectListener {
                            startActivity(Intent(this, AddingBalanceActivity::class.java))
                            it.dismissAllowingStateLoss()
                        }
                        .setOnButtonClickedListener {
                            button()
                            it.dismissAllowingStateLoss()
                        }
                        .show()
                } else {
                    ToastManager.showToast((data.message.joinToString("\n")), R.color.red, 3200)
                }
            }

            "400" -> ExceptionFragment.Builder(supportFragmentManager)
                .setMessage((data.message.joinToString("\n")))
                .setTitle(
                    getString(R.string.send_again)
                )
                .setButtonText(R.string.send_again)
                .setOnButtonClickedListener {
                    // For 400 the dialog title and its button both use send_again, and pressing
                    // the button runs the caller's action before closing.
                    button()
                    it.dismissAllowingStateLoss()
                }
                .show()

            else -> ExceptionFragment.Builder(supportFragmentManager)
                .setMessage(data.message.joinToString("\n"))
                .setTitle(
                    data.title ?: getString(R.string.something_went_wrong)
                )
                .setOnButtonClickedListener {
                    // Any exception from the caller's action or from dismissing is caught and
                    // dropped. If button throws, dismissAllowingStateLoss is skipped and the
                    // dialog stays open.
                    try {
                        button()
                        it.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                    }

                }
                .show()

        }
    }

    // Lighter counterpart of showException. A 400 becomes a long snackbar on the window's root
    // view, and a 401 produces nothing. Every other code gets a generic dialog titled with the
    // error title or a fallback string.
    fun showWarning(data: Error, button: () -> (Unit) = { }) {
        when (data.code) {
            "400" -> Snackbar.make(
                window.decorView.rootView,
                data.message.joinToString("\n"),
                Snackbar.LENGTH_LONG
            ).show()

            "401" -> {}
            else -> ExceptionFragment.Builder(supportFragmentManager)
                .setMessage(data.message.joinToString("\n"))
                .setTitle(
                    data.title ?: getString(R.string.something_went_wrong)
                )
                .setOnButtonClickedListener {
                    button()
                    // Uses dismiss rather than dismissAllowingStateLoss, so closing goes through
                    // the normal fragment state checks.
                    it.dismiss()
                }
                .show()
        }
    }

    // Handles each Event posted to stateApp. Errors go back through showException and loading is
    // only logged. A success with at least one car subscription item opens the session for the
    // first item.
    private fun responseStateApp() {
        stateApp.data.observe(this) { data ->
            when (data) {
                is Event.Error -> showException(data.error)
                is Event.Loading -> Log.d("DEBUG !!: ", "Loading")
                is Event.Success -> {
                    // An empty items list leaves the user on the current screen. Only the first
                    // item is used, and it is cast to Items to read its id, so an element of
                    // another type throws here.
                    if (data.data.car_subscription.items.isNotEmpty())
                        renderSession((data.data.car_subscription.items[0] as Items).id)
                    Log.d("DEBUG !!: Success ", data.data.toString())
                }
            }
        }
    }

    // Starts ChargingSessionActivity with the id under the "SESSION_ID" extra, leaving the current
    // activity in the back stack.
    private fun renderSession(id: Int) {
        startActivity(Intent(this, ChargingSessionActivity::class.java).apply {
            putExtra("SESSION_ID", id)
        })
    }

    // Only permanently denied permissions, where the user chose not to be asked again, lead to the
    // settings dialog. An ordinary denial is left alone, and the next onResume asks again.
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setRationale(getString(R.string.further_operation_of_the_application_is_impossible_you_must_give_permission_the_settings))
                .setPositiveButton(
                    getString(R.string.ok)
                )
                .setTitle(getString(R.string.warning))
                .setThemeResId(R.style.AlertDialogStyle)
                .build()
                .show()
        }
    }

    // Left empty; the constructor's permissionListener is invoked from onRequestPermissionsResult
    // instead.
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions splits the results into granted and denied lists and calls
        // onPermissionsGranted and onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // Only the first result is checked, which is ACCESS_COARSE_LOCATION in all three requests
        // from onResume. For example, location granted but camera denied still runs
        // permissionListener, while the reverse does not. An empty results array runs nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionListener(this)
        }
    }

    // Builds an intent for this app's notification settings page and starts it from the given
    // context. From API 26 the package goes in EXTRA_APP_PACKAGE; below that it is passed as
    // "app_package", with the app uid as "app_uid".
    fun openNotificationSettings(context: Context) {
        val intent = Intent()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        }

        context.startActivity(intent)
    }

    // Only calls the superclass; nothing extra is saved, and the stateApp observer is attached
    // again by onCreate.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Extra key under which 608 and 609 errors pass their joined message to the balance
         * screens.
         */
        const val KEY_PAY = "PAY"

        /**
         * Request code shared by every permission request made from onResume.
         */
        const val RESULT_PERMISSION = 1
    }
}
