/*
 * Wraps authenticated profile API calls as cold flows. Each network request runs only when its
 * flow is collected, and the token is read from shared preferences at that moment. Every response
 * is passed to handleResult. The profile and edit calls then send the resulting user properties
 * through the mapper to build a ProfileEntity.
 */
package com.cyrilix.screen.profile.data

import com.cyrilix.coreviewmodel.BasicApiService
import com.cyrilix.coreviewmodel.data.UserProperties
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.handleResult
import com.cyrilix.screen.profile.domain.entity.ProfileEntity
import com.cyrilix.screen.profile.domain.repository.ProfileRepository
import com.cyrilix.superapp.helper.FingerprintHelper
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class ProfileRepositoryImpl(
    private val api: BasicApiService,
    private val sharedPreferenceUtils: SharedPreferenceUtils,
    private val fingerprintHelper: FingerprintHelper,
    private val mapper: ProfileResponseToEntityMapper
) : ProfileRepository {
    /**
     * The explicit type makes the flow's items lists of UserProperties, which is the input that
     * mapper::map takes.
     */
    override fun getProfile(): Flow<ProfileEntity> = flow<List<UserProperties>> {
        val response = api.getUser(sharedPreferenceUtils.getTokenAccessBearer())
        handleResult(response)
    }.map(mapper::map)

    override fun getCars(): Flow<List<CarsUser>> = flow {
        val response = api.getUserСars(sharedPreferenceUtils.getTokenAccessBearer())
        handleResult(response)
    }

    /**
     * The car id goes in the request body as {"car_id": carId}.
     */
    override fun setFavoriteCar(carId: Int): Flow<Boolean> = flow {
        val response = api.setFavorites(
            sharedPreferenceUtils.getTokenAccessBearer(),
            mapOf("car_id" to carId).getRequestBody()
        )
        handleResult(response)
    }

    override fun editProfile(
        firstName: String?,
        secondName: String?,
        fatherName: String?,
        birthdate: String?,
        email: String?
    ): Flow<ProfileEntity> {
        // Only fields that were provided are sent
        val requestMap = mutableMapOf<String, String>()
        // Example: if only email is given, the body is {"email": ...}; if every field is null, an
        // empty map is sent. The map is built when editProfile is called, so each collection
        // resends the same fields.
        firstName?.let { requestMap["first_name"] = it }
        secondName?.let { requestMap["second_name"] = it }
        fatherName?.let { requestMap["father_name"] = it }
        birthdate?.let { requestMap["birthdate"] = it }
        email?.let { requestMap["email"] = it }
        return flow<List<UserProperties>> {
            val response = api.setUser(
                requestMap.getRequestBody(),
                sharedPreferenceUtils.getTokenAccessBearer()
            )
            handleResult(response)
        }.map(mapper::map)
    }

    /**
     * Unlike the other calls, this one passes the plain access token instead of the bearer form,
     * with the refresh token and device fingerprint in the body.
     */
    override fun logoutUser(): Flow<Boolean> = flow {
        val response = api.logoutUser(
            mapOf(
                "refresh_token" to sharedPreferenceUtils.getTokenRefresh(),
                "fingerprint" to fingerprintHelper.getFingerprint()
            ).getRequestBody(),
            sharedPreferenceUtils.getTokenAccess()
        )
        handleResult(response)
    }
}
