/*
 * Fills a lazy row with car status items. A GSM level item comes first when a level is known, and
 * a fixed 66 by 33 dp spacer follows when the gearbox reads D or R. The row ends with the sensors
 * item and another spacer of the same size.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyrilix.coreviewmodel.data.cars.Sensors

internal class MainCarViewRowLambda(private val sensors: Sensors?) :
    (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) = with(p1) {
        if (sensors?.gsm_level != null)
            item {
                GsmLevelItem(sensors = sensors)
            }

        // The match ignores case. A null sensors object or gearbox matches neither D nor R, so no
        // spacer is added.
        if (sensors?.gearbox.equals("D", true))
            item {
                Box(
                    modifier = Modifier.size(66.dp, 33.dp)
                )
            }
        else if (sensors?.gearbox.equals("R", true)) {
            item {
                Box(
                    modifier = Modifier.size(66.dp, 33.dp)
                )
            }
        }

        // This item is added even when sensors is null.
        item {
            SensorsItem(sensors = sensors)
        }

        item {
            Box(
                modifier = Modifier.size(66.dp, 33.dp)
            )
        }
    }
}
