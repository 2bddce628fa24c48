/*
 * Wraps the make-favourite callback as a no-argument action tied to one car, and passes the car's
 * id, or 0 when the id is null.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

import com.cyrilix.coreviewmodel.data.user.CarsUser

class MakeFavoriteClickAction(
    private val onCarMakeFavoriteClick: (Int) -> Unit,
    private val car: CarsUser
) : () -> Unit {
    override fun invoke() {
        onCarMakeFavoriteClick(car.id ?: 0)
    }

}
