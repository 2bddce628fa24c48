/*
 * Forwards a picked photo URI to the activity's view model together with the activity's
 * pushPhotoData, id, ride and before values.
 */
package com.cyrilix.screen

import com.cyrilix.coreviewmodel.Data

internal class CarInspectionPhotoCallback(
    private val activity: CarInspectionActivity,
) : Function1<String, Unit> {

    override fun invoke(photoUri: String ) {
        activity.run { activity.carInspectionViewModel.setInspectionListPhoto(pushPhotoData, id, ride, before, photoUri) }
    }

}
