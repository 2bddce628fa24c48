/*
 * Declares the back end's HTTP endpoints for Retrofit, which generates the implementation: each
 * method is one request, with path, query and header values taken from its parameters. Suspend
 * methods return Response, so an HTTP error status arrives as an unsuccessful Response with no
 * body, while a failed connection throws. Request bodies are prebuilt RequestBody values sent
 * unchanged, so callers assemble the JSON. refreshToken and pushException return Call instead and
 * run only when the caller executes or enqueues them. Many charging endpoints exist twice, plain
 * and under charging/ocpi; the pairs differ in places, noted at those methods.
 */
package com.cyrilix.coreviewmodel

import com.cyrilix.baserest.data.reservation.ConnectorReservation
import com.cyrilix.baserest.data.reservation.ReservationSlot
import com.cyrilix.coreviewmodel.data.AllPoint
import com.cyrilix.coreviewmodel.data.AppConfig
import com.cyrilix.coreviewmodel.data.BluetoothDevice
import com.cyrilix.coreviewmodel.data.BookingState
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.ColoursCar
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.Demo
import com.cyrilix.coreviewmodel.data.Dictionary
import com.cyrilix.coreviewmodel.data.HistoryTrips
import com.cyrilix.coreviewmodel.data.ListRent
import com.cyrilix.coreviewmodel.data.ListTaxi
import com.cyrilix.coreviewmodel.data.RateStar
import com.cyrilix.coreviewmodel.data.ResponseId
import com.cyrilix.coreviewmodel.data.ResultApi
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.coreviewmodel.data.Roadmap
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.coreviewmodel.data.StateSettings
import com.cyrilix.coreviewmodel.data.SwappingPoint
import com.cyrilix.coreviewmodel.data.TelemetryChart
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.coreviewmodel.data.Trip
import com.cyrilix.coreviewmodel.data.UserProperties
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.coreviewmodel.data.balance.ResultDefaultCard
import com.cyrilix.coreviewmodel.data.balance.ResultDelCard
import com.cyrilix.coreviewmodel.data.balance.TransactionsHistory
import com.cyrilix.coreviewmodel.data.balance.UserBalance
import com.cyrilix.coreviewmodel.data.cars.CarInfo
import com.cyrilix.coreviewmodel.data.cars.CarTimeline
import com.cyrilix.coreviewmodel.data.cars.Functions
import com.cyrilix.coreviewmodel.data.cars.InfoCar
import com.cyrilix.coreviewmodel.data.cars.MaintenanceRequests
import com.cyrilix.coreviewmodel.data.cars.ModelsCar
import com.cyrilix.coreviewmodel.data.cars.Sensors
import com.cyrilix.coreviewmodel.data.cars.Widgets
import com.cyrilix.coreviewmodel.data.charging.ChargingBooking
import com.cyrilix.coreviewmodel.data.charging.EndChargingSession
import com.cyrilix.coreviewmodel.data.charging.GateState
import com.cyrilix.coreviewmodel.data.charging.Rates
import com.cyrilix.coreviewmodel.data.charging.StartChargingSession
import com.cyrilix.coreviewmodel.data.charging.alien.AlienStation
import com.cyrilix.coreviewmodel.data.charging.connector.OCPISession
import com.cyrilix.coreviewmodel.data.charging.connector.Session
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsHistory
import com.cyrilix.coreviewmodel.data.charging.connector.SessionsOcpiHistory
import com.cyrilix.coreviewmodel.data.charging.location.Location
import com.cyrilix.coreviewmodel.data.electrodealer.InfoCarDealer
import com.cyrilix.coreviewmodel.data.filters.model.FilterConnectorTypeEntity
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import com.cyrilix.coreviewmodel.data.leasehold.Busy
import com.cyrilix.coreviewmodel.data.leasehold.PointPark
import com.cyrilix.coreviewmodel.data.leasehold.Rate
import com.cyrilix.coreviewmodel.data.leasehold.set.SetRent
import com.cyrilix.coreviewmodel.data.rent.Rent
import com.cyrilix.coreviewmodel.data.swap.EvCars
import com.cyrilix.coreviewmodel.data.swap.SealedLocationClass
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.coreviewmodel.data.taxi.StateTaxi
import com.cyrilix.coreviewmodel.data.taxi.offer.AcceptOffer
import com.cyrilix.coreviewmodel.data.taxi.offer.Offer
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.coreviewmodel.data.user.Messages
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import com.cyrilix.coreviewmodel.data.electrodealer.Items as DealerItems
import com.cyrilix.coreviewmodel.data.taxi.Items as TaxiItems

/**
 * The back end, relative to https://api.example/mobile/v1/. Every answer is {"result": …}; the
 * token goes as the Authorization header ("Bearer <token>"), left out where it is null.
 */
interface BasicApiService {

    // app
    @GET("app/config")
    suspend fun getAppConfig(): Response<ResultApi<AppConfig>>

    /**
     * The token is non-null here, as in most calls; only the charging list, public, location and
     * swapping-list calls accept null.
     */
    @GET("app/state")
    suspend fun getAppState(@Header("Authorization") token: String): Response<ResultApi<StateApp>>

    @POST("app/rating")
    suspend fun setRateApp(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<RateStar>>

    // auth
    @POST("auth/sms")
    suspend fun sendSms(@Body body: RequestBody): Response<ResultApi<Boolean>>

    /**
     * Sent without Authorization, like sendSms; its result is a TokenRefresh, the same type
     * refreshToken answers.
     */
    @POST("auth/login")
    suspend fun authUser(@Body body: RequestBody): Response<ResultApi<TokenRefresh>>

    /** Body {refresh_token, fingerprint}; called by the client's Authenticator on a 401. */
    @POST("auth/refresh")
    fun refreshToken(@Body body: RequestBody): Call<ResultApi<TokenRefresh>>

    /**
     * Takes both a body and the token; the result is only a Boolean flag.
     */
    @POST("auth/logout")
    suspend fun logoutUser(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<Boolean>>

    // user
    @GET("user")
    suspend fun getUser(@Header("Authorization") token: String): Response<ResultApi<List<UserProperties>>>

    /**
     * Posts the changed profile and reads back the same List<UserProperties> shape that getUser
     * returns.
     */
    @POST("user")
    suspend fun setUser(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<List<UserProperties>>>

    /**
     * Deletion is a POST with a body rather than a DELETE; the result is a Boolean.
     */
    @POST("user/delete")
    suspend fun setDelUser(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<Boolean>>

    /**
     * Answers the user's cars as CarsUser, a different type from the Cars list of getCars.
     */
    @GET("user/cars")
    suspend fun getUserСars(@Header("Authorization") token: String): Response<ResultApi<List<CarsUser>>>

    /**
     * The token comes before the body here, the reverse of most POST methods in this interface, so
     * positional Kotlin calls must follow this order; Retrofit itself matches parameters by their
     * annotations.
     */
    @POST("user/cars/favorite")
    suspend fun setFavorites(@Header("Authorization") token: String, @Body body: RequestBody): Response<ResultApi<Boolean>>

    /**
     * The result is one Messages object, not a list.
     */
    @GET("user/messages")
    suspend fun getUserMessages(@Header("Authorization") token: String): Response<ResultApi<Messages>>

    /**
     * Sent without an Authorization header; only the body is transmitted.
     */
    @POST("user/push-token")
    suspend fun setPushToken(@Body body: RequestBody): Response<ResultApi<Boolean>>

    /**
     * Named tokenAccess here, but it fills the same Authorization header as token does elsewhere.
     */
    @GET("user/balance")
    suspend fun getUserBalance(@Header("Authorization") tokenAccess: String): Response<ResultApi<UserBalance>>

    @POST("user/balance/payment")
    suspend fun setPayment(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<String>>

    /**
     * Both bounds are nullable and Retrofit leaves a null query parameter out, so getPayments(t,
     * 100, null) requests user/payments?date_from=100 with no date_to.
     */
    @GET("user/payments")
    suspend fun getPayments(
        @Header("Authorization") token: String,
        @Query("date_from") dateFrom: Long?,
        @Query("date_to") dateTo: Long?
    ): Response<ResultApi<TransactionsHistory>>

    @POST("user/card/default")
    suspend fun setDefault(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<ResultDefaultCard>>

    /**
     * Removes the card named in the body by POST, not DELETE.
     */
    @POST("user/card/delete")
    suspend fun deleteCard(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<ResultDelCard>>

    /** A card-linking page of the payment provider (LinkCardActivity hands it to WebViewActivity). */
    @POST("user/card/link")
    suspend fun linkCard(@Header("Authorization") token: String): Response<ResultApi<String>>

    // charging map and locations
    @GET("charging/list")
    suspend fun getChargingList(
        @Header("Authorization") token: String?,
        @Query("type") type: String?,
        @Query("free") free: Int,
        @Query("online") online: Int
    ): Response<ResultApi<List<AllPoint>>>

    /**
     * Same parameters and result type as charging/list; free and online are non-null Ints and
     * always sent, while a null type is dropped, so type = null, free = 1, online = 0 gives
     * ?free=1&online=0.
     */
    @GET("charging/ocpi/list")
    suspend fun getOCPIChargingList(
        @Header("Authorization") token: String?,
        @Query("type") type: String?,
        @Query("free") free: Int,
        @Query("online") online: Int
    ): Response<ResultApi<List<AllPoint>>>

    /**
     * Takes only the type filter, with no free or online switches, and a nullable token.
     */
    @GET("charging/public")
    suspend fun getPublicChargingList(@Header("Authorization") token: String?, @Query("type") type: String?): Response<ResultApi<List<AllPoint>>>

    /**
     * The station id is an Int here, while the location calls below take theirs as a String; the
     * answer is an AlienStation.
     */
    @GET("charging/public/{id}")
    suspend fun getPublicChargingInfo(@Path("id") id: Int, @Header("Authorization") token: String?): Response<ResultApi<AlienStation>>

    /**
     * No token parameter: the connector types are requested the same way whether signed in or not.
     */
    @GET("charging/filters")
    suspend fun getFiltersCharging(): Response<ResultApi<List<FilterConnectorTypeEntity>>>

    @GET("charging/rates")
    suspend fun getRates(@Header("Authorization") token: String): Response<ResultApi<List<Rates>>>

    /**
     * Answers the Location subtype of SealedLocationClass, the sealed class whose Swap subtype
     * getSwappingStation answers, so either kind of station fits one SealedLocationClass value.
     */
    @GET("charging/location/{id}")
    suspend fun getChargingLocation(@Path("id") id: String, @Header("Authorization") token: String?): Response<ResultApi<SealedLocationClass.Location>>

    /**
     * The ocpi twin of getChargingLocation, with the same id, token and result type.
     */
    @GET("charging/ocpi/location/{id}")
    suspend fun getOCPIChargingLocation(@Path("id") id: String, @Header("Authorization") token: String?): Response<ResultApi<SealedLocationClass.Location>>

    /**
     * Same path plus /old, read into the separate Location class of data.charging.location instead
     * of SealedLocationClass.Location.
     */
    @GET("charging/location/{id}/old")
    suspend fun getChargingLocationOld(@Path("id") id: String, @Header("Authorization") token: String?): Response<ResultApi<Location>>

    @GET("charging/ocpi/location/{id}/old")
    suspend fun getOCPIChargingLocationOld(@Path("id") id: String, @Header("Authorization") token: String?): Response<ResultApi<Location>>

    /**
     * Kotlin order is gateId then stationId while the path puts the station first; a positional
     * call openGate(3, 7, t) posts to charging/station/7/gate/3/open, so named arguments keep the
     * two ids straight.
     */
    @POST("charging/station/{stationId}/gate/{gateId}/open")
    suspend fun openGate(
        @Path("gateId") gateId: Int,
        @Path("stationId") stationId: Int,
        @Header("Authorization") token: String
    ): Response<ResultApi<GateState>>

    // charging sessions
    @POST("charging/session/start")
    suspend fun starChargingSession(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<StartChargingSession>>

    @GET("charging/session/{connector}")
    suspend fun getChargingSession(@Path("connector") connector: Int, @Header("Authorization") token: String): Response<ResultApi<Session>>

    /**
     * Posts the limits body for the connector's session and answers the updated Session, the type
     * getChargingSession reads.
     */
    @POST("charging/session/{connector}/limits")
    suspend fun setFilterChargingSession(
        @Path("connector") connector: Int,
        @Body body: RequestBody,
        @Header("Authorization") token: String
    ): Response<ResultApi<Session>>

    /**
     * The plain stop carries the connector only in the body, whereas the ocpi stop also puts it in
     * the path.
     */
    @POST("charging/session/stop")
    suspend fun closeChargingSession(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<EndChargingSession>>

    /**
     * Unlike the plain start, which answers StartChargingSession, the ocpi start answers
     * OCPISession, the same type its get and stop return.
     */
    @POST("charging/ocpi/session/start")
    suspend fun startOCPIChargingSession(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<OCPISession>>

    @GET("charging/ocpi/session/{connector}")
    suspend fun getOCPIChargingSession(@Path("connector") connector: Int, @Header("Authorization") token: String): Response<ResultApi<OCPISession>>

    @POST("charging/ocpi/session/{connector}/stop")
    suspend fun closeOCPIChargingSession(
        @Path("connector") connector: Int,
        @Body body: RequestBody,
        @Header("Authorization") token: String
    ): Response<ResultApi<OCPISession>>

    /**
     * Plain history answers SessionsHistory items; the ocpi history below uses
     * SessionsOcpiHistory.
     */
    @GET("charging/history")
    suspend fun getHistoryCharging(@Header("Authorization") token: String): Response<ResultApi<List<SessionsHistory>>>

    @GET("charging/ocpi/history")
    suspend fun getHistoryChargingOCPI(@Header("Authorization") token: String): Response<ResultApi<List<SessionsOcpiHistory>>>

    // reservations
    @GET("charging/connector/{id}/slots")
    suspend fun getReservationSlot(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<ReservationSlot>>

    /**
     * ConnectorReservation declares no properties, so nothing inside result is read; only the
     * Response status tells the caller whether the reservation was made.
     */
    @POST("charging/reservation")
    suspend fun setConnectorReservation(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<ConnectorReservation>>

    @GET("charging/reservation/{id}")
    suspend fun getStateReservation(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<BookingState>>

    /**
     * Cancel answers the same empty ConnectorReservation, so again only the Response status
     * carries the outcome.
     */
    @POST("charging/reservation/{id}/cancel")
    suspend fun cancelConnectorReservation(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<ConnectorReservation>>

    // charging recommendations and taxi bookings
    @GET("charging/offer/{id}")
    suspend fun getChargingOffer(@Header("Authorization") token: String, @Path("id") id: Int): Response<ResultApi<Offer>>

    /**
     * Accept takes the offer id as a String while getChargingOffer and setCancelOffer take an Int;
     * passing its decimal text, 42 as "42", reaches the same offer path.
     */
    @POST("charging/offer/{id}/accept")
    suspend fun acceptBookingSession(@Path("id") id: String, @Header("Authorization") token: String): Response<ResultApi<AcceptOffer>>

    /**
     * Token first, then the id, the same order as getChargingOffer.
     */
    @POST("charging/offer/{id}/cancel")
    suspend fun setCancelOffer(@Header("Authorization") token: String, @Path("id") id: Int): Response<ResultApi<Boolean>>

    /**
     * The ocpi offers mirror the plain ones: an Int id to read and cancel, a String id to accept.
     */
    @GET("charging/ocpi/offer/{id}")
    suspend fun getChargingOCPIOffer(@Header("Authorization") token: String, @Path("id") id: Int): Response<ResultApi<Offer>>

    @POST("charging/ocpi/offer/{id}/accept")
    suspend fun acceptBookingOCPISession(@Path("id") id: String, @Header("Authorization") token: String): Response<ResultApi<AcceptOffer>>

    @POST("charging/ocpi/offer/{id}/cancel")
    suspend fun setCancelOCPIOffer(@Header("Authorization") token: String, @Path("id") id: Int): Response<ResultApi<Boolean>>

    /**
     * Reads a booking by Int id as ChargingBooking; the ocpi booking below answers the same type.
     */
    @GET("charging/booking/{id}")
    suspend fun getBookingSession(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<ChargingBooking>>

    @GET("charging/ocpi/booking/{id}")
    suspend fun getOCPIBookingSession(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<ChargingBooking>>

    // swapping
    @GET("swapping/list")
    suspend fun getSwappingList(@Header("Authorization") token: String?): Response<ResultApi<List<SwappingPoint>>>

    /**
     * Needs a non-null token, unlike getSwappingList, which may be called without one.
     */
    @GET("swapping/station/{id}")
    suspend fun getSwappingStation(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<SealedLocationClass.Swap>>

    @GET("swapping/ev")
    suspend fun getEVList(@Header("Authorization") token: String): Response<ResultApi<List<EvCars>>>

    /**
     * Creates a swapping operation from the body and answers it as the SwappingOperation that
     * getSwappingOperation reads back by id.
     */
    @POST("swapping/operation")
    suspend fun setSwappingOperation(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<SwappingOperation>>

    @GET("swapping/operation/{id}")
    suspend fun getSwappingOperation(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<SwappingOperation>>

    /**
     * The Kotlin name offerId fills the {id} path segment.
     */
    @POST("swapping/operation/{id}/cancel")
    suspend fun setCancelSwapping(@Header("Authorization") token: String, @Path("id") offerId: Int): Response<ResultApi<SwappingOperation>>

    // cars
    @GET("cars")
    suspend fun getCars(@Header("Authorization") token: String): Response<ResultApi<List<Cars>>>

    /**
     * The result is a bare Int.
     */
    @POST("cars")
    suspend fun setNewCar(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<Int>>

    /**
     * A POST with no body: state goes in the query string.
     */
    @POST("cars/demo")
    suspend fun setDemo(@Query("state") state: String, @Header("Authorization") token: String): Response<ResultApi<Demo>>

    @GET("rent/list")
    suspend fun getListRent(@Header("Authorization") token: String): Response<ResultApi<List<ListRent>>>

    @GET("taxi/list")
    suspend fun getListTaxi(@Header("Authorization") token: String): Response<ResultApi<List<ListTaxi>>>

    @GET("dictionary/cars")
    suspend fun getDictionary(@Header("Authorization") token: String): Response<ResultApi<List<Dictionary>>>

    @GET("dictionary/colours")
    suspend fun getColoursDictionary(@Header("Authorization") token: String): Response<ResultApi<List<ColoursCar>>>

    /** url = https://api.example/mobile/v1/car/{id}/info */
    @GET
    suspend fun getInfoCar(@Url url: String, @Header("Authorization") token: String): Response<ResultApi<Cars>>

    /** The same url as getInfoCar, read as the dashboard's InfoCar (CommandViewModel.getCarInfo). */
    @GET
    suspend fun getCarInfo(@Url url: String, @Header("Authorization") token: String): Response<ResultApi<InfoCar>>

    /** url = …/car/{id}/sensors */
    @GET
    suspend fun getSensorsCar(@Url url: String, @Header("Authorization") token: String): Response<ResultApi<Sensors>>

    /** url = …/car/{id}/function */
    @GET
    suspend fun getFunctionsCar(@Url url: String, @Header("Authorization") token: String): Response<ResultApi<Functions>>

    /** url = …/car/{id}/function/{idCommand} */
    @POST
    suspend fun setSelectedCommandCar(@Url url: String, @Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<Functions>>

    /** url = …/car/{id}/widget */
    @GET
    suspend fun getWidgetsCar(@Url url: String, @Header("Authorization") token: String): Response<ResultApi<Widgets>>

    /** url = …/car/{id}/modes */
    @GET
    suspend fun getModesCar(@Url url: String, @Header("Authorization") token: String): Response<ResultApi<ModelsCar>>

    /**
     * Kotlin order is command then id, the reverse of the path, so setCommand(5, 12, t) posts to
     * car/12/command/5.
     */
    @POST("car/{id}/command/{command}")
    suspend fun setCommand(@Path("command") command: Int, @Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<Command>>

    /**
     * The car id is a String here, while the other car/{id} calls take an Int.
     */
    @GET("car/{id}/sensors/state")
    suspend fun getSensors(@Path("id") id: String, @Header("Authorization") token: String): Response<ResultApi<SensorsState>>

    /**
     * Each settings call posts its body to one switch path and answers StateSettings.
     */
    @POST("car/{id}/settings/eco")
    suspend fun setECOState(@Path("id") id: Int, @Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<StateSettings>>

    @POST("car/{id}/settings/auto-charge-akb")
    suspend fun setAutoChargeAKBState(@Path("id") id: Int, @Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<StateSettings>>

    @POST("car/{id}/settings/auto-heat-battery")
    suspend fun setAutoHeatBatteryState(@Path("id") id: Int, @Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<StateSettings>>

    /**
     * from and to are non-null Longs, always sent under those names; the mileage call uses
     * nullable date_from and date_to instead.
     */
    @GET("car/{id}/telemetry/battery")
    suspend fun getTelemetryBattery(
        @Path("id") id: Int,
        @Query("from") from: Long,
        @Query("to") to: Long,
        @Header("Authorization") token: String
    ): Response<ResultApi<List<TelemetryChart>>>

    /**
     * Same range parameters as getTelemetryBattery, for the battery-temp series.
     */
    @GET("car/{id}/telemetry/battery-temp")
    suspend fun getTelemetryBatteryTemp(
        @Path("id") id: Int,
        @Query("from") from: Long,
        @Query("to") to: Long,
        @Header("Authorization") token: String
    ): Response<ResultApi<List<TelemetryChart>>>

    @GET("car/{id}/telemetry/akb")
    suspend fun getTelemetryAKB(
        @Path("id") id: Int,
        @Query("from") from: Long,
        @Query("to") to: Long,
        @Header("Authorization") token: String
    ): Response<ResultApi<List<TelemetryChart>>>

    /**
     * The path segment is {carId}, bound by name to carId; null bounds are left out of the query.
     */
    @GET("car/{carId}/telemetry/mileage")
    suspend fun getTelemetryMileage(
        @Path("carId") carId: Int,
        @Query("date_from") dateFrom: Long?,
        @Query("date_to") dateTo: Long?,
        @Header("Authorization") tokenAccess: String
    ): Response<ResultApi<List<TelemetryChart>>>

    @GET("car/{id}/timeline")
    suspend fun getTimelineCar(
        @Path("id") id: Int,
        @Query("date_from") dateFrom: Long?,
        @Query("date_to") dateTo: Long?,
        @Header("Authorization") token: String
    ): Response<ResultApi<List<CarTimeline>>>

    /**
     * DELETE on the same path, with the same range parameters as getTimelineCar; the result is
     * only a Boolean.
     */
    @DELETE("car/{id}/timeline")
    suspend fun delTimelineCar(
        @Path("id") id: Int,
        @Query("date_from") dateFrom: Long?,
        @Query("date_to") dateTo: Long?,
        @Header("Authorization") token: String
    ): Response<ResultApi<Boolean>>

    /**
     * GET and POST share car/{id}/maintenance; the GET reads the list of MaintenanceRequests.
     */
    @GET("car/{id}/maintenance")
    suspend fun getInspection(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<List<MaintenanceRequests>>>

    /**
     * Posts a new request body; the answer is a ResponseId.
     */
    @POST("car/{id}/maintenance")
    suspend fun setInspection(@Path("id") id: Int, @Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<ResponseId>>

    /**
     * inspectionType is a String placed into the path as given, after Retrofit's path encoding.
     */
    @GET("car/{id}/inspection/{inspectionType}")
    suspend fun getInspectionRide(
        @Path("id") id: Int,
        @Path("inspectionType") inspectionType: String,
        @Header("Authorization") token: String
    ): Response<ResultApi<Inspection>>

    /**
     * The photo travels as the prebuilt body named base64, sent unchanged; the token comes first,
     * then the three path values.
     */
    @POST("car/{id}/inspection/{inspectionType}/{exerciseId}")
    suspend fun setInspectionListPhoto(
        @Header("Authorization") token: String,
        @Path("id") id: Int,
        @Path("inspectionType") inspectionType: String,
        @Path("exerciseId") exerciseId: Int,
        @Body base64: RequestBody
    ): Response<ResultApi<Boolean>>

    /** The car's order or delivery steps (TrackingCarActivity). */
    @GET("car/{id}/roadmap")
    suspend fun getRoadmap(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<List<Roadmap>>>

    /**
     * Lists the car's trips as HistoryTrips; one trip is read with getTrip and hidden with putTrip
     * on the same trips/{tripId} path.
     */
    @GET("car/{id}/trips")
    suspend fun getTrips(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<List<HistoryTrips>>>

    /** Hides the trip from the car's history. */
    @PUT("car/{id}/trips/{tripId}")
    suspend fun putTrip(@Path("id") id: Int, @Path("tripId") tripId: Int, @Header("Authorization") token: String): Response<ResultApi<Int>>

    @GET("car/{id}/trips/{tripId}")
    suspend fun getTrip(@Path("id") id: Int, @Path("tripId") tripId: Int, @Header("Authorization") token: String): Response<ResultApi<Trip>>

    // rent (RentActivity)
    @GET("rent/{id}")
    suspend fun getRentInfo(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<Rent>>

    /**
     * inspectionId is a non-null Int, so the inspection_id query is always sent when opening.
     */
    @POST("rent/{id}/open")
    suspend fun commandOpen(@Path("id") id: Int, @Query("inspection_id") inspectionId: Int, @Header("Authorization") token: String): Response<ResultApi<Command>>

    /**
     * Close also requires inspectionId; only commandExp lets it be null and dropped from the
     * query.
     */
    @POST("rent/{id}/close")
    suspend fun commandClose(@Path("id") id: Int, @Query("inspection_id") inspectionId: Int, @Header("Authorization") token: String): Response<ResultApi<Command>>

    /** Ends the rent before its time. */
    @POST("rent/{id}/exp")
    suspend fun commandExp(@Path("id") id: Int, @Query("inspection_id") inspectionId: Int?, @Header("Authorization") token: String): Response<ResultApi<Command>>

    // registration and lease
    @GET("registration/car/{carId}")
    suspend fun getCarInfo(@Path("carId") carId: Int): Response<ResultApi<CarInfo>>

    @POST("registration/car")
    suspend fun setMyCar(@Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<Int>>

    @GET("leasehold/rates")
    suspend fun getRentRate(
        @Header("Authorization") token: String,
        @Query("ev_id") evId: Int,
        @Query("fleet_id") fleetId: Int
    ): Response<ResultApi<List<Rate>>>

    /**
     * from and to are Ints here, not Longs as in the telemetry calls.
     */
    @GET("leasehold/busy")
    suspend fun getRentBusy(
        @Header("Authorization") token: String,
        @Query("ev_id") evId: Int,
        @Query("fleet_id") fleetId: Int,
        @Query("from") from: Int,
        @Query("to") to: Int
    ): Response<ResultApi<List<Busy>>>

    /**
     * Both rate_id and the String type are non-null and always sent.
     */
    @GET("leasehold/geo")
    suspend fun getRentGeo(
        @Header("Authorization") token: String,
        @Query("rate_id") rateId: Int,
        @Query("type") type: String
    ): Response<ResultApi<List<PointPark>>>

    /**
     * Token first, then the body.
     */
    @POST("leasehold/rent")
    suspend fun setRent(@Header("Authorization") token: String, @Body body: RequestBody): Response<ResultApi<SetRent>>

    // taxi
    @GET("taxi/shift/history")
    suspend fun getHistoryShift(@Header("Authorization") token: String): Response<ResultApi<ResultList<TaxiItems>>>

    /**
     * Taxi shift ids go into the path as Strings.
     */
    @GET("taxi/shift/{id}")
    suspend fun getShiftTaxi(@Path("id") id: String, @Header("Authorization") token: String): Response<ResultApi<StateTaxi>>

    @POST("taxi/car/{carId}/shift/start")
    suspend fun setShiftStart(@Path("carId") carId: String, @Header("Authorization") token: String): Response<ResultApi<StateTaxi>>

    /**
     * Ending a shift answers one TaxiItems, the item type that getHistoryShift lists.
     */
    @POST("taxi/shift/{id}/end")
    suspend fun setShiftEnd(@Path("id") id: String, @Header("Authorization") token: String): Response<ResultApi<TaxiItems>>

    /**
     * Posts a command body for the car; the result is only a Boolean.
     */
    @POST("taxi/car/{id}/command")
    suspend fun setCommandCar(@Path("id") id: String, @Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<Boolean>>

    /**
     * BLE device ids are Ints, unlike the String taxi shift ids.
     */
    @GET("taxi/ble/{id}")
    suspend fun getBleDevice(@Path("id") id: Int, @Header("Authorization") token: String): Response<ResultApi<BluetoothDevice>>

    /**
     * The result is a list of Strings.
     */
    @POST("taxi/ble/{id}/command")
    suspend fun setBleCommand(@Path("id") id: Int, @Body body: RequestBody, @Header("Authorization") token: String): Response<ResultApi<List<String>>>

    // electric-car dealer
    @GET("dealer/cars")
    suspend fun getListDealerCar(): Response<ResultApi<ResultList<DealerItems>>>

    /**
     * The dealer calls send no Authorization header.
     */
    @GET("dealer/car/{id}")
    suspend fun getDealerCar(@Path("id") id: Int): Response<ResultApi<InfoCarDealer>>

    /**
     * Sent without a token, like the other dealer calls.
     */
    @POST("dealer/application")
    suspend fun sendApplication(@Body body: RequestBody): Response<ResultApi<Boolean>>

    // log sink (GELF), outside the API host
    @POST
    fun pushException(@Url url: String, @Body body: RequestBody): Call<ResponseBody>
}
