/*
 * Lists the selectable phone countries, each with its dialling prefix with and without the plus
 * sign, a display name, an icon, a slot count and a composable mask that renders the entered
 * digits. A number is held as a SnapshotStateList of slots, where null means the slot is not yet
 * typed. Each mask walks the slots in order, writing a digit or a placeholder and adding a bracket
 * or space after fixed indices. It builds an AnnotatedString and returns only its plain text. The
 * masks read color resources, so they can only run inside composition.
 */
package com.cyrilix.superapp.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.cyrilix.R
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * maskSize is the slot count the mask breaks are laid out for, but the mask functions do not check
 * it. Extra slots run on after the last break, and missing ones just shorten the text.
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

/**
 * Null slots add empty text, so only typed digits show, with no brackets or spaces; [3, null, 5]
 * gives "35".
 */
@Composable
fun getUnknown(number: SnapshotStateList<Int?>): String {
    return buildAnnotatedString {
        number.forEachIndexed { index, item ->
            when(item){
                null -> {
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.Text_Primary))) {
                        append("")
                    }
                }
                else -> {
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                        append(item.toString())
                    }
                }
            }
        }
    }.toString()
}

/**
 * Breaks after slots 2, 5 and 7 give a 3-3-2-2 layout, so slots 9,1,2,3,4,5,6,7,8,9 give " (912)
 * 345 67 89".
 */
@Composable
fun getRussiaNumber(number: SnapshotStateList<Int?>): String {
    return buildAnnotatedString {
        append(" (")
        number.forEachIndexed { index, item ->
            when(item){
                null -> {
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.Text_Primary))) {
                        // An empty slot shows as a middle dot padded with thin spaces.
                        append("\u2009\u00b7\u2009")
                    }
                }
                else -> {
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                        append(item.toString())
                    }
                }
            }

            // Each break is written after the slot at that index, whether it is filled or empty,
            // so the layout stays fixed while the user types.
            if (index == 2){
                withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                    append(") ")
                }
            }
            if (index == 5){
                withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                    append(" ")
                }
            }
            if (index == 7){
                withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                    append(" ")
                }
            }
        }
    }.toString()
}

/**
 * Breaks after slots 1, 4 and 6 give a 2-3-2-2 layout, so slots 2,9,1,2,3,4,5,6,7 give " (29) 123
 * 45 67".
 */
@Composable
fun getBelarusNumber(number: SnapshotStateList<Int?>): String {
    return buildAnnotatedString {
        append(" (")
        number.forEachIndexed { index, item ->
            when(item){
                null -> {
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.Text_Primary))) {
                        append("\u2009\u00b7\u2009")
                    }
                }
                else -> {
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                        append(item.toString())
                    }
                }
            }

            if (index == 1){
                withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                    append(") ")
                }
            }
            if (index == 4){
                withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                    append(" ")
                }
            }
            if (index == 6){
                withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                    append(" ")
                }
            }
        }
    }.toString()
}

/**
 * Reads slot 0, so the list must hold at least one slot. It resizes the caller's list in place,
 * and any reader of that state list sees the change.
 */
@Composable
fun getUAENumber(number: SnapshotStateList<Int?>): String {
    return buildAnnotatedString {
        append(" (")
        // The digit list is padded or trimmed in place to fit the layout chosen by the first digit
        if (number[0] == 5){
            // An 8-slot list gains a null just before its last slot, making 9 slots; the old last
            // digit shifts to the end.
            if (number.size == 8){
                number.add(number.lastIndex, null)
            }
            // The leading 5 is written here, so the loop below skips index 0 and only adds breaks;
            // 5,0,1,2,3,4,5,6,7 gives " (50) 123 4567".
            append("5")
            number.forEachIndexed { index, item ->
                if (index != 0){
                    when(item){
                        null -> {
                            withStyle(style = SpanStyle(color = colorResource(id = R.color.Text_Primary))) {
                                append("\u2009\u00b7\u2009")
                            }
                        }
                        else -> {
                            withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                                append(item.toString())
                            }
                        }
                    }
                }
                if (index == 1){
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                        append(") ")
                    }
                }
                if (index == 4){
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                        append(" ")
                    }
                }
            }
        } else {
            // Other first digits use 8 slots, so a 9th slot is dropped along with any digit in it;
            // 4,1,2,3,4,5,6,7 gives " (41) 234 567".
            if (number.size == 9){
                number.removeAt(number.lastIndex)
            }
            number.forEachIndexed { index, item ->
                when(item){
                    null -> {
                        withStyle(style = SpanStyle(color = colorResource(id = R.color.Text_Primary))) {
                            append("\u2009\u00b7\u2009")
                        }
                    }
                    else -> {
                        withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                            append(item.toString())
                        }
                    }
                }

                if (index == 1){
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                        append(") ")
                    }
                }
                if (index == 4){
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                        append(" ")
                    }
                }
            }
        }
    }.toString()
}

/**
 * Breaks after slots 1, 4 and 7, so 9 slots 6,7,1,2,3,4,5,6,7 give " (67) 123 456 7".
 */
@Composable
fun getMontenegroNumber(number: SnapshotStateList<Int?>): String {
    return buildAnnotatedString {
        append(" (")
        number.forEachIndexed { index, item ->
            when(item){
                null -> {
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.Text_Primary))) {
                        append("\u2009\u00b7\u2009")
                    }
                }
                else -> {
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                        append(item.toString())
                    }
                }
            }

            if (index == 1){
                withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                    append(") ")
                }
            }
            if (index == 4){
                withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                    append(" ")
                }
            }
            if (index == 7){
                withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                    append(" ")
                }
            }
        }
    }.toString()
}
