/*
 * Groups five profile string fields into one Serializable value, and KEY is the constant name to
 * store it under.
 */
package com.cyrilix.superapp.screen.profile.domain.entity

import java.io.Serializable

class ProfileEditNameScreenArgs (

    val firstName: String,
    val secondName: String,
    val fatherName: String,
    val birthdate: String,
    val enteredEmail: String

) : Serializable {

    companion object {
        const val KEY = "PROFILE_EDIT_NAME_SCREEN_ARGS_KEY"
    }
}
