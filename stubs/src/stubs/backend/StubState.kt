// Stand-in for the app's back end (not the real service), for the tests and the start command:
// its data file and the in-memory state that the requests build up.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse

/**
 * stubs/data.json, from the test class path, or else from the file under the working directory;
 * "{server}" in it becomes the stand-in's own URL, and "{now}", "{now+N}", "{now-N}" the time in epoch
 * seconds (N seconds later or earlier).
 */
internal object StubData {
    fun load(baseUrl: String): JsonObject {
        val text = StubData::class.java.getResourceAsStream("/stubs/data.json")?.use { it.reader().readText() }
            ?: File("stubs/data.json").readText()
        val now = System.currentTimeMillis() / 1000
        val timed = Regex("\"\\{now([+-]\\d+)?}\"").replace(text) { (now + (it.groupValues[1].ifEmpty { "0" }).toLong()).toString() }
        return JsonParser.parseString(timed.replace("{server}", baseUrl)).asJsonObject
    }
}

/** An object the requests made ([json] is what the app gets), with what the stand-in keeps aside. */
internal class Live(val json: JsonObject, val ocpi: Boolean = false, val connectorId: Int = 0) {
    var polls = 0
    var reservationId: Int? = null
}

/** A canned error answer for the next call under a path (BackendStub.failNext). */
internal class Failure(val path: String, val response: MockResponse)

/**
 * Everything the stand-in knows: the data file's sections (changed in place by the requests) plus
 * tokens, sessions and other objects made by the requests. Calls come one at a time (synchronized).
 */
internal class StubState(val data: JsonObject, val baseUrl: String) {
    val failures: MutableList<Failure> = CopyOnWriteArrayList()
    @Volatile var hardUpdate: String? = null
    @Volatile var nextPaymentPaid = false

    private val access = mutableSetOf<String>()
    private val refresh = mutableSetOf<String>()
    val smsSent = mutableSetOf<String>()
    private var counter = 1000

    /** Charging sessions, reservations and swap operations made by the requests. */
    val sessions = mutableListOf<Live>()
    val reservations = mutableListOf<Live>()
    val swaps = mutableListOf<Live>()
    val carFunctions = mutableMapOf<Int, JsonObject>()
    val deletedTimeline = mutableMapOf<Int, MutableList<LongRange>>()

    fun nextId(): Int = ++counter

    /** A new token pair: (access, refresh, expiry in epoch seconds). */
    fun issueTokens(): Triple<String, String, Long> {
        val n = nextId()
        val pair = Triple("access-$n-${System.nanoTime()}", "refresh-$n-${System.nanoTime()}", now() + 3600)
        access += pair.first
        refresh += pair.second
        return pair
    }

    fun isValidAccess(token: String?) = token != null && token in access

    fun useRefresh(token: String?): Boolean = token != null && refresh.remove(token)

    fun expireAccessTokens() = access.clear()

    fun signOut(accessToken: String?, refreshToken: String?) {
        access.remove(accessToken)
        refresh.remove(refreshToken)
    }

    fun signOutAll() {
        access.clear()
        refresh.clear()
    }

    /** A section of the data file. */
    fun obj(name: String): JsonObject = data.getAsJsonObject(name)
    fun arr(name: String): JsonArray = data.getAsJsonArray(name)

    /** The element of a section (a list of objects with "id") whose id is [id], or null. */
    fun byId(name: String, id: Any): JsonObject? = byId(arr(name), id)

    fun sensors(carId: Int): JsonObject? = obj("sensors").getAsJsonObject(carId.toString())

    companion object {
        fun now() = System.currentTimeMillis() / 1000
        fun byId(list: JsonArray, id: Any): JsonObject? =
            list.map { it.asJsonObject }.firstOrNull { it.get("id")?.asString == id.toString() }

        fun copy(e: JsonElement): JsonObject = e.deepCopy().asJsonObject
    }
}
