package com.cyrilix.screen.profile.domain.interactor

import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.screen.profile.domain.entity.ProfileEntity
import kotlinx.coroutines.flow.Flow

interface ProfileInteractor {
    fun getUser(): Flow<ProfileEntity>
    fun getCars(): Flow<List<CarsUser>>
    fun editUserName(firstName: String, secondName: String, fatherName: String): Flow<ProfileEntity>
    fun editUserEmail(email: String): Flow<ProfileEntity>
    fun editUserBirthdate(birthdate: String): Flow<ProfileEntity>
    fun setFavoriteCar(carId: Int): Flow<Boolean>
    fun logoutUser(): Flow<Boolean>
}
