package com.cyrilix.screen.charging

import java.text.SimpleDateFormat
import java.util.Date

// Formats a time given in seconds as HH:mm.
internal fun intToTime(item: Int): String{
    // Converted to Long before multiplying by 1000, so values above 2,147,483 seconds don't
    // overflow. The output uses the device's default time zone.
    return SimpleDateFormat("HH:mm").format(Date(item.toLong() * 1000))
}
