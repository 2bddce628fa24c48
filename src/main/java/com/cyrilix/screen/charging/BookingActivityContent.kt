/*
 * Wraps the booking screen's handler and content classes in plain functions, so BookingActivity
 * can build each piece with one call. The listener factories return a new handler each call, and
 * every handler keeps the ids and state it was given. The composable wrappers build their class
 * and invoke it in the same composition. The delayed-start and connector-reservation listeners
 * share dialogConnectorReservationState and stateStartItem. ConfirmDelayedReservation sets both to
 * false once it has sent its request, so one MutableState instance should be passed to both
 * factories.
 */
package com.cyrilix.screen.charging

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.Dp
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.baserest.data.reservation.ConnectorReservation
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.baserest.data.reservation.Slots

// The pieces BookingActivity puts together: its listeners (ConfirmDelayedReservation,
// ConfirmStartNow, DelayedStartChoice, StartNowRequest), its toolbar and body, and the two
// dialogs' cards.

/** Books the selected slots with the delayed start chosen in the dialog. */
internal fun connectorReservationListener(
    stateSlots: SnapshotStateList<Slots>, activity: BookingActivity, id: Int?, rateId: Int?, esmpId: String?, payment: String,
    dialogConnectorReservationState: MutableState<Boolean>, stateStartItem: MutableState<Boolean>
): (Boolean) -> Unit =
    ConfirmDelayedReservation(stateSlots, activity, id, rateId, esmpId, payment, dialogConnectorReservationState, stateStartItem)

/** Books "now". */
internal fun nowDialogListener(
    activity: BookingActivity, id: Int?, rateId: Int?, payment: String, esmpId: String?, stateStartNow: MutableState<Boolean>
): () -> Unit = ConfirmStartNow(activity, id, rateId, payment, esmpId, stateStartNow)

/** Confirms the costs of a slot booking, then books (or asks for the delayed start). */
internal fun delayedStartListener(
    activity: BookingActivity, delayedStartAllowed: Boolean, dialogConnectorReservationState: MutableState<Boolean>,
    stateSlots: SnapshotStateList<Slots>, id: Int?, rateId: Int?, esmpId: String?, payment: String, stateStartItem: MutableState<Boolean>
): () -> Unit =
    DelayedStartChoice(activity, delayedStartAllowed, dialogConnectorReservationState, stateSlots, id, rateId, esmpId, payment, stateStartItem)

/**
 * Sends the same immediate-start request as nowDialogListener but changes no dialog flag, so
 * stateStartNow stays as it was.
 */
internal fun pendingStartListener(activity: BookingActivity, id: Int?, rateId: Int?, payment: String, esmpId: String?): () -> Unit =
    StartNowRequest(activity, id, rateId, payment, esmpId)

/**
 * A new BookingToolbar is built on every recomposition and invoked right away, so the title shown
 * is always the one passed in.
 */
@Composable
internal fun bookingTopBar(title: String, activity: BookingActivity) = BookingToolbar(title, activity)()

/**
 * The body gets empty PaddingValues, so no scaffold insets reach it and any spacing must come from
 * the content itself.
 */
@Composable
internal fun bookingContent(
    stateSlots: SnapshotStateList<Slots>,
    pendingItemState: MutableState<Int?>,
    scroll: ScrollState,
    itemReservation: State<Event<ConnectorReservation>?>,
    itemReservationNow: State<Event<StartChargingSession>?>,
    itemsSlot: State<Event<ReservationSlot>?>,
    stateNow: MutableState<Boolean>,
    stateStartNow: MutableState<Boolean>,
    stateStartItem: MutableState<Boolean>,
    itemSize: Dp,
    context: BookingActivity
) = BookingActivityOnCreateContent(
    stateSlots, pendingItemState, scroll, itemReservation, itemReservationNow, itemsSlot,
    stateNow, stateStartNow, stateStartItem, itemSize, context
)(PaddingValues())

/**
 * The now flag and both costs go unchanged to BookingActivityDialogStartBooking2, and listener
 * runs when the dialog is confirmed.
 */
@Composable
internal fun startBookingDialogContent(now: Boolean, costExpires: Int, costStart: Int, activity: BookingActivity, listener: () -> Unit) =
    BookingActivityDialogStartBooking2(now, costExpires, costStart, activity, listener)()

/**
 * The Boolean given to listener reaches ConfirmDelayedReservation unchanged when this card comes
 * from connectorReservationListener.
 */
@Composable
internal fun connectorReservationContent(listener: (Boolean) -> Unit) = DialogConnectorReservationCard(listener)()

/** Cancel of the booking conditions: leaves the booking screen. */
internal fun onCancelClick(activity: BookingActivity) = activity.onBackPressed()

/** A slot's start (seconds) as HH:mm. */
internal fun Int.intToTime(): String = intToTime(this)
