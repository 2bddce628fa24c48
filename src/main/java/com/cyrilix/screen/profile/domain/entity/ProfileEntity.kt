/*
 * Holds a user's profile fields, including birthdate and balance, as plain strings.
 */
package com.cyrilix.screen.profile.domain.entity

class ProfileEntity(
    val firstName: String,
    val phone: String,
    val secondName: String,
    val fatherName: String,
    val birthdate: String,
    val email: String,
    val balance: String
)
