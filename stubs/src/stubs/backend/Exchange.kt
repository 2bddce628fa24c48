// Stand-in for the app's back end (not the real service), for the tests and the start command:
// one request as the routes read it, and the answers they give.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

internal const val API = "/mobile/v1/"

/** Thrown by a route to answer at once (an error, a 401). */
internal class Answer(val response: MockResponse) : RuntimeException(null, null, false, false)

internal val gson = Gson()

/** {"result": payload} with status 200. */
internal fun ok(payload: Any?): MockResponse {
    val result = payload as? JsonElement ?: if (payload == null) JsonNull.INSTANCE else gson.toJsonTree(payload)
    return MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json")
        .setBody(JsonObject().apply { add("result", result) }.toString())
}

/** The back end's error body: message as one text, or as a list when [listFormat]. */
internal fun errorResponse(
    status: Int,
    code: String,
    messages: List<String>,
    messageId: String? = null,
    type: String? = null,
    listFormat: Boolean = messages.size > 1,
    title: String? = null,
): MockResponse {
    val error = JsonObject().apply {
        addProperty("code", code)
        addProperty("title", title)
        addProperty("messageId", messageId)
        if (listFormat) add("message", gson.toJsonTree(messages)) else addProperty("message", messages.firstOrNull() ?: "")
        addProperty("type", type)
    }
    return MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
        .setBody(gson.toJson(JsonObject().apply { add("error", error) }))
}

internal fun fail(status: Int, code: String, message: String): Nothing =
    throw Answer(errorResponse(status, code, listOf(message)))

internal fun notFound(what: String): Nothing = fail(404, "not_found", "$what not found")

/** One request: method, path segments under /mobile/v1/, query, JSON body, bearer token. */
internal class Exchange(val request: RecordedRequest) {
    val method: String = request.method ?: "GET"
    val path: String = request.requestUrl?.encodedPath ?: "/"
    val apiPath: String = path.removePrefix(API)
    private val segments = apiPath.split('/').filter { it.isNotEmpty() }
    private val params = mutableMapOf<String, String>()

    /** The bearer token (the app also sends the bare token on logout). */
    val token: String? = request.getHeader("Authorization")?.removePrefix("Bearer")?.trim()?.ifEmpty { null }

    val body: JsonObject by lazy {
        val text = request.body.clone().readUtf8()
        runCatching { JsonParser.parseString(text).asJsonObject }.getOrDefault(JsonObject())
    }

    /** True when the request is [m] on [pattern] ("car/{id}/info"); {name} parts fill the params. */
    fun on(m: String, pattern: String): Boolean {
        if (m != method || !path.startsWith(API)) return false
        val parts = pattern.split('/')
        if (parts.size != segments.size) return false
        val found = mutableMapOf<String, String>()
        for ((p, s) in parts.zip(segments)) {
            if (p.startsWith("{")) found[p.trim('{', '}')] = s else if (p != s) return false
        }
        params.clear()
        params.putAll(found)
        return true
    }

    fun p(name: String): String = params.getValue(name)
    fun int(name: String): Int = p(name).toIntOrNull() ?: notFound(name)
    fun query(name: String): String? = request.requestUrl?.queryParameter(name)

    fun str(key: String): String? = body.get(key)?.takeUnless { it.isJsonNull }?.asString
    fun bodyInt(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()
}
