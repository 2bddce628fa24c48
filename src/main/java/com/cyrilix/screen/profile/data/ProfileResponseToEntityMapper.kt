/*
 * Converts a flat list of code/value user properties into a ProfileEntity by looking up seven
 * fixed codes. Each lookup scans the whole list on its own, and any code that is not found becomes
 * an empty string, so every field of the entity is filled.
 */
package com.cyrilix.screen.profile.data

import com.cyrilix.coreviewmodel.data.UserProperties
import com.cyrilix.screen.profile.domain.entity.ProfileEntity

class ProfileResponseToEntityMapper {

    fun map(userProperties: List<UserProperties>): ProfileEntity {
        val userFirstName = mapField(
            userProperties, FIRST_NAME_CODE
        )
        val userSecondName = mapField(
            userProperties, SECOND_NAME_CODE
        )
        val userFatherName = mapField(
            userProperties, FATHER_NAME_CODE
        )
        val userPhone = mapField(
            userProperties, PHONE_CODE
        )
        val userBirthdate = mapField(
            userProperties, BIRTHDATE_CODE
        )
        val userEmail = mapField(
            userProperties, EMAIL_CODE
        )
        val userBalance = mapField(
            userProperties, BALANCE_CODE
        )
        // The arguments are positional and follow ProfileEntity's constructor order, with phone
        // second, not the order the values were read in; mixing them up would silently swap
        // fields.
        return ProfileEntity(
            userFirstName, userPhone, userSecondName, userFatherName,
            userBirthdate, userEmail, userBalance
        )
    }

    private fun mapField(profileList: List<UserProperties>, fieldCode: String): String {
        // Takes the first property whose code matches, so later duplicates are ignored and no
        // match yields an empty string. For example, codes [phone, phone] keep the first phone
        // value.
        return profileList.find { it.code == fieldCode }?.value ?: String()
    }

    companion object {
        private const val FIRST_NAME_CODE = "first_name"
        private const val SECOND_NAME_CODE = "second_name"
        private const val FATHER_NAME_CODE = "father_name"
        private const val PHONE_CODE = "phone"
        private const val BIRTHDATE_CODE = "birthdate"
        private const val EMAIL_CODE = "email"
        private const val BALANCE_CODE = "balance"
    }

}
