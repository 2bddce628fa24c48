/*
 * One calendar event: its day, a name and a description.
 */
package com.cyrilix.common.data

import org.threeten.bp.LocalDate

class KalendarEvent(val date: LocalDate, val eventName: String, val eventDescription: String)
