/*
 * Draws one dashboard tile of a car screen, chosen by the numeric id of the widget at the given
 * index. The class is itself a composable function value, so an instance can be passed wherever a
 * composable lambda is expected, and Compose calls invoke to draw it. Each id passes the current
 * sensor readings, with defaults for missing values, to a view method on CarActivity and connects
 * taps to the click callbacks given at construction.
 */
package com.cyrilix.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.Sensors
import com.cyrilix.coreviewmodel.data.cars.Widget
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.noRippleClickable

/**
 * index must be a valid position in widgets, or invoke throws when it reads the entry; if sensors
 * is null, every tile shows its default values.
 */
internal class CarActivityItemWitgetContent(
    private val widgets: List<Widget>,
    private val index: Int,
    private val carActivity: CarActivity,
    private val sensors: Sensors?,
    private val clickButtonAKBCar: () -> Unit,
    private val clickAKBCar: () -> Unit,
    private val clickSeatCar: () -> Unit,
    private val clickMapCar: () -> Unit,
    private val clickBatteryCar: () -> Unit,
    private val clickClimateCar: () -> Unit
): @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        when (widgets[index].id) {

            1 ->{
                Image(
                    painter = painterResource(id = R.drawable.maps_button),
                    contentDescription = "Preview",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                        .noRippleClickable {
                            clickMapCar()
                        }
                )


            }

            4 ->{
                // The charge level is converted to Float and is 0f when missing, and charging
                // counts only when the flag is exactly true.
                carActivity.viewBattery(
                    painter = Modifier.noRippleClickable {
                        clickBatteryCar()
                    },
                    percent = sensors?.battery?.toFloat()?:0f,
                    reserve = sensors?.battery_temp?:null,
                    isCharge = sensors?.charging == true,
                    speed = 123,
                    timeElectric = "~321 мин"
                )
            }
            2 ->{

               carActivity.viewClimate(
                    painter = Modifier.noRippleClickable {
                        clickClimateCar()
                    },
                    direction = sensors?.heater_direction,
                    airFlow = sensors?.heater_air_flow,
                    desiredTemp = sensors?.heater_desired_temp,
                )
            }
            3 ->{

                // The fuel tile gets the battery reading, or 0 when it is missing, and an empty
                // distance text.
                carActivity.viewFuel(
                    percent = sensors?.battery?:0,
                    distance = ""
                )
            }
            5 ->{
                // The connection state compares board voltage v with the car's critical threshold
                // c and attention threshold a, each 0f when missing. If c <= v <= a, the state is
                // "attention"; otherwise, if v >= c, it is "regular"; and if v <= c, it is
                // "critical". With c = 11.5 and a = 12.2, v = 12.0 gives attention, 12.6 gives
                // regular and 11.0 gives critical. With no data, all three values are 0f, so the
                // state is "attention".
                carActivity.viewAKB(
                    painter = Modifier.noRippleClickable { },
                    connection = if((carActivity.infoCar.value?.board_battery_critical?:0f)<=(sensors?.board_network_voltage?:0f) && (sensors?.board_network_voltage?:0f) <=(carActivity.infoCar.value?.board_battery_attention?:0f)){
                        "attention"
                    }else{
                        if((sensors?.board_network_voltage?:0f) >= (carActivity.infoCar.value?.board_battery_critical?:0f)){
                            "regular"
                        }
                        else {
                            if((sensors?.board_network_voltage?:0f) <= (carActivity.infoCar.value?.board_battery_critical?:0f)){
                                "critical"
                            }else{
                                ""
                            }
                        }
                    },
                    percentCount = sensors?.board_network_voltage?:0f,
                    modesCar = carActivity.modesCar.value?.auto_board_battery?:true,
                    clickButton = { clickButtonAKBCar() },
                    clickAKB = { clickAKBCar() },
                )
            }
            6->{
                // Elvis binds before >=, so each flag is true only when its front-left reading is
                // at least 1, and a missing reading gives false. Both position handlers send the
                // whole sensors object, and the body taps call bodyCar with 1 to 3 on the left and
                // 4 to 6 on the right.
                carActivity.viewSeat(
                    removeSeatLeft = sensors?.seat_heater_fl?:0 >= 1,
                    removeSeatRight = sensors?.seat_ventilation_fl?:0 >= 1,
                    onChangePositionOneLeft = {
                        carActivity.changeCarSettings(sensors)
                    },
                    onChangePositionOneRight = {
                        carActivity.changeCarSettings(sensors)
                    },
                    clickSeatCar = { clickSeatCar() },
                    bodyCarLeft1 = {
                        carActivity.bodyCar(1)
                    },
                    bodyCarLeft2 = {
                        carActivity.bodyCar(2)
                    },
                    bodyCarLeft3 = {
                        carActivity.bodyCar(3)
                    },
                    bodyCarRight1 = {
                        carActivity.bodyCar(4)
                    },
                    bodyCarRight2 = {
                        carActivity.bodyCar(5)

                    },
                    bodyCarRight3 = {
                        carActivity.bodyCar(6)
                    }
                )
            }
            7 ->{
                // Both temperatures default to 0 when missing, and the command callback does
                // nothing.
                carActivity.viewTemp(
                    tempInside = sensors?.temp_from_remote_control?:0,
                    tempOutside = sensors?.outside_temp?:0,
                    onCommand = {},
                )
            }
            else -> {
                // Fallback label for any id outside 1 to 7, sized by converting 13 dp to sp.
                Text(
                    text ="Неизвестно",
                    color = colorResource(R.color.purple),
                    textAlign = TextAlign.Center,
                    fontSize = 13.dp.dpToSp(),
                    fontWeight = FontWeight.Medium,
                    modifier =Modifier.fillMaxWidth()
                )
            }
        }
    }
}
