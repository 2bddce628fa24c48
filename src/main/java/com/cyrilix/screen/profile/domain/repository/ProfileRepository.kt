package com.cyrilix.screen.profile.domain.repository

import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.screen.profile.domain.entity.ProfileEntity
import kotlinx.coroutines.flow.Flow

interface ProfileRepository {
    fun getProfile(): Flow<ProfileEntity>
    fun getCars(): Flow<List<CarsUser>>
    fun setFavoriteCar(carId: Int): Flow<Boolean>
    fun editProfile(
        firstName: String? = null,
        secondName: String? = null,
        fatherName: String? = null,
        birthdate: String? = null,
        email: String? = null
    ): Flow<ProfileEntity>
    fun logoutUser(): Flow<Boolean>
}
