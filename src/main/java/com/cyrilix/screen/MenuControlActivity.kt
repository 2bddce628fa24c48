/*
 * Shows a car's control menu as a Compose column of setting rows under a toolbar. onCreate first
 * reads the car id and flags from the launching intent, either from a view-action link or from
 * extras, and only then sets the content, so the flags decide which rows appear. Each row takes a
 * click handler built from this activity, and a divider follows every row. Going back plays a
 * slide animation.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.itemCarSetting
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.dividingLine
import com.cyrilix.viewmodel.MenuControlViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class MenuControlActivity : MvvmAppCompatActivity() {
    /**
     * Car id, read in onCreate before the content is set; 0 means none was supplied.
     */
    var id = 0
    /**
     * When true, the maintenance row is added.
     */
    var owned = false
    var isWakeupCar = false
    /**
     * When true, the travel history and auto settings rows are added.
     */
    var myCar = false
    private val menuControlViewModel: MenuControlViewModel by viewModel()
    private var admin: Boolean = false
    var commands = intArrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A deep link carries the car id as the last path segment of its data
        id = if (intent.action == Intent.ACTION_VIEW && intent.dataString != null) {
            // Takes everything after the last slash, so data ending "/cars/42" gives 42; with no
            // slash the whole string is parsed. A non-numeric or empty segment gives 0.
            intent.dataString!!.substring(
                intent.dataString!!.lastIndexOf("/") + 1
            ).toIntOrNull() ?: 0
        } else {
            // With no "ID_CAR" extra, getIntExtra returns its default, so id becomes 0.
            intent?.getIntExtra("ID_CAR", 0)!!
        }
            // These flags are read whichever branch set the id, and a missing extra leaves each of
            // them false.
            owned = intent?.getBooleanExtra(KEY_OWNED, false) ?: false
            isWakeupCar = intent?.getBooleanExtra(KEY_WAKEUP_CAR, false) ?: false
            myCar = intent?.getBooleanExtra("MY_CAR", false) ?: false
            commands =    intent?.getIntArrayExtra("COMMANDS")?: intArrayOf()

        commands =    intent?.getIntArrayExtra("COMMANDS")?: intArrayOf()
        setContent {
            val scrollState = rememberScrollState()
            val systemUiController = rememberSystemUiController()

            val isSystemInDarkTheme = isSystemInDarkTheme()

            // Uses light icons on the navigation bar over Back_Primary; the lambda hands the color
            // back unchanged.
            systemUiController.setNavigationBarColor(
                colorResource(R.color.Back_Primary), darkIcons = false
            ) { color ->
                color
            }
            // The toolbar below uses this same color as its background, so the bar and the page
            // match.
            val superapp_common_FillPrimary = colorResource(R.color.Fill_Primary)
            CustomScaffold(
                backgroundColor = superapp_common_FillPrimary,
                content = {
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            ,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                            // Row order is fixed: travel history, sensors, auto settings,
                            // maintenance, time machine. For example, myCar false and owned true
                            // gives sensors, maintenance and time machine, each followed by its
                            // own divider.
                            if (myCar) {
                            itemCarSetting(R.drawable.history_charging_sessions,
                                stringResource(R.string.travel_history),
                                travelHistoryClick(this@MenuControlActivity)
                            )
                            dividingLine()

                        }

                            // The sensors row is shown for every car, whatever the flags are.
                            itemCarSetting(R.drawable.analytics,
                                stringResource(
                                    R.string.sensors),
                                sensorsClick(this@MenuControlActivity)
                            )


                        dividingLine()

                        if (myCar) {
                            itemCarSetting(R.drawable.setting_auto,
                                stringResource(
                                    R.string.settings_auto),
                                settingsAutoClick(this@MenuControlActivity)
                            )
                            dividingLine()
                        }

                        if (owned) {
                            itemCarSetting(R.drawable.ic_item_to,
                                stringResource(R.string.maintenance),
                                maintenanceClick(this@MenuControlActivity)
                            )
                            dividingLine()

                        }

                            // Like sensors, the time machine row is shown unconditionally.
                            itemCarSetting(R.drawable.time_machine,
                                stringResource(
                                    R.string.time_machine),
                                timeMachineClick(this@MenuControlActivity)
                            )
                            dividingLine()

                    }
                },
                topBar = {
                    ToolBar(
                        stringResource(R.string.menu_control),
                        toolbarBack(this@MenuControlActivity),
                        Modifier,
                        false,
                        colorResource(R.color.Fill_Primary),
                        0.dp
                    )
                }
            )
        }
    }

    /**
     * The slide animation is set after super, so it applies to the transition out of this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    companion object {
        /**
         * These are extra keys, and a caller must put its values under these exact strings for
         * owned and isWakeupCar to be set.
         */
        const val KEY_OWNED = "OWNED"
        const val KEY_WAKEUP_CAR = "WAKEUP_CAR"
    }
}
