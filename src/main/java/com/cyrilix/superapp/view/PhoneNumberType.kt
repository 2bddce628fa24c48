package com.cyrilix.superapp.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.cyrilix.R

/**
 * prefixRest repeats prefix without the leading plus. countryMask is composable, so it can only be
 * invoked during composition.
 */
enum class PhoneNumberType(
    val prefix: String,
    val prefixRest: String,
    val countryName: String,
    val countryIcon: Int,
    val maskSize: Int,
    val countryMask: @Composable (SnapshotStateList<Int?>) -> String
) {
    UNKNOWN("+", "", "Выбор страны", R.drawable.ic_null, 3, { getUnknown(it) }),
    RUSSIA("+7", "7", "Россия", R.drawable.ic_russia, 10, { getRussiaNumber(it) }),
    BELARUS("+375", "375", "Беларусь", R.drawable.ic_belarus, 9, { getBelarusNumber(it) })
}
