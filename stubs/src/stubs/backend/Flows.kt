// Stand-in for the app's back end (not the real service), for the tests and the start command:
// the objects whose state the requests move on (charging sessions, reservations, swaps, cars,
// taxi shifts).
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import stubs.backend.StubState.Companion.byId
import stubs.backend.StubState.Companion.copy
import stubs.backend.StubState.Companion.now
import java.util.Locale

private fun money(v: Double) = String.format(Locale.US, "%.2f", v)

private fun JsonArray.objects() = map { it.asJsonObject }

/**
 * Charging: a session goes starting → charging (energy, percent, duration and price grow on each
 * poll) → completed when stopped, at 100 % or at one of its limits (battery, energy, amount, time,
 * finish at), and then in the history. Status "reservation" (a booking, not a session in the app
 * state) holds the connector until a start on the same connector turns it into a session. Slot
 * reservations live until cancelled.
 */
internal object Charging {
    private const val OPEN = "starting,charging"

    /** (location, station or null for OCPI, connector) of a connector id. */
    private fun connector(s: StubState, id: Int, ocpi: Boolean): Triple<JsonObject, JsonObject?, JsonObject> {
        for (location in s.arr(if (ocpi) "ocpiLocations" else "locations").objects()) {
            for (station in location.getAsJsonArray("stations").objects())
                byId(station.getAsJsonArray("connectors"), id)?.let { return Triple(location, station, it) }
            location.get("ocpIconnectors")?.takeIf { it.isJsonArray }?.let { list -> byId(list.asJsonArray, id)?.let { return Triple(location, null, it) } }
        }
        notFound("connector")
    }

    fun open(s: StubState, ocpi: Boolean) =
        s.sessions.filter { it.ocpi == ocpi && it.json.get("status").asString in OPEN.split(',') }.map { it.json }

    /** A session by its id, its reservation's id or its connector's id (the app sends each). */
    private fun find(s: StubState, id: Int, ocpi: Boolean): Live =
        s.sessions.lastOrNull { it.ocpi == ocpi && it.json.get("id").asInt == id }
            ?: s.sessions.lastOrNull { it.ocpi == ocpi && (it.reservationId == id || it.connectorId == id) }
            ?: notFound("session")

    fun start(x: Exchange, s: StubState, token: String, ocpi: Boolean): JsonObject {
        val connectorId = x.bodyInt("connector_id") ?: fail(400, "connector_required", "Choose a connector")
        val status = x.str("status") ?: "starting"
        val held = s.sessions.lastOrNull { it.connectorId == connectorId && it.json.get("status").asString == "reservation" }
        if (held != null && status != "reservation") {
            held.json.addProperty("status", "starting")
            held.json.addProperty("started", now())
            held.json.add("currentPower", held.json.getAsJsonObject("connector").get("power"))
            return held.json
        }
        if (busyConnectors(s).containsKey(connectorId)) fail(400, "connector_busy", "The connector is busy")
        val (location, station, c) = connector(s, connectorId, ocpi)
        val power = c.get("power")?.takeUnless { it.isJsonNull }?.asDouble ?: 22.0
        val type = c.get("type")?.let { if (it.isJsonObject) it.asJsonObject.get("name") else it }
        val json = JsonObject().apply {
            addProperty("id", s.nextId())
            addProperty("status", status)
            addProperty("batteryPercentage", 20)
            addProperty("batteryPercent", 20)
            addProperty("amount", money(0.0))
            addProperty("currentPower", if (status == "reservation") 0.0 else power)
            addProperty("duration", 0)
            addProperty("price", money(0.0))
            addProperty("started", now())
            addProperty("estimatedFinishAt", now() + 3600)
            addProperty("reservationExpiresAt", now() + 900)
            add("chargingRateId", x.body.get("rate_id"))
            add("locationName", location.get("name"))
            add("stationName", station?.get("name") ?: location.get("name"))
            add("address", location.get("address"))
            add("location", JsonObject().apply { add("address", location.get("address")) })
            addProperty("invoiceLink", "${s.baseUrl}/pay/${s.nextId()}/receipt")
            add("connector", JsonObject().apply {
                addProperty("id", connectorId)
                add("name", c.get("name"))
                add("type", type)
                add("icon", c.get("icon") ?: type)
                addProperty("power", power)
            })
        }
        val live = Live(json, ocpi, connectorId)
        s.sessions += live
        if (status == "reservation") live.reservationId = reservation(s, live, now(), now() + 900, x.bodyInt("rate_id")).json.get("id").asInt
        return json
    }

    fun poll(s: StubState, token: String, id: Int, ocpi: Boolean): JsonObject {
        val live = find(s, id, ocpi)
        val json = live.json
        live.polls++
        val status = json.get("status").asString
        if (status == "starting" && live.polls >= 2) json.addProperty("status", "charging")
        if (status == "charging") {
            val percent = minOf(100, json.get("batteryPercentage").asInt + 5)
            val energy = json.get("amount").asDouble + 1.25
            json.addProperty("batteryPercentage", percent)
            json.addProperty("batteryPercent", percent)
            json.addProperty("amount", money(energy))
            json.addProperty("price", money(energy * 15))
            json.addProperty("duration", json.get("duration").asInt + 120)
            // the limits the app set (limits()): time in minutes, finish at in epoch seconds
            fun limit(key: String) = json.get(key)?.takeUnless { it.isJsonNull }?.asDouble ?: Double.MAX_VALUE
            if (percent >= minOf(100.0, limit("limitBatteryPercent")) || energy >= limit("limitEnergy") || energy * 15 >= limit("limitAmount") ||
                json.get("duration").asInt >= limit("limitTime") * 60 || now() >= limit("limitFinishAt")) finish(s, live)
        }
        return json
    }

    /** Completes a session; one that had started joins the history (SessionsHistory, SessionsOcpiHistory). */
    private fun finish(s: StubState, live: Live) {
        val json = live.json
        val started = json.get("status").asString in OPEN.split(',')
        json.addProperty("status", "completed")
        json.addProperty("currentPower", 0.0)
        if (!started) return
        val (energy, price) = json.get("amount").asString to json.get("price").asString
        s.arr(if (live.ocpi) "ocpiHistory" else "chargingHistory").add(copy(json).apply {
            addProperty("ended", now())
            mapOf("pure_perf" to energy, "kwh_h" to energy, "pure_perf_print" to "$energy kWh", "perfecatura" to price,
                "perfecatura_print" to "$price RUB", "perf_kvt_h" to money(15.0), "startedDate" to java.time.LocalDate.now().toString()
            ).forEach { (k, v) -> addProperty(k, v) }
        })
    }

    fun stop(s: StubState, token: String, id: Int, ocpi: Boolean): JsonObject {
        val live = find(s, id, ocpi)
        finish(s, live)
        live.reservationId?.let { r -> s.reservations.firstOrNull { it.json.get("id").asInt == r }?.json?.addProperty("cancelledAt", now().toString()) }
        return live.json
    }

    /** The limits body holds the limits changed ({limit_energy: 30, …}); -1 deletes one, the others stay. */
    fun limits(x: Exchange, s: StubState, token: String, id: Int): JsonObject {
        // the roaming screen sets its limits through the same call
        val json = (runCatching { find(s, id, ocpi = false) }.getOrNull() ?: find(s, id, ocpi = true)).json
        for (key in listOf("limit_battery_percent", "limit_energy", "limit_finish_at", "limit_time", "limit_amount")) {
            val value = x.body.get(key) ?: continue
            json.add(Routes.camelName(key), if (value.asInt == -1) null else value)
        }
        return json
    }

    /** Connector id → the state the location shows for it while a session or reservation holds it. */
    fun busyConnectors(s: StubState): Map<Int, String> {
        val map = mutableMapOf<Int, String>()
        s.reservations.filter { it.json.get("cancelledAt").isJsonNull }.forEach { map[it.connectorId] = "reserved" }
        s.sessions.forEach {
            when (it.json.get("status").asString) {
                "reservation" -> map[it.connectorId] = "reserved"
                "starting", "charging" -> map[it.connectorId] = "occupied"
            }
        }
        return map
    }

    fun slots(s: StubState, token: String, connectorId: Int): JsonObject {
        val (_, _, c) = connector(s, connectorId, ocpi = false)
        val first = (now() / 1800 + 1) * 1800
        val taken = s.reservations.filter { it.connectorId == connectorId && it.json.get("cancelledAt").isJsonNull }
        return JsonObject().apply {
            add("slots", JsonArray().apply {
                for (i in 0 until 8) {
                    val start = first + i * 1800
                    add(JsonObject().apply {
                        addProperty("startAt", start)
                        addProperty("finishAt", start + 1800)
                        addProperty("available", taken.none { start < it.json.get("finishAt").asLong && start + 1800 > it.json.get("startAt").asLong })
                        addProperty("elective", false)
                    })
                }
            })
            addProperty("max_slots", 4)
            addProperty("reserve_now", c.get("reservationAllowed")?.asBoolean ?: true)
        }
    }

    /** setConnectorReservation: a slot reservation {connector_id, rate_id, start_at, finish_at, …}. */
    fun reserve(x: Exchange, s: StubState, token: String): JsonObject {
        val connectorId = x.bodyInt("connector_id") ?: fail(400, "connector_required", "Choose a connector")
        val start = x.str("start_at")?.toLongOrNull() ?: fail(400, "slot_required", "Choose a time")
        val finish = x.str("finish_at")?.toLongOrNull() ?: (start + 1800)
        if (finish <= start) fail(400, "slot_required", "Choose a time")
        if (busyConnectors(s).containsKey(connectorId)) fail(400, "connector_busy", "The connector is busy")
        val live = Live(JsonObject(), false, connectorId)
        return reservation(s, live, start, finish, x.bodyInt("rate_id"), x.str("delayed_start") == "true").json
    }

    private fun reservation(s: StubState, holder: Live, start: Long, finish: Long, rateId: Int?, delayed: Boolean = false): Live {
        val (location, station, c) = connector(s, holder.connectorId, holder.ocpi)
        val json = JsonObject().apply {
            addProperty("id", s.nextId())
            addProperty("status", 1)
            addProperty("chargingSessionId", holder.json.get("id")?.asInt ?: 0)
            addProperty("chargingRateId", rateId)
            addProperty("startAt", start)
            addProperty("finishAt", finish)
            addProperty("createdAt", now())
            add("cancelledAt", null)
            add("completedAt", null)
            addProperty("opened", true)
            addProperty("success", true)
            addProperty("delayedStart", delayed)
            add("locationName", location.get("name"))
            add("stationName", station?.get("name") ?: location.get("name"))
            add("address", location.get("address"))
            add("locationAddress", location.get("address"))
            add("connector", JsonObject().apply {
                addProperty("id", holder.connectorId)
                add("name", c.get("name"))
                add("type", c.get("type")?.let { if (it.isJsonObject) it.asJsonObject.get("name") else it })
                add("icon", c.get("icon"))
                add("power", c.get("power"))
                add("stationAddress", location.get("address"))
            })
        }
        return Live(json, holder.ocpi, holder.connectorId).also { s.reservations += it }
    }

    fun booking(s: StubState, token: String, id: Int): JsonObject =
        s.reservations.firstOrNull { it.json.get("id").asInt == id }?.json ?: notFound("reservation")

    fun cancelReservation(s: StubState, token: String, id: Int): JsonObject {
        val json = booking(s, token, id)
        json.addProperty("cancelledAt", now().toString())
        s.sessions.filter { it.reservationId == id && it.json.get("status").asString == "reservation" }.forEach { finish(s, it) }
        return json
    }

    /** The app state's reservation items (StateApp.ChargingReservation.Items). */
    fun reservations(s: StubState, ocpi: Boolean): List<JsonElement> =
        s.reservations.filter { it.ocpi == ocpi && it.json.get("cancelledAt").isJsonNull }
            .filter { r -> s.sessions.none { it.reservationId == r.json.get("id").asInt && it.json.get("status").asString != "reservation" } }
            .map { r ->
                val j = r.json
                JsonObject().apply {
                    add("id", j.get("id"))
                    addProperty("sessionId", j.get("chargingSessionId").asInt.takeIf { it != 0 })
                    add("reservedAt", j.get("createdAt"))
                    add("startAt", j.get("startAt"))
                    add("started", null)
                    addProperty("duration", j.get("finishAt").asLong - j.get("startAt").asLong)
                    add("reservationExpiresAt", j.get("finishAt"))
                    addProperty("reservationTimeLeft", maxOf(0L, j.get("finishAt").asLong - now()))
                    add("chargingRateId", j.get("chargingRateId"))
                    add("connector", copy(j.get("connector")).apply { if (has("power")) addProperty("power", get("power").asString) })
                    add("location", JsonObject().apply { add("address", j.get("address")) })
                }
            }
}

/** Swap operations: reservation → pending (a start) → active → completed on later polls; or canceled. */
internal object Swapping {
    fun start(x: Exchange, s: StubState, token: String): JsonObject {
        val target = x.str("target_state") ?: "pending"
        val reserved = s.swaps.lastOrNull { it.json.get("state").asString == "reservation" }
        if (reserved != null && target == "pending") {
            reserved.json.addProperty("state", "pending")
            return reserved.json
        }
        val stationId = x.bodyInt("station_id") ?: fail(400, "station_required", "Choose a station")
        // the app sends the id of a bay (the location's stations[]) or of the location
        val station = s.arr("swapStations").objects().firstOrNull { l -> l.getAsJsonArray("stations").objects().any { it.get("id").asInt == stationId } }
            ?: s.byId("swapStations", stationId) ?: notFound("station")
        if ((x.bodyInt("car_id") ?: 0) == 0) fail(400, "car_required", "Choose a car")
        val json = JsonObject().apply {
            addProperty("id", s.nextId())
            addProperty("state", target)
            addProperty("energy", "0")
            addProperty("startedAt", now())
            add("finishedAt", null)
            // out: the battery taken out of the car (known at once); in: the one put in (at completion)
            addProperty("outSoc", 15)
            add("inSoc", null)
            addProperty("outEnergyCapacity", "1.9")
            add("inEnergyCapacity", null)
            add("swappingLocationName", station.get("name"))
            add("swappingLocationAddress", station.get("address"))
            add("detailAmount", JsonArray())
            add("swappingLocationImages", station.get("images"))
        }
        s.swaps += Live(json)
        return json
    }

    private fun find(s: StubState, id: Int) = s.swaps.firstOrNull { it.json.get("id").asInt == id } ?: notFound("operation")

    /** The reservations held (app state's swappingReservation), with the seconds left of their 15 minutes. */
    fun reservations(s: StubState): List<JsonObject> = s.swaps.map { it.json }.filter { it.get("state").asString == "reservation" }
        .map { copy(it).apply { addProperty("reservationTimeLeft", maxOf(0L, it.get("startedAt").asLong + 900 - now())) } }

    fun poll(s: StubState, token: String, id: Int): JsonObject {
        val live = find(s, id)
        val json = live.json
        if (json.get("state").asString in setOf("pending", "active")) live.polls++
        when {
            json.get("state").asString == "pending" && live.polls >= 2 -> json.addProperty("state", "active")
            json.get("state").asString == "active" && live.polls >= 3 -> json.apply {
                addProperty("state", "completed")
                addProperty("finishedAt", now())
                addProperty("inSoc", 95)
                addProperty("inEnergyCapacity", "9.6")
                addProperty("energy", "7.7")
                add("detailAmount", JsonArray().apply {
                    add(JsonObject().apply { addProperty("name", "Swap"); add("amount", JsonObject().apply { addProperty("value", "450.00") }) })
                })
            }
        }
        return json
    }

    fun cancel(s: StubState, token: String, id: Int): JsonObject {
        val json = find(s, id).json
        if (json.get("state").asString == "completed") fail(400, "operation_completed", "The swap is already completed")
        json.addProperty("state", "canceled")
        return json
    }
}

/** The user's cars: commands change the live sensors (pushed to the car socket), settings, charts. */
internal object Cars {
    fun add(x: Exchange, s: StubState, token: String): Int {
        val vin = x.str("vin")?.takeIf { it.isNotBlank() } ?: fail(400, "vin_required", "Enter the VIN")
        val dict = x.bodyInt("car")?.let { s.byId("dictionary", it) }
        val draft = x.body.getAsJsonObject("draft")
        if (dict == null && draft?.get("auto")?.asString.isNullOrBlank()) fail(400, "brand_required", "Choose the brand")
        val id = s.nextId()
        val car = JsonObject().apply {
            addProperty("id", id)
            add("brand", dict?.get("brand") ?: draft?.get("auto"))
            add("model", dict?.get("model") ?: draft?.get("model"))
            add("modification", dict?.get("modification") ?: draft?.get("modification"))
            add("numberplate", x.body.get("number"))
            addProperty("vin", vin)
            add("dictionaryId", dict?.get("id"))
            addProperty("owned", true)
            add("commands", JsonArray())
        }
        s.arr("cars").add(car)
        s.arr("userCars").add(copy(car).apply { addProperty("favorite", false); addProperty("withTelemetry", false) })
        return id
    }

    fun functions(s: StubState, car: JsonObject): JsonObject =
        s.carFunctions.getOrPut(car.get("id").asInt) { copy(s.obj("functions")) }

    /** car/{id}/function/{cmd} with {favorite}: marks one function. */
    fun favorite(x: Exchange, s: StubState, car: JsonObject): JsonObject {
        val functions = functions(s, car)
        val item = byId(functions.getAsJsonArray("items"), x.int("cmd")) ?: notFound("function")
        item.addProperty("favorite", x.str("favorite") == "true")
        return functions
    }

    /** Applies [command] to the car's sensors (data file: commands, {"step": n} adds n; others change nothing); false: no such car. */
    fun command(s: StubState, carId: Int, command: Int): Boolean {
        val sensors = s.sensors(carId) ?: return false
        s.obj("commands").getAsJsonObject(command.toString())?.entrySet()?.forEach { (k, v) ->
            sensors.add(k, if (v.isJsonObject) JsonPrimitive(sensors.get(k).asInt + v.asJsonObject.get("step").asInt) else v)
        }
        CarSocket.push(carId)
        return true
    }

    fun setting(x: Exchange, s: StubState, car: JsonObject, key: String): JsonObject {
        car.add(key, x.body.get("state"))
        return JsonObject()
    }

    /** Seconds from a query value sent as seconds or milliseconds. */
    private fun seconds(v: String?): Long? = v?.toLongOrNull()?.let { if (it > 100_000_000_000L) it / 1000 else it }

    /** The data file's chart values, spread evenly over the asked period. */
    fun telemetry(x: Exchange, s: StubState, key: String, fromKey: String, toKey: String): JsonArray {
        byId(s.arr("cars"), x.p("id")) ?: notFound("car")
        val values = s.obj("telemetry").getAsJsonArray(key)
        val to = seconds(x.query(toKey)) ?: now()
        val from = seconds(x.query(fromKey)) ?: (to - 7 * 86400)
        val step = if (values.size() > 1) (to - from) / (values.size() - 1) else 0
        return JsonArray().apply {
            values.forEachIndexed { i, v ->
                add(JsonObject().apply { addProperty("time", from + i * step); add("value", v) })
            }
        }
    }

    /** The data file's track, offset from the asked day's start; deleted periods are left out. */
    fun timeline(x: Exchange, s: StubState, car: JsonObject): JsonArray {
        val from = seconds(x.query("date_from")) ?: (now() / 86400 * 86400)
        val to = seconds(x.query("date_to")) ?: (from + 86400)
        val deleted = s.deletedTimeline[car.get("id").asInt].orEmpty()
        return JsonArray().apply {
            s.arr("timeline").objects().forEach { p ->
                val time = from + p.get("offset").asLong
                if (time <= to && deleted.none { time in it }) add(copy(p).apply { remove("offset"); addProperty("time", time) })
            }
        }
    }

    fun deleteTimeline(x: Exchange, s: StubState, car: JsonObject): Boolean {
        val from = seconds(x.query("date_from")) ?: Long.MIN_VALUE
        val to = seconds(x.query("date_to")) ?: Long.MAX_VALUE
        s.deletedTimeline.getOrPut(car.get("id").asInt) { mutableListOf() } += from..to
        return true
    }
}

/** Taxi shifts: scheduled → started (setShiftStart on the shift's car) → closed (setShiftEnd). */
internal object Taxi {
    fun shift(s: StubState, token: String, id: String): JsonObject = s.byId("shifts", id) ?: notFound("shift")

    fun start(s: StubState, token: String, carId: String): JsonObject {
        val shift = s.arr("shifts").objects().firstOrNull { (it.get("carId").asString == carId || it.get("id").asString == carId) && it.get("state").asString == "scheduled" }
            ?: fail(400, "no_shift", "No shift is scheduled for this car")
        shift.addProperty("state", "started")
        return shift
    }

    fun end(s: StubState, token: String, id: String): JsonObject {
        val shift = shift(s, token, id)
        if (shift.get("state").asString != "started") fail(400, "shift_not_started", "The shift has not started")
        shift.addProperty("state", "closed")
        val item = JsonObject().apply { add("id", shift.get("id")); add("parameters", shift.get("parameters")) }
        s.arr("shiftHistory").add(item)
        return item
    }
}

/**
 * A rental: rented → active once a photo of its "rent" inspection is in → extended (open) ⇄ active
 * (close) → completed (exp: ended early); secondsToEnd and endedSoon follow the clock.
 */
internal object Rental {
    fun get(s: StubState, token: String, id: Int): JsonObject {
        val rent = s.byId("rents", id) ?: notFound("rent")
        val params = rent.getAsJsonObject("params")
        val left = if (params.get("status").asString == "completed") 0 else maxOf(0, params.get("endDate").asLong - now())
        params.addProperty("secondsToEnd", left)
        params.addProperty("endedSoon", left in 1..3600)
        return rent
    }

    fun move(s: StubState, token: String, id: Int, to: String, from: String): JsonObject {
        val rent = get(s, token, id)
        val status = rent.getAsJsonObject("params").get("status").asString
        if (status != from) fail(400, "rent_state", "Not possible while the rent is $status")
        rent.getAsJsonObject("params").addProperty("status", to)
        return JsonObject().apply { addProperty("status", true) }
    }

    fun end(s: StubState, token: String, id: Int): JsonObject {
        val rent = get(s, token, id)
        val params = rent.getAsJsonObject("params")
        if (params.get("status").asString == "completed") fail(400, "rent_state", "The rent has ended")
        params.addProperty("status", "completed")
        params.addProperty("endDate", now())
        params.addProperty("secondsToEnd", 0)
        return JsonObject().apply { addProperty("status", true) }
    }

    /** An inspection photo: the inspection is done; for the "rent" one, rental {id} becomes active. */
    fun photo(x: Exchange, s: StubState): Boolean {
        s.obj("inspection").addProperty("status", "done")
        val params = s.byId("rents", x.int("id"))?.getAsJsonObject("params")
        if (x.p("type") == "rent" && params?.get("status")?.asString == "rented") params.addProperty("status", "active")
        return true
    }
}
