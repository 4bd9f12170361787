// Backend stand-in: the in-memory store (tables of JSON objects under ids it assigns), the JSON and
// request helpers, and the per-club permission checks the routes share.
package stubs.backend

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.withCharset
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.contentType
import io.ktor.server.request.receiveChannel
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.util.AttributeKey
import io.ktor.utils.io.toByteArray
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class HttpError(val status: HttpStatusCode, override val message: String) : RuntimeException(message)

internal fun fail(status: Int, message: String): Nothing = throw HttpError(HttpStatusCode.fromValue(status), message)

internal val UserKey = AttributeKey<JsonObject>("backendUser")

// ---------- JSON helpers ----------

internal fun js(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is String -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to js(it.value) })
    is Iterable<*> -> JsonArray(v.map(::js))
    is Array<*> -> JsonArray(v.map(::js))
    else -> JsonPrimitive(v.toString())
}

internal fun obj(vararg p: Pair<String, Any?>) = JsonObject(p.associate { it.first to js(it.second) })

internal operator fun JsonObject.plus(other: Map<String, Any?>): JsonObject =
    JsonObject(LinkedHashMap<String, JsonElement>(this).apply { other.forEach { (k, v) -> put(k, js(v)) } })

internal fun JsonObject.prim(k: String) = (this[k] as? JsonPrimitive)?.takeUnless { it is JsonNull }
internal fun JsonObject.s(k: String): String? = prim(k)?.contentOrNull
internal fun JsonObject.i(k: String): Int? = prim(k)?.let { it.contentOrNull?.toIntOrNull() ?: it.doubleOrNull?.toInt() }
internal fun JsonObject.d(k: String): Double? = prim(k)?.let { it.doubleOrNull ?: it.contentOrNull?.toDoubleOrNull() }
internal fun JsonObject.b(k: String): Boolean? = prim(k)?.let { it.booleanOrNull ?: it.contentOrNull?.let { c -> c == "1" } }
internal fun JsonObject.o(k: String): JsonObject? = this[k] as? JsonObject
internal fun JsonObject.a(k: String): List<JsonElement> = (this[k] as? JsonArray).orEmpty()
internal fun JsonObject.ints(k: String): List<Int> = a(k).mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.toIntOrNull() }
/** Keeps only [keys] that are present (and not null) in this object: the fields a patch body sets. */
internal fun JsonObject.pick(vararg keys: String): Map<String, JsonElement> = keys.mapNotNull { k -> this[k]?.takeUnless { it is JsonNull }?.let { k to it } }.toMap()

/** JSON to plain Java maps/lists, as netty-socketio (Jackson) sends them. */
internal fun toPlain(e: JsonElement?): Any? = when (e) {
    null, JsonNull -> null
    is JsonObject -> e.mapValues { toPlain(it.value) }
    is JsonArray -> e.map { toPlain(it) }
    is JsonPrimitive -> if (e.isString) e.content else e.booleanOrNull ?: e.content.toLongOrNull() ?: e.doubleOrNull
}

internal fun now(): String = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
internal fun today(): String = LocalDate.now().toString()

// ---------- store ----------

/**
 * One collection of JSON rows under ids it assigns. The server's threads and a test use it at once:
 * each call holds its lock, and the row filters run on a copy, outside it.
 */
class Table {
    val rows = LinkedHashMap<Int, JsonObject>()
    private var next = 1

    @Synchronized fun add(fields: Map<String, Any?>): JsonObject {
        val id = next++
        val row = obj("id" to id) + fields
        rows[id] = row
        return row
    }
    @Synchronized operator fun get(id: Int?): JsonObject? = rows[id]
    @Synchronized fun update(id: Int, fields: Map<String, Any?>): JsonObject? = rows[id]?.let { (it + fields).also { r -> rows[id] = r } }
    @Synchronized fun remove(id: Int?): JsonObject? = rows.remove(id)
    @Synchronized fun all(): List<JsonObject> = rows.values.toList()
    fun where(pred: (JsonObject) -> Boolean): List<JsonObject> = all().filter(pred)
    fun first(pred: (JsonObject) -> Boolean): JsonObject? = all().firstOrNull(pred)
    fun removeWhere(pred: (JsonObject) -> Boolean): Int = all().filter(pred).onEach { remove(it.i("id")) }.size
}

class Db {
    private val tables = ConcurrentHashMap<String, Table>()
    /** Uploaded files: bytes by file id (rows of table "files" hold name and mime type). */
    val blobs = ConcurrentHashMap<Int, ByteArray>()
    val tokens = ConcurrentHashMap<String, Int>()
    internal var emitter: (Int, String, JsonObject) -> Unit = { _, _, _ -> }

    fun t(name: String): Table = tables.getOrPut(name) { Table() }

    /** Sends [event] to the socket.io room of [clubId]. */
    fun emit(clubId: Int?, event: String, payload: Map<String, Any?> = emptyMap()) {
        if (clubId == null) return
        runCatching { emitter(clubId, event, obj("clubId" to clubId) + payload) }
    }

    fun userByEmail(email: String): JsonObject? = t("users").first { it.s("email").equals(email.trim(), ignoreCase = true) }

    fun newToken(userId: Int): String = UUID.randomUUID().toString().also { tokens[it] = userId }

    /** The user of headers authcode+userid (or Authorization: Bearer, as ApiClient sends it). */
    fun authenticate(h: Headers): JsonObject? {
        val token = h["authcode"] ?: h["Authorization"]?.removePrefix("Bearer ")?.trim() ?: return null
        val user = t("users")[tokens[token]] ?: return null
        val claimed = h["userid"]
        if (claimed != null && !claimed.equals(user.s("email"), true) && claimed != user.s("id")) return null
        return user
    }

    /** Records a request for the logs routes (the last 2000 are kept). */
    fun log(call: ApplicationCall, started: Long) {
        val path = call.request.local.uri.substringBefore('?')
        if (!path.startsWith("/api/") || path.startsWith("/api/logs")) return
        val logs = t("apiLogs")
        logs.add(mapOf("userId" to call.attributes.getOrNull(UserKey)?.i("id"), "method" to call.request.local.method.value, "path" to path,
            "statusCode" to (call.response.status()?.value ?: 200), "executionTime" to (System.currentTimeMillis() - started).toInt(),
            "logType" to "api", "createdAt" to now(), "ipAddress" to call.request.local.remoteAddress, "userAgent" to call.request.headers["User-Agent"]))
        synchronized(logs) { if (logs.rows.size > 2000) logs.remove(logs.rows.keys.first()) }
    }

    fun storeFile(name: String?, mime: String?, bytes: ByteArray): JsonObject =
        t("files").add(mapOf("name" to name, "mime" to mime, "size" to bytes.size)).also { blobs[it.i("id")!!] = bytes }

    // ----- clubs and permissions -----

    fun membership(userId: Int?, clubId: Int?): JsonObject? =
        t("userClubs").first { it.i("userId") == userId && it.i("clubId") == clubId }

    /** Role defaults overlaid with the custom permissions of a membership. */
    fun effective(m: JsonObject): JsonObject {
        val defaults = roleDefaults(m.s("role") ?: "member")
        val custom = m.o("permissions") ?: return defaults
        return JsonObject(defaults.mapValues { (res, acts) ->
            val c = custom[res] as? JsonObject ?: return@mapValues acts
            JsonObject(acts.jsonObject + c.filterKeys { it in acts.jsonObject })
        })
    }

    fun allowed(m: JsonObject, resource: String, action: String): Boolean =
        m.b("isOwner") == true || (resource == "approvals" && action == "read" && m.s("role").equals("admin", true)) ||
            (effective(m).o(resource)?.b(action) == true)
}

/** Resources with label and actions: the permission structure, and the keys of every permission object. */
internal val RESOURCES: Map<String, Pair<String, String>> = linkedMapOf(
    "diary" to ("Tagebuch" to "rwd"), "members" to ("Mitglieder" to "rwd"), "teams" to ("Mannschaften" to "rwd"),
    "schedule" to ("Spielplan" to "rwd"), "tournaments" to ("Turniere" to "rwd"), "statistics" to ("Statistiken" to "rw"),
    "settings" to ("Einstellungen" to "rw"), "permissions" to ("Berechtigungen" to "rw"), "approvals" to ("Freigaben" to "rw"),
    "mytischtennis_admin" to ("myTischtennis-Verwaltung" to "rw"), "predefined_activities" to ("Vordefinierte Aktivitäten" to "rwd"),
)
private val ACTION_NAMES = mapOf('r' to "read", 'w' to "write", 'd' to "delete")

/** What each role may do by default, as "resource:actions" (admin may do everything). */
internal val ROLES: Map<String, Pair<String, String>> = linkedMapOf(
    "admin" to ("Administrator" to "*"),
    "trainer" to ("Trainer" to "diary:rwd members:rw teams:rw schedule:r tournaments:rw statistics:r predefined_activities:rwd"),
    "team_manager" to ("Mannschaftsführer" to "members:r teams:rw schedule:rw tournaments:r statistics:r"),
    "tournament_manager" to ("Turnierleiter" to "members:r tournaments:rw statistics:r"),
    "member" to ("Mitglied" to "statistics:r"),
)

internal fun roleDefaults(role: String): JsonObject {
    val grants = ROLES[role]?.second ?: ROLES.getValue("member").second
    val granted = grants.split(' ').filter { ':' in it }.associate { it.substringBefore(':') to it.substringAfter(':') }
    return JsonObject(RESOURCES.mapValues { (res, def) ->
        JsonObject(def.second.associate { c -> ACTION_NAMES.getValue(c) to JsonPrimitive(grants == "*" || c in granted[res].orEmpty()) })
    })
}

// ---------- call helpers ----------

internal val JSON_UTF8 = ContentType.Application.Json.withCharset(Charsets.UTF_8)

internal val json = Json { ignoreUnknownKeys = true; isLenient = true }

internal val ApplicationCall.user: JsonObject get() = attributes[UserKey]
internal val ApplicationCall.userId: Int get() = user.i("id")!!

internal suspend fun ApplicationCall.body(): JsonObject {
    val text = receiveChannel().toByteArray().decodeToString()
    if (text.isBlank()) return JsonObject(emptyMap())
    return runCatching { json.parseToJsonElement(text) as? JsonObject }.getOrNull() ?: fail(400, "Ungültiger JSON-Body")
}

internal fun ApplicationCall.p(name: String): Int =
    parameters[name]?.toIntOrNull() ?: fail(400, "Ungültiger Parameter $name")

internal fun ApplicationCall.q(name: String): String? = request.queryParameters[name]?.takeIf { it.isNotBlank() }

internal suspend fun ApplicationCall.ok(v: Any?, status: Int = 200) =
    respondText(js(v).toString(), JSON_UTF8, HttpStatusCode.fromValue(status))

internal suspend fun ApplicationCall.bytes(b: ByteArray, mime: String?, fileName: String? = null) {
    fileName?.let { response.headers.append("Content-Disposition", "attachment; filename=\"$it\"") }
    respondBytes(b, mime?.let { runCatching { ContentType.parse(it) }.getOrNull() } ?: ContentType.Application.OctetStream)
}

/** The approved membership of the caller in [clubId]; 403 if the permission helper of the app would deny. */
internal fun ApplicationCall.club(db: Db, clubId: Int, resource: String? = null, action: String = "read"): JsonObject {
    db.t("clubs")[clubId] ?: fail(404, "Verein nicht gefunden")
    val m = db.membership(userId, clubId)?.takeIf { it.b("approved") == true } ?: fail(403, "noaccess")
    if (resource != null && !db.allowed(m, resource, action)) fail(403, "Keine Berechtigung ($resource/$action)")
    return m
}

/** A form part: plain field value or an uploaded file. */
class Part(val name: String, val fileName: String?, val mime: String?, val bytes: ByteArray) {
    val text get() = bytes.decodeToString()
}

/** Parses a multipart/form-data body by hand (the app sends two Content-Disposition headers per file). */
internal suspend fun ApplicationCall.multipart(): Map<String, Part> {
    val boundary = request.contentType().parameter("boundary") ?: fail(400, "multipart/form-data erwartet")
    val body = receiveChannel().toByteArray()
    val sep = "--$boundary".toByteArray()
    val parts = LinkedHashMap<String, Part>()
    var pos = indexOf(body, sep, 0)
    while (pos >= 0) {
        val start = pos + sep.size
        if (start + 2 <= body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
        val headEnd = indexOf(body, "\r\n\r\n".toByteArray(), start).takeIf { it >= 0 } ?: break
        val next = indexOf(body, "\r\n--$boundary".toByteArray(), headEnd).takeIf { it >= 0 } ?: break
        val headers = body.copyOfRange(start, headEnd).decodeToString().split("\r\n").filter { ':' in it }
            .map { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val disp = headers.filter { it.first == "content-disposition" }.joinToString(";") { it.second }
        fun param(n: String) = Regex("""(?:^|[;\s])$n="([^"]*)"""").find(disp)?.groupValues?.get(1)
            ?: Regex("""(?:^|[;\s])$n=([^;\s]+)""").find(disp)?.groupValues?.get(1)
        val name = param("name") ?: "part${parts.size}"
        parts[name] = Part(name, param("filename"), headers.firstOrNull { it.first == "content-type" }?.second, body.copyOfRange(headEnd + 4, next))
        pos = next + 2
    }
    return parts
}

private fun indexOf(hay: ByteArray, needle: ByteArray, from: Int): Int {
    outer@ for (i in from..hay.size - needle.size) {
        for (j in needle.indices) if (hay[i + j] != needle[j]) continue@outer
        return i
    }
    return -1
}
