package com.cyrilix.screen

import android.content.Intent
import com.cyrilix.R
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.superapp.screen.profile.presentation.profile.view.ProfileActivity
import com.cyrilix.view.getAutoNavigationIntent
import unnamed.MenuState

/**
 * The bottom menu on the map: cars and profile need a signed-in user (a guest gets the login
 * screen); MAP is this screen, and MARKET opens the shop itself.
 */
internal class MapMenuAction(private val activity: NavigationMenuActivity) : (MenuState) -> Unit {
    override fun invoke(menuState: MenuState) {
        when (menuState) {
            MenuState.AUTO, MenuState.USER -> {
                if (!activity.navigationMenuViewModel.isAuthorized()) {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    activity.startActivity(
                        if (menuState == MenuState.AUTO) getAutoNavigationIntent()
                        else Intent(activity, ProfileActivity::class.java)
                    )
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            }
            else -> {}
        }
    }
}
