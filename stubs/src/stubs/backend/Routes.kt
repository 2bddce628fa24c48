// Stand-in for the app's back end (not the real service), for the tests and the start command:
// the routes of the app's BasicApiService (under /mobile/v1/), the car socket and the pages of the
// billing stand-in. Each answer is {"result": <payload>} in the shape of the declared result type.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.backend.StubState.Companion.byId
import stubs.backend.StubState.Companion.copy
import stubs.backend.StubState.Companion.now

internal object Routes : Dispatcher() {

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        val x = Exchange(request)
        val s = BackendStub.state
        BackendStub.requests += "${x.method} ${x.apiPath}"
        val response = try {
            s.failures.firstOrNull { x.path.startsWith(API) && x.apiPath.startsWith(it.path) }?.let {
                s.failures.remove(it)
                throw Answer(it.response)
            }
            route(x, s)
        } catch (a: Answer) {
            a.response
        } catch (e: RuntimeException) {
            errorResponse(500, "server_error", listOf(e.toString()))
        }
        s.hardUpdate?.let { response.setHeader("app-android-hard-update", it) }
        response
    }

    private fun route(x: Exchange, s: StubState): MockResponse {
        // outside the API: the car socket, the billing stand-in's pages, the maps' Directions
        if (!x.path.startsWith(API)) return when {
            x.path.matches(Regex("/car/\\d+")) -> CarSocket.upgrade(x, s)
            x.path == "/maps/api/directions/json" -> Directions.route(x)
            x.path.startsWith("/pay/") || x.path.startsWith("/card/") -> page(x)
            else -> notFound(x.path)
        }
        return when {
            // app
            x.on("GET", "app/config") -> ok(s.obj("appConfig"))
            x.on("GET", "app/state") -> ok(appState(s.also { auth(x, it) }))
            x.on("POST", "app/rating") -> ok(JsonObject().also { auth(x, s) })

            // auth: any phone gets the SMS; the code is the data file's account.smsCode
            x.on("POST", "auth/sms") -> {
                val phone = x.str("phone") ?: fail(400, "phone_required", "Enter the phone number")
                s.smsSent += phone
                ok(true)
            }
            x.on("POST", "auth/login") -> {
                val phone = x.str("phone")
                if (phone == null || phone !in s.smsSent) fail(400, "sms_not_sent", "Request a code first")
                if (x.str("code") != s.obj("account").get("smsCode").asString) fail(400, "wrong_code", "Wrong code")
                ok(tokens(s))
            }
            x.on("POST", "auth/refresh") -> {
                if (!s.useRefresh(x.str("refresh_token"))) throw Answer(unauthorized())
                ok(tokens(s))
            }
            x.on("POST", "auth/logout") -> {
                auth(x, s)
                s.signOut(x.token, x.str("refresh_token"))
                ok(true)
            }

            // user and wallet
            x.on("GET", "user") -> ok(s.arr("user").also { auth(x, s) })
            x.on("POST", "user") -> {
                auth(x, s)
                for ((key, value) in x.body.entrySet()) {
                    val prop = s.arr("user").map { it.asJsonObject }.firstOrNull { it.get("code").asString == key }
                        ?: JsonObject().also { it.addProperty("code", key); s.arr("user").add(it) }
                    // the app sends the birthdate as yyyy-MM-dd and reads it as dd.MM.yyyy
                    prop.add("value", if (key != "birthdate") value else
                        JsonPrimitive(LocalDate.parse(value.asString).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))))
                }
                ok(s.arr("user"))
            }
            x.on("POST", "user/delete") -> {
                auth(x, s)
                s.signOutAll()
                ok(true)
            }
            x.on("GET", "user/cars") -> ok(s.arr("userCars").also { auth(x, s) })
            x.on("POST", "user/cars/favorite") -> {
                auth(x, s)
                val carId = x.bodyInt("car_id") ?: fail(400, "car_required", "Choose a car")
                s.byId("userCars", carId) ?: notFound("car")
                s.arr("userCars").forEach { it.asJsonObject.addProperty("favorite", it.asJsonObject.get("id").asInt == carId) }
                ok(true)
            }
            x.on("GET", "user/messages") -> ok(s.obj("messages").also { auth(x, s) })
            x.on("POST", "user/push-token") -> ok(true)
            x.on("GET", "user/balance") -> ok(s.obj("balance").also { auth(x, s) })
            x.on("POST", "user/balance/payment") -> payment(x, s)
            x.on("GET", "user/payments") -> {
                auth(x, s)
                val from = x.query("date_from")?.toLongOrNull() ?: Long.MIN_VALUE
                val to = x.query("date_to")?.toLongOrNull() ?: Long.MAX_VALUE
                val items = s.arr("payments").filter { it.asJsonObject.get("at").asLong.let { at -> at in from..to } }
                ok(JsonObject().apply { add("history", JsonArray().also { a -> items.forEach(a::add) }) })
            }
            x.on("POST", "user/card/default") -> {
                auth(x, s)
                val card = card(x, s)
                cards(s).forEach { it.asJsonObject.addProperty("isDefault", it === card) }
                ok(JsonObject())
            }
            x.on("POST", "user/card/delete") -> {
                auth(x, s)
                cards(s).remove(card(x, s))
                ok(JsonObject())
            }

            // charging map and locations (the token is optional on the public ones)
            x.on("GET", "charging/list") -> ok(points(x, s, "chargingPoints"))
            x.on("GET", "charging/ocpi/list") -> ok(points(x, s, "ocpiPoints"))
            x.on("GET", "charging/public") -> ok(points(x, s, "publicPoints"))
            x.on("GET", "charging/public/{id}") -> ok(optionalAuth(x, s).let { s.byId("publicStations", x.int("id")) ?: notFound("station") })
            x.on("GET", "charging/filters") -> ok(s.arr("filters"))
            x.on("GET", "charging/rates") -> ok(s.arr("rates").also { auth(x, s) })
            x.on("GET", "charging/location/{id}") || x.on("GET", "charging/location/{id}/old") ->
                ok(location(x, s, "locations"))
            x.on("GET", "charging/ocpi/location/{id}") || x.on("GET", "charging/ocpi/location/{id}/old") ->
                ok(location(x, s, "ocpiLocations"))
            x.on("POST", "charging/station/{stationId}/gate/{gateId}/open") -> {
                auth(x, s)
                ok(JsonObject().apply { addProperty("id", x.int("gateId")) })
            }

            // charging sessions
            x.on("POST", "charging/session/start") -> {
                // a taxi booking's id stands for the connector it holds (BookingChargingActivity)
                s.byId("bookings", x.bodyInt("connector_id") ?: 0)?.let { x.body.add("connector_id", it.get("connectorId")); s.arr("bookings").remove(it) }
                ok(Charging.start(x, s, auth(x, s), ocpi = false).let { id(it) })
            }
            x.on("GET", "charging/session/{connector}") -> ok(Charging.poll(s, auth(x, s), x.int("connector"), ocpi = false))
            x.on("POST", "charging/session/{connector}/limits") -> ok(Charging.limits(x, s, auth(x, s), x.int("connector")))
            x.on("POST", "charging/session/stop") -> {
                val id = x.bodyInt("session_id") ?: fail(400, "session_required", "No session")
                // releasing a taxi booking (its id is sent as the session's) ends it
                val booking = s.byId("bookings", id)?.also { auth(x, s); s.arr("bookings").remove(it) }
                ok(id(booking ?: Charging.stop(s, auth(x, s), id, ocpi = false)))
            }
            x.on("POST", "charging/ocpi/session/start") -> {
                // a roaming booking's id stands for the connector it holds (BookingOcpiChargingActivity)
                s.byId("ocpiBookings", x.bodyInt("connector_id") ?: 0)?.let { x.body.add("connector_id", it.get("connectorId")); s.arr("ocpiBookings").remove(it) }
                ok(Charging.start(x, s, auth(x, s), ocpi = true))
            }
            x.on("GET", "charging/ocpi/session/{connector}") -> ok(Charging.poll(s, auth(x, s), x.int("connector"), ocpi = true))
            x.on("POST", "charging/ocpi/session/{connector}/stop") -> {
                val id = x.bodyInt("session_id") ?: x.bodyInt("connecor_id") ?: x.int("connector")
                // releasing a roaming booking (its id is sent as the session's) ends it
                val booking = s.byId("ocpiBookings", x.int("connector"))?.also { auth(x, s); s.arr("ocpiBookings").remove(it) }
                ok(booking?.let { id(it) } ?: Charging.stop(s, auth(x, s), id, ocpi = true))
            }
            x.on("GET", "charging/history") -> ok(s.arr("chargingHistory").also { auth(x, s) })
            x.on("GET", "charging/ocpi/history") -> ok(s.arr("ocpiHistory").also { auth(x, s) })

            // reservations
            x.on("GET", "charging/connector/{id}/slots") -> ok(Charging.slots(s, auth(x, s), x.int("id")))
            x.on("POST", "charging/reservation") -> ok(Charging.reserve(x, s, auth(x, s)))
            x.on("GET", "charging/reservation/{id}") -> ok(Charging.booking(s, auth(x, s), x.int("id")))
            x.on("POST", "charging/reservation/{id}/cancel") -> ok(Charging.cancelReservation(s, auth(x, s), x.int("id")))

            // recommendations and taxi bookings
            x.on("GET", "charging/offer/{id}") || x.on("GET", "charging/ocpi/offer/{id}") ->
                ok(s.byId("offers", x.int("id")).also { auth(x, s) } ?: notFound("offer"))
            x.on("POST", "charging/offer/{id}/accept") || x.on("POST", "charging/ocpi/offer/{id}/accept") -> {
                auth(x, s)
                val offer = s.byId("offers", x.int("id")) ?: notFound("offer")
                s.arr("offers").remove(offer)
                ok(JsonObject().apply { addProperty("id", offer.get("bookingId")?.asInt ?: x.int("id")) })
            }
            x.on("POST", "charging/offer/{id}/cancel") || x.on("POST", "charging/ocpi/offer/{id}/cancel") -> {
                auth(x, s)
                ok(s.arr("offers").remove(s.byId("offers", x.int("id")) ?: notFound("offer")))
            }
            x.on("GET", "charging/booking/{id}") -> ok(s.byId("bookings", x.int("id")).also { auth(x, s) } ?: notFound("booking"))
            x.on("GET", "charging/ocpi/booking/{id}") -> ok(s.byId("ocpiBookings", x.int("id")).also { auth(x, s) } ?: notFound("booking"))

            // battery swap
            x.on("GET", "swapping/list") -> ok(s.arr("swappingPoints").also { optionalAuth(x, s) })
            x.on("GET", "swapping/station/{id}") -> ok(s.byId("swapStations", x.int("id")).also { auth(x, s) } ?: notFound("station"))
            x.on("GET", "swapping/ev") -> ok(s.arr("evCars").also { auth(x, s) })
            x.on("POST", "swapping/operation") -> ok(Swapping.start(x, s, auth(x, s)))
            x.on("GET", "swapping/operation/{id}") -> ok(Swapping.poll(s, auth(x, s), x.int("id")))
            x.on("POST", "swapping/operation/{id}/cancel") -> ok(Swapping.cancel(s, auth(x, s), x.int("id")))

            // cars
            x.on("GET", "cars") -> ok(s.arr("cars").map { carInfo(s, it.asJsonObject) }.also { auth(x, s) })
            x.on("POST", "cars") -> ok(Cars.add(x, s, auth(x, s)))
            x.on("POST", "cars/demo") -> {
                auth(x, s)
                val join = x.query("state") == "join"
                s.obj("appState").addProperty("demo", join)
                // joining adds the demo car to the user's cars, leaving removes it
                s.arr("cars").removeAll { it.asJsonObject.get("demo")?.asBoolean == true }
                if (join) s.arr("cars").add(copy(s.obj("demoCar")))
                ok(JsonObject())
            }
            x.on("GET", "rent/list") -> ok(s.arr("rentList").also { auth(x, s) })
            x.on("GET", "taxi/list") -> ok(s.arr("taxiList").also { auth(x, s) })
            x.on("GET", "dictionary/cars") -> ok(s.arr("dictionary").also { auth(x, s) })
            x.on("GET", "dictionary/colours") -> ok(s.arr("colours").also { auth(x, s) })
            x.on("GET", "car/{id}/info") -> ok(carInfo(s, car(x, s)))
            x.on("GET", "car/{id}/sensors") -> ok(car(x, s).let { s.sensors(x.int("id")) ?: JsonObject() })
            x.on("GET", "car/{id}/sensors/state") -> ok(sensorsState(s, car(x, s)))
            x.on("GET", "car/{id}/function") -> ok(Cars.functions(s, car(x, s)))
            x.on("POST", "car/{id}/function/{cmd}") -> ok(Cars.favorite(x, s, car(x, s)))
            x.on("GET", "car/{id}/widget") -> ok(s.obj("widgets").also { car(x, s) })
            x.on("GET", "car/{id}/modes") -> ok(JsonObject().also { car(x, s) })
            x.on("POST", "car/{id}/command/{command}") -> {
                Cars.command(s, car(x, s).get("id").asInt, x.int("command"))
                ok(JsonObject().apply { addProperty("status", true) })
            }
            x.on("POST", "car/{id}/settings/eco") -> ok(Cars.setting(x, s, car(x, s), "eco"))
            x.on("POST", "car/{id}/settings/auto-charge-akb") -> ok(Cars.setting(x, s, car(x, s), "auto_board_battery"))
            x.on("POST", "car/{id}/settings/auto-heat-battery") -> ok(Cars.setting(x, s, car(x, s), "auto_traction_battery"))
            x.on("GET", "car/{id}/telemetry/battery") -> ok(Cars.telemetry(x, s, "battery", "from", "to"))
            x.on("GET", "car/{id}/telemetry/battery-temp") -> ok(Cars.telemetry(x, s, "batteryTemp", "from", "to"))
            x.on("GET", "car/{id}/telemetry/akb") -> ok(Cars.telemetry(x, s, "akb", "from", "to"))
            x.on("GET", "car/{id}/telemetry/mileage") -> ok(Cars.telemetry(x, s, "mileage", "date_from", "date_to"))
            x.on("GET", "car/{id}/timeline") -> ok(Cars.timeline(x, s, car(x, s)))
            x.on("DELETE", "car/{id}/timeline") -> ok(Cars.deleteTimeline(x, s, car(x, s)))
            x.on("GET", "car/{id}/maintenance") -> ok(s.arr("maintenance").also { car(x, s) })
            x.on("POST", "car/{id}/maintenance") -> {
                car(x, s)
                s.arr("maintenance").add(JsonObject().apply { addProperty("id", s.nextId()); add("planned_date", x.body.get("planned_date")) })
                ok(JsonObject())
            }
            x.on("GET", "car/{id}/inspection/{type}") -> ok(s.obj("inspection").also { auth(x, s) })
            x.on("POST", "car/{id}/inspection/{type}/{exerciseId}") -> ok(Rental.photo(x, s.also { auth(x, it) }))

            // trips, roadmap, rental (BasicApiService as the view models extend it)
            x.on("GET", "car/{id}/trips") -> ok(s.arr("trips").filter { it.asJsonObject.get("carId").asInt == car(x, s).get("id").asInt })
            x.on("GET", "car/{id}/trips/{tripId}") -> ok(car(x, s).let { s.byId("trips", x.int("tripId")) ?: notFound("trip") })
            x.on("PUT", "car/{id}/trips/{tripId}") -> {
                car(x, s)
                s.arr("trips").remove(s.byId("trips", x.int("tripId")) ?: notFound("trip"))
                ok(x.int("tripId"))
            }
            x.on("GET", "car/{id}/roadmap") -> ok(s.arr("roadmap").also { auth(x, s) })
            x.on("GET", "rent/{id}") -> ok(Rental.get(s, auth(x, s), x.int("id")))
            x.on("POST", "rent/{id}/open") -> ok(Rental.move(s, auth(x, s), x.int("id"), "extended", "active"))
            x.on("POST", "rent/{id}/close") -> ok(Rental.move(s, auth(x, s), x.int("id"), "active", "extended"))
            x.on("POST", "rent/{id}/exp") -> ok(Rental.end(s, auth(x, s), x.int("id")))
            // card linking: not in BasicApiService yet (path proposed here)
            x.on("POST", "user/card/link") -> ok("${s.baseUrl}/card/link/${s.nextId()}".also { auth(x, s) })

            // registration and lease
            x.on("GET", "registration/car/{carId}") -> ok(JsonObject())
            x.on("POST", "registration/car") -> ok(s.nextId().also { auth(x, s) })
            x.on("GET", "leasehold/rates") -> ok(s.obj("leasehold").get("rates").also { auth(x, s) })
            x.on("GET", "leasehold/busy") -> ok(s.obj("leasehold").get("busy").also { auth(x, s) })
            x.on("GET", "leasehold/geo") -> ok(s.obj("leasehold").get("geo").also { auth(x, s) })
            x.on("POST", "leasehold/rent") -> ok(JsonObject().also { auth(x, s) })

            // taxi
            x.on("GET", "taxi/shift/history") -> ok(JsonObject().apply { add("items", s.arr("shiftHistory")) }.also { auth(x, s) })
            x.on("GET", "taxi/shift/{id}") -> ok(Taxi.shift(s, auth(x, s), x.p("id")))
            x.on("POST", "taxi/car/{carId}/shift/start") -> ok(Taxi.start(s, auth(x, s), x.p("carId")))
            x.on("POST", "taxi/shift/{id}/end") -> ok(Taxi.end(s, auth(x, s), x.p("id")))
            x.on("POST", "taxi/car/{id}/command") -> {
                auth(x, s)
                val car = s.arr("taxiList").firstOrNull { it.asJsonObject.get("id").asString == x.p("id") } ?: notFound("car")
                val lock = s.obj("taxiCommands").get(x.str("command") ?: "") ?: fail(400, "unknown_command", "Unknown command")
                s.sensors(car.asJsonObject.get("id").asInt)?.add("locked", lock)
                ok(true)
            }
            x.on("GET", "taxi/ble/{id}") -> ok(JsonObject().apply { addProperty("mac", "00:11:22:33:44:55") }.also { auth(x, s) })
            x.on("POST", "taxi/ble/{id}/command") -> ok(JsonArray().apply { add(x.str("command") ?: "") }.also { auth(x, s) })

            // electric-car dealer
            x.on("GET", "dealer/cars") -> ok(JsonObject().apply { add("items", s.arr("dealerCars")) })
            x.on("GET", "dealer/car/{id}") -> ok(s.byId("dealerCarInfo", x.int("id")) ?: notFound("car"))
            x.on("POST", "dealer/application") -> {
                // the app puts the country code "7" before the digits typed, so "7" alone is an empty phone
                if (x.str("phone_num")?.removePrefix("7").isNullOrBlank()) fail(400, "phone_required", "Enter the phone number")
                ok(true)
            }

            else -> notFound(x.method + " " + x.apiPath)
        }
    }

    // ---- auth

    internal fun unauthorized() = errorResponse(401, "401", listOf("Unauthorized"))

    /** The request's bearer token must be a live access token, else 401. */
    private fun auth(x: Exchange, s: StubState): String {
        if (!s.isValidAccess(x.token)) throw Answer(unauthorized())
        return x.token!!
    }

    /** Public routes: no token is fine; a token that is not live is a 401. */
    private fun optionalAuth(x: Exchange, s: StubState) {
        if (x.token != null) auth(x, s)
    }

    private fun tokens(s: StubState) = s.issueTokens().let { (access, refresh, expires) ->
        JsonObject().apply {
            addProperty("access_token", access)
            addProperty("refresh_token", refresh)
            addProperty("timestamp", expires)
        }
    }

    // ---- app and wallet

    private fun appState(s: StubState): JsonObject = copy(s.obj("appState")).apply {
        add("charging", items("items", Charging.open(s, ocpi = false).map { id(it) }))
        add("chargingRoaming", items("itemsOCPI", Charging.open(s, ocpi = true).map { id(it) }))
        add("chargingReservation", items("items", Charging.reservations(s, ocpi = false)))
        add("chargingRoamingReservation", items("items", Charging.reservations(s, ocpi = true)))
        add("swappingReservation", items("items", Swapping.reservations(s)))
    }

    private fun items(key: String, list: List<JsonElement>) =
        JsonObject().apply { add(key, JsonArray().also { a -> list.forEach(a::add) }) }

    internal fun id(o: JsonObject) = JsonObject().apply { add("id", o.get("id")) }

    private fun cards(s: StubState): JsonArray = s.obj("balance").getAsJsonArray("cards")

    private fun card(x: Exchange, s: StubState): JsonObject =
        byId(cards(s), x.bodyInt("card_id") ?: fail(400, "card_required", "Choose a card")) ?: notFound("card")

    /**
     * The billing service's stand-in: a top-up stays unpaid (the answer is the URL of a payment
     * page on this server) unless a test called BackendStub.markNextPaymentPaid().
     */
    private fun payment(x: Exchange, s: StubState): MockResponse {
        auth(x, s)
        val amount = x.str("amount")?.toDoubleOrNull() ?: fail(400, "amount_required", "Enter the amount")
        if (x.str("type") == "linked_card" && cards(s).size() == 0) fail(400, "null_card", "No card linked")
        if (!s.nextPaymentPaid) return ok("${s.baseUrl}/pay/${s.nextId()}")
        s.nextPaymentPaid = false
        val balance = s.obj("balance")
        balance.addProperty("balance", balance.get("balance").asDouble + amount)
        s.arr("payments").add(JsonObject().apply {
            addProperty("name", "Top-up")
            addProperty("description", x.str("type"))
            addProperty("date", java.time.LocalDate.now().toString())
            addProperty("value", x.str("amount"))
            addProperty("currency", "RUB")
            addProperty("receiptUrl", "${s.baseUrl}/pay/${s.nextId()}/receipt")
            addProperty("at", now())
        })
        return ok("true")
    }

    private fun page(x: Exchange): MockResponse {
        val title = if (x.path.startsWith("/pay/")) "Payment" else "Card linking"
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><body><h1>$title</h1><p>Stand-in page: nothing is paid here.</p></body></html>")
    }

    // ---- charging map

    /** A list of map points, filtered as the app asks: type (the filters' connector type ids, "1,3"), free, online. */
    private fun points(x: Exchange, s: StubState, section: String): JsonArray {
        optionalAuth(x, s)
        // the points' connectors name their type ("CCS"): the ids sent are the filters' (getFiltersCharging)
        val types = x.query("type")?.split(',')?.filter { it.isNotBlank() }.orEmpty().map { s.byId("filters", it)?.get("name")?.asString }
        return JsonArray().also { out ->
            s.arr(section).map { it.asJsonObject }.filter { p ->
                (x.query("free") != "1" || p.get("active").asBoolean) &&
                    (x.query("online") != "1" || p.get("online").asBoolean) &&
                    (types.isEmpty() || p.getAsJsonArray("connectors").any { it.asJsonObject.get("type").asString in types })
            }.forEach(out::add)
        }
    }

    /** A location, its connectors' states as the sessions and reservations leave them. */
    private fun location(x: Exchange, s: StubState, section: String): JsonObject {
        optionalAuth(x, s)
        val location = copy(s.byId(section, x.p("id")) ?: notFound("location"))
        val busy = Charging.busyConnectors(s)
        val connectors = location.getAsJsonArray("stations").flatMap { it.asJsonObject.getAsJsonArray("connectors") } +
            (location.get("ocpIconnectors")?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList())
        connectors.map { it.asJsonObject }.forEach { c -> busy[c.get("id").asInt]?.let { c.addProperty("state", it) } }
        return location
    }

    // ---- cars

    private fun car(x: Exchange, s: StubState): JsonObject {
        auth(x, s)
        return s.byId("cars", x.int("id")) ?: notFound("car")
    }

    /** Cars with its sensors summary taken from the live sensors. */
    private fun carInfo(s: StubState, car: JsonObject): JsonObject = copy(car).apply {
        val live = s.sensors(get("id").asInt) ?: return@apply
        add("sensors", JsonObject().apply {
            listOf("battery", "charging", "fuel").forEach { k -> live.get(k)?.let { add(k, it) } }
        })
    }

    /** SensorsState: the camelCase sensors, the summary the sensors screen's cards read and the car's command types. */
    private fun sensorsState(s: StubState, car: JsonObject): JsonObject = JsonObject().apply {
        val live = s.sensors(car.get("id").asInt) ?: JsonObject()
        add("sensors", camel(live))
        mapOf(
            "batteryLevel" to "battery", "exteriorTemperature" to "outside_temp", "range" to "power_reserve",
            "tripMeter" to "odometer", "voltageOnBoardNetworkPower" to "board_network_voltage"
        ).forEach { (k, v) -> live.get(v)?.let { add(k, it) } }
        add("carCommands", JsonArray().apply { car.getAsJsonArray("commands")?.forEach { add(it.asJsonObject.get("type")) } })
    }

    /** snake_case sensors (the socket's) as the camelCase object of getSensors (data.Sensors). */
    private fun camel(o: JsonObject): JsonObject = JsonObject().apply {
        for ((k, v) in o.entrySet()) add(camelName(k), v)
        add("batterTemp", o.get("battery_temp"))
        add("geo", JsonObject().apply { add("coordinates", JsonObject().apply { add("lat", o.get("lat")); add("lng", o.get("lng")) }) })
        add("boardNetworkBattery", JsonObject().apply { add("voltage", o.get("board_network_voltage")) })
    }

    internal fun camelName(k: String) = k.split('_').mapIndexed { i, w -> if (i == 0) w else w.replaceFirstChar(Char::uppercase) }.joinToString("")
}
