/*
 * A connector's reservation slots with their limit, and an empty reservation result.
 */
package com.cyrilix.baserest.data.reservation

data class ReservationSlot(val slots: List<Slots>, val max_slots: Int, val reserve_now: Boolean)

data class Slots(val startAt: Int, val finishAt: Int, val available: Boolean, var elective: Boolean)

class ConnectorReservation
