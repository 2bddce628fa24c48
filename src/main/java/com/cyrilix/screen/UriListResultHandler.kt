/*
 * Handles the photo picker result. It stores the returned URIs on the sub-item whose name matches
 * the extra string, then recomputes two flags over every sub-item of every template. Both flags
 * start true and can only be cleared inside the loop.
 */
package com.cyrilix.screen

import androidx.compose.runtime.MutableState
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import kotlin.jvm.internal.Ref

internal class UriListResultHandler (
    private val redrawingViewState: MutableState<Int>,
    private val stateOccupancy: Ref.ObjectRef<MutableState<Boolean>>,
    private val stateNullList: Ref.ObjectRef<MutableState<Boolean>>,
    private val inspectionState: Ref.ObjectRef<MutableState<Inspection>>
) : (UriListWithExtraResult) -> Unit {
     override operator fun invoke(result: UriListWithExtraResult) {
        // The sub-items below are changed in place rather than replaced, so bumping this counter
        // gives observers a state change.
        redrawingViewState.value += 1

        var before = true
        stateOccupancy.element.value = before

        before = true
        stateNullList.element.value = before
        if (inspectionState.element?.value != null) {

            // Occupancy stays true only if every item has photos,
            // the null-list flag stays true only if no item has any
            for (template in inspectionState.element!!.value.template) {
                for (sub in template.sub) {
                    if (sub.name == result.extraString) {
                        // The assignment happens before the checks below, so new photos count
                        // toward both flags. If names repeat, every matching sub-item gets the
                        // same list.
                        sub.photoList = result.uriList
                    }

                    if (sub.photoList.isNullOrEmpty()) {
                        before = false
                        stateOccupancy.element.value = before
                    }

                    if (!sub.photoList.isNullOrEmpty()) {
                        before = false
                        stateNullList.element.value = before
                    }
                }


            }
        }
    }
}
