/*
 * Takes NavigationMenuViewModel from Koin and feeds it one charging point and one swapping point.
 * After clustering, only the swapping point should be flagged as a swapping point, and it should
 * come first.
 */
package com.cyrilix.viewmodel

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.data.AllPoint
import com.cyrilix.coreviewmodel.data.SwappingPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

@RunWith(AndroidJUnit4::class)
class NavigationMenuViewModelTest {
    @Test
    fun onlySwappingStationsAreMarkedAsSwappingPoints() {
        val vm = GlobalContext.get().get<NavigationMenuViewModel>()
        vm.electroPointStateData.value = listOf(
            AllPoint(1, 55.0, 37.0, true, true, "E", "", null, null, 0, 0f, listOf(4), emptyList())
        )
        vm.swappingPointStateData.value = listOf(SwappingPoint(2, listOf(55.1, 37.1), true, "S", null))
        vm.computeClusters()
        // The swapping-station filter keeps only the points marked here.
        assertEquals(listOf(Triple(3, true, false), Triple(0, false, true)), vm.items.map { Triple(it.type, it.isSwappingPoint, it.active) })
        // items[1] is the charging point, per the order asserted above. Its stations value matches
        // the 4 given in the AllPoint's list.
        assertEquals(4, vm.items[1].stations)
    }
}
