package com.cyrilix.screen.charging

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.charging.location.Location
import com.cyrilix.superapp.screen.charging.getMinutesPassedTodayMoscow
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.buttonColorCharging
import com.cyrilix.view.dividingLine
import com.cyrilix.view.textStateStatus
import kotlin.jvm.internal.Ref

/**
 * One roaming connector of the location: its type, power and state, the rate of highest priority
 * with its price now, and the start and booking buttons (booking asks first, see renderStation).
 */
@Composable
internal fun OCPILocationChargingActivity.ocpiConnectorCard(
    location: MutableState<Location>,
    index: Int,
    connectorIndex: MutableState<Int>,
    maxPriorityIndexState: MutableState<Int>,
) {
    val connector = location.value.ocpIconnectors!![index]
    val maxPriorityIndex = Ref.IntRef().apply { element = findMaxPriority(ArrayList(connector.connectorRates)) }
    val rate = connector.connectorRates.getOrNull(maxPriorityIndex.element)
    val minutes = getMinutesPassedTodayMoscow()
    Column {
        Row(modifier = Modifier.padding(16.dp, 12.dp, 16.dp, 12.dp)) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = connector.type?.name ?: connector.name,
                    color = colorResource(R.color.Text_Primary),
                    fontSize = 17.dp.dpToSp(),
                    fontWeight = FontWeight.Bold
                )
                connector.power?.let {
                    Text(text = stringResource(R.string.kvt_loc, it), color = colorResource(R.color.grey), fontSize = 13.dp.dpToSp())
                }
            }
            textStateStatus(connector.state, connector.batteryPercentage?.let { "$it%" } ?: "")
        }
        dividingLine()
        rate?.let {
            itemFieldsCard(stringResource(R.string.rates), it.name)
            itemFieldsCard(
                stringResource(R.string.payment_method), when (it.payment) {
                    "personal" -> "Личный счет"
                    "corporate" -> "Корпоративный"
                    else -> ""
                }
            )
            it.schedules.firstOrNull { s -> s.startAt <= minutes && minutes <= s.finishAt }?.let { s ->
                itemFieldsCard(intToTime(s.startAt * 60) + " - " + intToTime(s.finishAt * 60), stringResource(R.string.money_kwt_h, s.powerRate.toString()))
            }
        }
        buttonColorCharging(
            buttonColor = R.color.root,
            textColor = R.color.white,
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            icon = R.drawable.ic_char,
            text = stringResource(R.string.start_charging_session),
            enabled = rate != null && connector.state != "outoforder" && connector.state != "off",
            listener = StartOcpiChargingSession(this@ocpiConnectorCard, location, index, maxPriorityIndex)
        )
        if (connector.reservationAllowed && rate != null) {
            buttonColorCharging(
                buttonColor = R.color.white,
                textColor = R.color.root,
                modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 16.dp).fillMaxWidth(),
                icon = R.drawable.booking_button,
                text = stringResource(R.string.to_book),
                listener = SelectConnector(index, maxPriorityIndex, this@ocpiConnectorCard, connectorIndex, maxPriorityIndexState)
            )
        }
    }
}

/** Toolbar back of the roaming location screen. */
internal class ToolbarBackAction(private val activity: OCPILocationChargingActivity) : () -> Unit {
    override fun invoke() = activity.onBackPressed()
}

/** Calls the hotline. */
internal class CallHotlineAction(private val activity: OCPILocationChargingActivity) : () -> Unit {
    override fun invoke() = unnamed.getCallCenter(activity)
}
