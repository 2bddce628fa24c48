/*
 * Shows the car automation settings screen in Compose. It resolves a car id from the launching
 * intent, and onResume asks the view model to load that car into carData. Each of the three
 * setting results re-requests the car when it succeeds. The carData observer ends the loading
 * state, and any error ends loading and shows the exception. The content receives the shared
 * loading, toggle and car states.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.StateSettings
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.viewmodel.SettingAutoViewModel
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class SettingAutoActivity: MvvmAppCompatActivity() {

    /**
     * Supplied by Koin and tied to this activity's lifecycle.
     */
    internal val settingAutoViewModel: SettingAutoViewModel by viewModel()

    /**
     * Stays 0 until onCreate resolves it, and every getCar call sends this value.
     */
    private var id: Int = 0

    /**
     * Filled by settingAutoViewModel.getCar and read by the UI through observeAsState.
     */
    private val carData = Data.DataItem<Cars>(MutableLiveData())
    /**
     * These three are internal so that callbacks such as SettingAutoEcoToggle can pass them to the
     * view model's setters, which post the result here.
     */
    internal val stateCarECOSetting = Data.DataItem<StateSettings>(MutableLiveData())
    internal val stateCarSettingAutoChargeAKB = Data.DataItem<StateSettings>(MutableLiveData())
    internal val stateCarSettingAutoHeatBattery = Data.DataItem<StateSettings>(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A VIEW intent carries the car id as its last path segment, e.g. ".../42" gives 42, and a
        // non-numeric or empty segment gives 0. Otherwise the ID_CAR extra is used,
        // defaulting to 0.
        id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else intent?.getIntExtra("ID_CAR", 0)!!
        setContent {
            // Recomposes the content whenever getCar posts a new event for the car.
            val map: State<Event<Cars>?> = carData.data.observeAsState()
            //region systemUIController
            val systemUIController: SystemUiController = rememberSystemUiController()
            isSystemInDarkTheme()
            // Runs on each composition, and the lambda passes the requested color through
            // unchanged.
            systemUIController.setNavigationBarColor(
                color = colorResource(R.color.Back_Primary),
                darkIcons = false,
            ) { color ->
                color
            }
            //endregion systemUIController
            //region key load
            val myScrollState: ScrollState = rememberScrollState()

            // These start as null, which SettingAutoContent receives as a not-yet-set value.
            val stateIteration: MutableState<Boolean?> = remember { mutableStateOf(null) }
            val stateSetChargeAKB: MutableState<Boolean?> = remember { mutableStateOf(null) }
            val stateECO: MutableState<Boolean?> = remember { mutableStateOf(null) }
            // Starts true so the content shows loading until the first car result clears it.
            val stateLoad: MutableState<Boolean?> = remember { mutableStateOf(true) }
            //endregion key load

            //region event Observer
            remember {
            // These registrations sit inside remember so that recomposition does not add duplicate
            // observers, and they are bound to the activity's lifecycle.
            stateCarECOSetting.data.observe(this, Observer {
                when(it){
                    is Event.Error -> {
                        stateLoad.value = false
                        showException(it.error){}
                    }
                    is Event.Success -> {
                        // A successful change reloads the car so the screen reflects the saved
                        // state, and loading stays true until the carData observer fires.
                        settingAutoViewModel.getCar(carData, id)
                    }
                }
            })
            stateCarSettingAutoChargeAKB.data.observe(this, Observer {
                when(it){
                    is Event.Error -> {
                        stateLoad.value = false
                        showException(it.error){}
                    }
                    is Event.Success -> {
                        settingAutoViewModel.getCar(carData, id)
                    }
                }
            })
            stateCarSettingAutoHeatBattery.data.observe(this, Observer {
                when(it){
                    is Event.Error -> {
                        stateLoad.value = false
                        showException(it.error){}
                    }
                    is Event.Success -> {
                        settingAutoViewModel.getCar(carData, id)
                    }
                }
            })
            // Only this observer ends loading on success, so a setting change shows loading from
            // toggle to reload.
            carData.data.observe(this, Observer {
                when (it) {
                    is Event.Error -> {
                        stateLoad.value = false
                        showException(it.error){}
                    }
                    is Event.Success -> {
                        stateLoad.value = false
                    }
                }
            })
            }
            //endregion event Observer
            CustomScaffold(
                backgroundColor = colorResource(R.color.Fill_Primary),
                topBar = {
                    ToolBar(
                        title = stringResource(R.string.setting_auto),
                        backgroundColor = colorResource(R.color.Fill_Primary),
                        elevation = 0.dp,
                        back = { onBackPressed() }
                    )
                }
            ){
                SettingAutoContent(stateLoad, stateIteration, stateECO, stateSetChargeAKB, map, this@SettingAutoActivity)
            }
        }
    }

    companion object{

    }

    /**
     * This also performs the first load after onCreate and refreshes the car when the user returns
     * to the screen.
     */
    override fun onResume() {
        super.onResume()
        settingAutoViewModel.getCar(carData, id)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Slides the screen out to the right as the previous one slides in from the left.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right)
    }
}
