package com.cyrilix.screen

import androidx.compose.runtime.Composable
import com.cyrilix.coreviewmodel.data.cars.Sensors

/** The status row's chip of the car's security mode. */
@Composable
fun SensorsItem(sensors: Sensors?) {
    CarActivitySecurityLambda(sensors)()
}
