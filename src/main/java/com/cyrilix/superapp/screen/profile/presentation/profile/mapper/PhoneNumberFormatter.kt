/*
 * Formats a digit string for display: a leading 7 gets a plus sign and 3-3-2-2 groups, a 375
 * prefix gets 2-3-2-2 groups, and any other number goes to PhoneNumberUtils.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.mapper

import android.telephony.PhoneNumberUtils

class PhoneNumberFormatter {

    fun format(phone: String): String {
        // An empty phone makes first() throw.
        return if (phone.first() == RU_PHONE_CODE) {
            phone.replace("(\\d)(\\d{3})(\\d{3})(\\d{2})(\\d{2})".toRegex(), "+$1 $2 $3 $4 $5")
        } else if (phone.startsWith(BY_PHONE_CODE)) {
            phone.replace("(\\d{3})(\\d{2})(\\d{3})(\\d{2})(\\d{2})".toRegex(), "+$1 $2 $3 $4 $5")
        } else {
            PhoneNumberUtils.formatNumber(phone)
        }
    }

    companion object {
        private const val BY_PHONE_CODE = "375"
        private const val RU_PHONE_CODE = '7'
    }
}
