/*
 * Backs the profile screen by loading the user's profile and car list together, turning them into
 * a ProfileUiModel, and sending taps on to other screens. Data flows from init to loadUserData,
 * where two interactor flows are zipped on the IO dispatcher and stored in profileEntity and cars.
 * dispatchUserData then maps those fields and three SharedPreferences flags into the StateFlow.
 * onEditNameClick sets isUserNameEdited, so the next onResume clears the state and reloads it. The
 * switch handlers only write preferences, and the getters read them again on the next dispatch.
 */
package com.cyrilix.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.coreviewmodel.data.UserProperties
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.screen.CarActivity
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.NotificationHistoryActivity
import com.cyrilix.screen.ProfileDelActivity
import com.cyrilix.screen.appinfo.AppInfoActivity
import com.cyrilix.screen.appinfo.FAQActivity
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.screen.balance.BalanceActivity
import com.cyrilix.screen.profile.domain.entity.ProfileEntity
import com.cyrilix.screen.profile.domain.interactor.ProfileInteractor
import com.cyrilix.superapp.helper.StartActivityHelper
import com.cyrilix.superapp.screen.car.AddAutoActivity
import com.cyrilix.superapp.screen.car.AutoActivity
import com.cyrilix.superapp.screen.charging.SessionHistoryActivity
import com.cyrilix.superapp.screen.profile.domain.entity.ProfileEditNameScreenArgs
import com.cyrilix.superapp.screen.profile.presentation.profile.mapper.ProfileUiModelMapper
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileTab
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileUiModel
import com.cyrilix.superapp.screen.profile.presentation.profileEditName.view.ProfileEditNameActivity
import com.cyrilix.view.getAutoNavigationIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import unnamed.MenuState

/**
 * Also a DefaultLifecycleObserver, so onResume runs only if an owner's lifecycle registers this
 * instance.
 */
class ProfileViewModel(
    private val context: Context,
    private val profileInteractor: ProfileInteractor,
    private val mapper: ProfileUiModelMapper,
    private val startActivityHelper: StartActivityHelper,
) : BaseActivityViewModel(context), DefaultLifecycleObserver {

    /**
     * Stays null until the first load has been mapped, and is set back to null in onResume before
     * a reload; null means there is no model to render.
     */
    private val _profileUiModelState = MutableStateFlow<ProfileUiModel?>(null)
    val profileUiModelState: StateFlow<ProfileUiModel?> = _profileUiModelState

    /**
     * Hold the last profile and car list from the zip, which dispatchUserData and onEditNameClick
     * read; they stay at their old values when a load fails.
     */
    private var profileEntity: ProfileEntity? = null
    private var cars: List<CarsUser> = emptyList()
    private var isUserNameEdited = false

    /**
     * Each getter reads the "USER" preferences on every access and returns false when the key has
     * never been written.
     */
    val switchNavigate: Boolean get() {
        val prefs = context.getSharedPreferences("USER", Context.MODE_PRIVATE)
        return prefs.getBoolean("IS_AUTO_NAVIGATE", false)
    }

    val switchWidgetTitle: Boolean get() {
        val prefs = context.getSharedPreferences("USER", Context.MODE_PRIVATE)
        return prefs.getBoolean("WIDGET", false)
    }

    val switchCommandTitle: Boolean get() {
        val prefs = context.getSharedPreferences("USER", Context.MODE_PRIVATE)
        return prefs.getBoolean("COMMAND", false)
    }

    /**
     * Loading starts as soon as the view model is built, before any lifecycle callback.
     */
    init {
        loadUserData()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Both supertypes declare onResume, so the call must name BaseActivityViewModel to pick
        // its version.
        super<BaseActivityViewModel>.onResume(owner)
        if (isUserNameEdited) {
            // Clearing first keeps the old name from showing until the edited profile arrives.
            _profileUiModelState.value = null
            loadUserData()
            isUserNameEdited = false
        }
    }

    private fun loadUserData(){
        viewModelScope.launch {
            // zip pairs the Nth emission of each flow and ends when either flow ends. If getUser
            // emits twice but getCars emits once, only one pair is stored. The lambda returns Unit
            // and only stores the pair as a side effect.
            profileInteractor.getUser()
                .zip(profileInteractor.getCars()){
                    profile,
                    carList
                    ->
                    profileEntity = profile
                    cars = carList
                }.flowOn(Dispatchers.IO)
                .catch {
                    showUnexpectedError()
                }.collect{
                    dispatchUserData()
                }
        }
    }

    private fun dispatchUserData(){
        // If no profile has loaded, the state becomes null. The cars are copied into a new mutable
        // list before they go to the mapper.
        _profileUiModelState.value = profileEntity?.let {
            mapper.map(
                it,
                cars.toMutableList(),
                switchNavigate,
                switchWidgetTitle,
                switchCommandTitle
            )
        }
    }

    /**************************************************************************************************
     *                               Api
     **************************************************************************************************/

    fun getUser(data: Data<Event<List<UserProperties>>>) {
        // Passes the API call, made with the current access token, to requestData, which reports
        // the result through data.
        requestData(
            data = data
        ) {
            api.getUser(
                token = getTokenAccess()
            )
        }

    }

    /**************************************************************************************************
    *                               Events
    **************************************************************************************************/

    fun onSwitchNavigate(isAuto: Boolean) {
        // The edit extension applies the change without committing it at once, and the current UI
        // model is not rebuilt here.
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit {
            putBoolean("IS_AUTO_NAVIGATE", isAuto)
        }
    }

    fun onSwitchWidgetTitle(widgetTitle: Boolean) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit {
            putBoolean("WIDGET", widgetTitle)
        }
    }

    fun onSwitchCommandTitle(commandTitle: Boolean) {
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit {
            putBoolean("COMMAND", commandTitle)
        }
    }

    fun onLogoutClick() {
        viewModelScope.launch {
            profileInteractor.logoutUser()
                .flowOn(Dispatchers.IO)
                .catch {
                    showUnexpectedError()
                }.collect {
                    // This runs only after logoutUser emits. It replaces the stored tokens with
                    // blank values and a zero timestamp. Then it opens NavigationMenuActivity and
                    // clears the back stack. If logout fails, the tokens stay and only the toast
                    // appears.
                    saveToken(
                        TokenRefresh(
                            access_token = "",
                            refresh_token = "",
                            timestamp = 0
                        )
                    )
                    startActivityHelper.startActivity(NavigationMenuActivity::class.java, clearBackStack = true)
                }
        }
    }

    private fun showUnexpectedError() {
        val errorMessage = context.resources.getString(R.string.something_went_wrong)
        toast(errorMessage)
    }

    fun onEditNameClick() {
        // The flag is set before the editor opens, so the onResume that follows its return
        // triggers a reload. Any profile field that is missing, or a null profile, is sent as an
        // empty string.
        isUserNameEdited = true
        val profileEditNameScreenArgs = Bundle()
        val scree = ProfileEditNameScreenArgs(
            firstName = profileEntity?.firstName.orEmpty(),
            secondName = profileEntity?.secondName.orEmpty(),
            fatherName = profileEntity?.fatherName.orEmpty(),
            birthdate = profileEntity?.birthdate.orEmpty(),
            enteredEmail = profileEntity?.email.orEmpty()
        )
        // The arguments reach the editor as one Serializable under this key.
        profileEditNameScreenArgs.putSerializable(
            "PROFILE_EDIT_NAME_SCREEN_ARGS_KEY",
            scree
        )
        startActivityHelper.startActivity(
            ProfileEditNameActivity::class.java,
            false,
            args = profileEditNameScreenArgs
        )
    }

    fun onProfileDelClick() {
        startActivityHelper.startActivity(ProfileDelActivity::class.java, false)
    }

    fun onCarMakeFavoriteClick(carId: Int) {
        viewModelScope.launch {
            // On success the whole profile and car list reload without clearing the state first,
            // so the old model stays shown until the new one arrives.
            profileInteractor.setFavoriteCar(carId = carId)
                .flowOn(Dispatchers.IO)
                .catch {
                    showUnexpectedError()
                }.collect {
                    loadUserData()
                }

        }
    }

    fun onFavoriteCarClick() {
        // copy keeps every other field. If there is no model yet, the state stays null and no
        // dialog appears.
        _profileUiModelState.value = _profileUiModelState.value?.copy(
            onFavoriteCarClickDialog = true
        )
    }

    fun onFavoriteCarDialogAgreeClick() {
        _profileUiModelState.value = _profileUiModelState.value?.copy(
            onFavoriteCarClickDialog = false
        )
    }

    fun onCarCardClick(activity: Activity, carId: Int) {
        // The transition override follows startActivity so that it applies to this launch.
        Intent(activity, CarActivity::class.java)
            .apply {
                putExtra("ID_CAR", carId)
                putExtra("MY_CAR", true)
                activity.startActivity(this)
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
    }

    fun onCarWithNoSensorsCardClick(activity: Activity, carId: Int) {
        Intent(activity, AutoActivity::class.java)
            .apply {
                // Opens AutoActivity with CAR_HAVE_SENSORS set to false.
                putExtra("CAR_HAVE_SENSORS", (false))
                activity.startActivity(this)
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
    }

    fun onAddCarClick(activity: Activity) {
        Intent(activity, AddAutoActivity::class.java).apply {
            activity.startActivity(this)
            // Same ordering as the other launches: first start, then override the animation.
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
        }
    }

    fun onMenuClick(
        activity: Activity,
        menuState: MenuState
    ) {
        // Only MAP and AUTO do anything; every other menu state is ignored.
        when(menuState) {
            MenuState.MAP -> {
                Intent(activity, NavigationMenuActivity::class.java)
                    .also {
                        activity.startActivity(it)
                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    }
            }
            MenuState.AUTO -> {
                // Unauthorized users go to LoginActivity, and that launch keeps the default
                // animation.
                if (isAuthorized()) {
                    getAutoNavigationIntent()
                        .also {
                            activity.startActivity(it)
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        }
                } else {
                    Intent(activity, LoginActivity::class.java)
                        .also {
                            activity.startActivity(it)
                        }
                }
            }

            else -> {}
        }
    }

    fun onProfileTabClick(tab: ProfileTab){
        // BALANCE opens BalanceActivity without arguments. REPLACE_CARD and PAYMENT_HISTORY both
        // open it with SHOW_PAYMENT_HISTORY_KEY set to true.
        when(tab) {
            ProfileTab.BALANCE ->
                startActivityHelper.startActivity(BalanceActivity::class.java, false)
            ProfileTab.REPLACE_CARD -> {
                val paymentHistoryFragmentArgs = Bundle()
                paymentHistoryFragmentArgs.putBoolean(
                    "SHOW_PAYMENT_HISTORY_KEY",
                    (true)
                )
                startActivityHelper.startActivity(
                    BalanceActivity::class.java,
                    false,
                    args = paymentHistoryFragmentArgs
                )
            }

            ProfileTab.PAYMENT_HISTORY ->
                startActivityHelper.startActivity(
                    BalanceActivity::class.java,
                    false,
                    args = Bundle().apply { putBoolean("SHOW_PAYMENT_HISTORY_KEY", (true)) }
                )
            ProfileTab.SESSION_HISTORY ->
                startActivityHelper.startActivity(SessionHistoryActivity::class.java, false)
            ProfileTab.NOTIFICATION_HISTORY ->
                startActivityHelper.startActivity(NotificationHistoryActivity::class.java, false)
            // ACCESS_SETTINGS, HEADER and REPLACE_CARD_INFO are handled as no-ops.
            ProfileTab.ACCESS_SETTINGS -> {}
            ProfileTab.FAQ ->
                startActivityHelper.startActivity(FAQActivity::class.java, false)
            ProfileTab.ABOUT_APP ->
                startActivityHelper.startActivity(AppInfoActivity::class.java, false)
            // The URL comes from string resources. FLAG_ACTIVITY_NEW_TASK is set because the
            // launch goes through the stored context rather than an Activity.
            ProfileTab.PRIVACY_POLICY ->
                context
                    .startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(context.resources.getString(R.string.policy_url))
                        )
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
            ProfileTab.LICENCE_AGREEMENT ->
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(context.resources.getString(R.string.terms_of_use_url))
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            ProfileTab.HEADER -> {}
            ProfileTab.REPLACE_CARD_INFO -> {}
        }
    }


}
