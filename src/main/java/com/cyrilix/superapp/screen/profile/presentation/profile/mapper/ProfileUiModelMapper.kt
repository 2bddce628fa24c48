/*
 * Turns a ProfileEntity, a car list and display flags into a ProfileUiModel. It substitutes a
 * resource string for an empty first name, formats the phone through PhoneNumberFormatter and
 * joins a full name. It marks the balance as negative when it starts with a minus sign.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.mapper

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.screen.profile.domain.entity.ProfileEntity
import com.cyrilix.superapp.screen.profile.presentation.profile.model.ProfileUiModel
import com.cyrilix.superapp.utils.ResourceProvider

class ProfileUiModelMapper(
    private val phoneNumberFormatter: PhoneNumberFormatter,
    private val resourceProvider: ResourceProvider
) {
    fun map(
        profile: ProfileEntity,
        carsList: MutableList<CarsUser>,
        isAuto: Boolean,
        onWidgetTitle: Boolean,
        onCommandTitle: Boolean,
    ): ProfileUiModel {
        // The fallback applies only to name, while fullName still uses the raw firstName.
        val firstName = profile.firstName.ifEmpty { resourceProvider.getString(R.string.user) }
        val formattedPhone = phoneNumberFormatter.format(profile.phone)
        val fullName = profile.getFullName()
        // The balance is a string, so "-5" gives true, and an empty balance makes first() throw.
        val isCurrentBalanceNegative = profile.balance.first() == NEGATIVE_BALANCE_CHAR

        return ProfileUiModel(
            name = firstName,
            phone = formattedPhone,
            fullName = fullName,
            carsList = carsList,
            isAuto = isAuto,
            onWidgetTitle = onWidgetTitle,
            onCommandTitle = onCommandTitle,
            balance = profile.balance,
            isBalanceNegative = isCurrentBalanceNegative
        )
    }

    /**
     * An empty firstName or fatherName is skipped together with its space, so secondName Ivanov
     * with only fatherName Petrovich gives "Ivanov Petrovich".
     */
    private fun ProfileEntity.getFullName(): String = buildString {
        append(secondName)
        if (firstName.isNotEmpty()) {
            append(" ".plus(firstName))
        }
        if (fatherName.isNotEmpty()) {
            append(" ".plus(fatherName))
        }
    }

    companion object {
        private const val NEGATIVE_BALANCE_CHAR = '-'
    }
}
