/*
 * Screen host that reads its arguments from the launch intent and passes them to the
 * ProfileEditNameScreen composable as its whole content.
 */
package com.cyrilix.superapp.screen.profile.presentation.profileEditName.view

import android.os.Bundle

import androidx.activity.compose.setContent

import com.cyrilix.superapp.screen.profile.domain.entity.ProfileEditNameScreenArgs
import com.cyrilix.view.MvvmAppCompatActivity

class ProfileEditNameActivity : MvvmAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launch intent must carry a ProfileEditNameScreenArgs under this key; if the extras
        // or the value are missing, the non-null cast throws inside onCreate.
        val args =
            (intent.extras?.getSerializable("PROFILE_EDIT_NAME_SCREEN_ARGS_KEY") as ProfileEditNameScreenArgs)

        setContent {
            ProfileEditNameScreen(args)
        }
    }
}
