/*
 * Shows up to three labelled on/off rows for battery settings, one for each non-null field of the
 * Cars snapshot: eco, auto_traction_battery and auto_board_battery. Each Switch takes its checked
 * value from a MutableState supplied by the caller. Changes go to a listener object built from the
 * activity, the car state, that row's own state and the shared stateLoad flag. A write to any of
 * these states recomposes the rows.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.dividingLine

/**
 * Holds the car snapshot and the toggle states. The caller owns the states, so the same
 * MutableState objects must be reused across recompositions to keep switch positions.
 */
class AutoSettingsContent(
    private val carState: Cars,
    private val stateECO: MutableState<Boolean>,
    private val activity: SettingAutoActivity,
    private val stateLoad: MutableState<Boolean>,
    private val stateAutoHeatBattery: MutableState<Boolean>,
    private val stateAKBAutoCharge: MutableState<Boolean>
) {
    /**
     * Because this is an operator invoke, an instance is drawn by calling it like a function, for
     * example AutoSettingsContent(...)() inside another composable.
     */
    @Composable
    operator fun invoke(){
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The eco row is left out entirely when eco is null. Only null is checked here, not
            // the field's value.
            if (carState.eco != null) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // weight(1f) gives the label all width left over after the switch, so the
                    // switch sits at the row's end.
                    Text(
                        text = stringResource(R.string.eco_battery_mode),
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
                            .weight(1f),
                        color = colorResource(R.color.Text_Primary),
                        fontSize = dpToSp(18.dp),
                        textAlign = TextAlign.Start
                    )
                    // A new EcoCheckedListener is built on every recomposition. stateLoad is
                    // passed to each of the three listeners, so all rows share that one flag.
                    Switch(
                        checked = stateECO.value,
                        onCheckedChange = EcoCheckedListener(activity, carState, stateECO, stateLoad),
                        modifier = Modifier.padding(end = 8.dp),
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = colorResource(R.color.green),
                            checkedTrackColor = colorResource(R.color.green)
                        )
                    )
                }
                // A divider follows only when the next row exists. With eco and auto_board_battery
                // set but auto_traction_battery null, the eco and charging rows appear with no
                // line between them.
                if(carState.auto_traction_battery != null)
                    dividingLine()
            }
            // Uses the same null-gating as the eco row, keyed on auto_traction_battery.
            if (carState.auto_traction_battery != null) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {

                    Text(
                        text = stringResource(R.string.automatic_battery_heating),
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
                            .weight(1f),
                        color = colorResource(R.color.Text_Primary),
                        fontSize = dpToSp(18.dp),
                        textAlign = TextAlign.Start
                    )
                    // This switch's position comes only from stateAutoHeatBattery, not from
                    // carState.auto_traction_battery.
                    Switch(
                        checked = stateAutoHeatBattery.value,
                        onCheckedChange = HeatBatteryCheckedListener(activity, carState, stateAutoHeatBattery, stateLoad),
                        modifier = Modifier.padding(end = 8.dp),
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = colorResource(R.color.green),
                            checkedTrackColor = colorResource(R.color.green)
                        )
                    )
                }
                // The divider depends on the following row's field, not this row's, so the last
                // visible row never gets a trailing line.
                if(carState.auto_board_battery != null)
                    dividingLine()
            }
            // This is the final row, so no divider check follows it.
            if (carState.auto_board_battery != null) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {


                    Text(
                        text = stringResource(R.string.automatic_battery_charging),
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
                            .weight(1f),
                        color = colorResource(R.color.Text_Primary),
                        fontSize = dpToSp(18.dp),
                        textAlign = TextAlign.Start
                    )
                    // This switch reflects stateAKBAutoCharge, and changes are handled by
                    // AkbChargeCheckedListener.
                    Switch(
                        checked = stateAKBAutoCharge.value,
                        onCheckedChange = AkbChargeCheckedListener(activity, carState, stateAKBAutoCharge, stateLoad),
                        modifier = Modifier.padding(end = 8.dp),
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = colorResource(R.color.green),
                            checkedTrackColor = colorResource(R.color.green)
                        )
                    )
                }
            }
        }
    }

}
