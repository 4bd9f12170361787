// Backend stand-in: accounts (register, activate, login, password reset, session), clubs, access
// requests and approvals, permissions, and the personal myTischtennis and click-TT account links.
// The myTischtennis/click-TT logins are plain stand-in answers: no outside service is called, a login
// "succeeds" whenever a password is given or saved, and the session it yields is kept for an hour.
package stubs.backend

import io.ktor.http.ContentType
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonObject
import java.util.UUID

internal fun Route.authRoutes(db: Db) {
    val users = db.t("users")

    post("/api/auth/register") {
        val b = call.body()
        val email = b.s("email")?.trim().orEmpty()
        val password = b.s("password").orEmpty()
        if (!email.contains('@')) fail(400, "Ungültige E-Mail-Adresse")
        if (password.length < 6) fail(400, "Das Passwort muss mindestens 6 Zeichen lang sein")
        if (db.userByEmail(email) != null) fail(409, "Diese E-Mail-Adresse ist bereits registriert")
        val code = UUID.randomUUID().toString().replace("-", "")
        users.add(mapOf("email" to email, "password" to password, "active" to false, "activationCode" to code, "createdAt" to now()))
        println("[backend] activation code for $email: $code")
        call.ok(obj("message" to "Registrierung erfolgreich. Bitte bestätige deine E-Mail-Adresse."), 201)
    }
    get("/api/auth/activate/{code}") {
        val code = call.parameters["code"].orEmpty()
        val u = users.first { it.s("activationCode") == code && code.isNotEmpty() } ?: fail(404, "Ungültiger Aktivierungscode")
        users.update(u.i("id")!!, mapOf("active" to true))
        call.ok(obj("message" to "Konto aktiviert"))
    }
    post("/api/auth/login") {
        val b = call.body()
        val u = db.userByEmail(b.s("email").orEmpty())?.takeIf { it.s("password") == b.s("password") }
            ?: fail(401, "Ungültige E-Mail-Adresse oder Passwort")
        if (u.b("active") != true) fail(403, "Konto ist noch nicht aktiviert")
        call.ok(obj("token" to db.newToken(u.i("id")!!), "userId" to u.i("id"), "email" to u.s("email")))
    }
    post("/api/auth/logout") {
        call.request.headers["authcode"]?.let { db.tokens.remove(it) }
        call.ok(obj("message" to "Abgemeldet"))
    }
    delete("/api/auth/account") {
        val b = call.body()
        if (b.s("password") != call.user.s("password")) fail(403, "Falsches Passwort")
        val id = call.userId
        users.remove(id)
        db.tokens.values.removeAll { it == id }
        db.t("userClubs").removeWhere { it.i("userId") == id }
        call.ok(obj("message" to "Konto gelöscht"))
    }
    post("/api/auth/forgot-password") {
        val u = db.userByEmail(call.body().s("email").orEmpty())
        if (u != null) {
            val token = UUID.randomUUID().toString().replace("-", "")
            users.update(u.i("id")!!, mapOf("resetToken" to token))
            println("[backend] password reset token for ${u.s("email")}: $token")
        }
        call.ok(obj("message" to "Falls die E-Mail-Adresse registriert ist, wurde ein Link zum Zurücksetzen gesendet."))
    }
    post("/api/auth/reset-password") {
        val b = call.body()
        val token = b.s("token").orEmpty()
        val u = users.first { it.s("resetToken") == token && token.isNotEmpty() } ?: fail(400, "Ungültiger oder abgelaufener Link")
        if (b.s("password").orEmpty().length < 6) fail(400, "Das Passwort muss mindestens 6 Zeichen lang sein")
        users.update(u.i("id")!!, mapOf("password" to b.s("password"), "resetToken" to null, "active" to true))
        db.tokens.values.removeAll { it == u.i("id") }
        call.ok(obj("message" to "Passwort wurde geändert"))
    }
    get("/api/session/status") {
        val u = db.authenticate(call.request.headers)
        call.ok(if (u != null) obj("valid" to true, "userId" to u.i("id")) else obj("valid" to false, "message" to "Session ungültig"))
    }

    // ----- personal myTischtennis / click-TT links (stand-in logins, see top) -----
    accountLink(db, "mytischtennis", "email", "hasEmail")
    accountLink(db, "clicktt-account", "username", "hasUsername")
    post("/api/mytischtennis/parse-url") { call.ok(parseMyTtUrl(call.body().s("url").orEmpty())) }
    get("/api/clicktt/proxy") {
        call.respondText("<html><body><h3>click-TT</h3><p>Stand-in page (sid=${call.q("sid").orEmpty()})</p></body></html>", ContentType.Text.Html)
    }
}

/** GET/POST/DELETE account, GET status, POST verify for one outside-account kind. */
private fun Route.accountLink(db: Db, kind: String, loginField: String, hasLoginField: String) {
    val table = db.t(kind)
    fun mine(userId: Int) = table.first { it.i("userId") == userId }
    fun view(a: JsonObject?) = a?.let { JsonObject(it.filterKeys { k -> k != "password" && k != "sessionUntil" }) + mapOf("expiresAt" to it.i("sessionUntil")?.toLong()) }
    get("/api/$kind/account") { call.ok(obj("account" to view(mine(call.userId)))) }
    get("/api/$kind/status") {
        val a = mine(call.userId)
        val session = (a?.d("sessionUntil") ?: 0.0) > System.currentTimeMillis() / 1000.0
        val hasPw = a?.s("password") != null
        call.ok(obj("exists" to (a != null), hasLoginField to (a?.s(loginField) != null), "hasPassword" to hasPw,
            "hasValidSession" to session, "needsConfiguration" to (a == null), "needsPassword" to (a != null && !hasPw && !session)))
    }
    post("/api/$kind/account") {
        val b = call.body()
        val login = b.s(loginField)?.trim().takeUnless { it.isNullOrEmpty() } ?: fail(400, "$loginField fehlt")
        b.s("userPassword")?.let { if (it != call.user.s("password")) fail(403, "Falsches App-Passwort") }
        val save = b.b("savePassword") == true
        val fields = mapOf(loginField to login, "savePassword" to save, "autoUpdateRatings" to (b.b("autoUpdateRatings") ?: false),
            "password" to (if (save) b.s("password") ?: mine(call.userId)?.s("password") else null), "updatedAt" to now())
        val a = mine(call.userId)?.let { table.update(it.i("id")!!, fields) }
            ?: table.add(fields + mapOf("userId" to call.userId, "createdAt" to now()))
        call.ok(obj("message" to "Konto gespeichert", "account" to view(a)))
    }
    delete("/api/$kind/account") {
        table.removeWhere { it.i("userId") == call.userId }
        call.ok(obj("message" to "Konto gelöscht"))
    }
    post("/api/$kind/verify") {
        val a = mine(call.userId) ?: fail(404, "Kein Konto hinterlegt")
        val pw = call.body().s("password") ?: a.s("password") ?: fail(400, "Passwort erforderlich")
        if (pw.isBlank()) fail(400, "Passwort erforderlich")
        val until = System.currentTimeMillis() / 1000 + 3600
        val club = db.t("userClubs").first { it.i("userId") == call.userId }?.let { db.t("clubs")[it.i("clubId")] }
        table.update(a.i("id")!!, mapOf("sessionUntil" to until, "lastLoginAttempt" to now(), "lastLoginSuccess" to now(),
            "clubId" to club?.i("id")?.toString(), "clubName" to club?.s("name")))
        call.ok(obj("success" to true, "message" to "Login erfolgreich", "accessToken" to UUID.randomUUID().toString(),
            "expiresAt" to until, "clubId" to club?.i("id")?.toString(), "clubName" to club?.s("name")))
    }
}

internal fun Route.clubRoutes(db: Db) {
    val clubs = db.t("clubs")
    val uc = db.t("userClubs")
    fun userRef(id: Int?) = db.t("users")[id]?.let { obj("id" to it.i("id"), "email" to it.s("email"), "firstName" to it.s("firstName"), "lastName" to it.s("lastName")) }

    get("/api/clubs") { call.ok(clubs.all()) }
    post("/api/clubs") {
        val name = call.body().s("name")?.trim().orEmpty()
        if (name.isEmpty()) fail(400, "Name fehlt")
        if (clubs.first { it.s("name").equals(name, true) } != null) fail(409, "alreadyexists")
        val club = clubs.add(mapOf("name" to name, "createdAt" to now()))
        uc.add(mapOf("userId" to call.userId, "clubId" to club.i("id"), "role" to "admin", "isOwner" to true, "approved" to true))
        call.ok(club)
    }
    get("/api/clubs/{clubId}") { call.club(db, call.p("clubId")); call.ok(clubs[call.p("clubId")]) }
    put("/api/clubs/{clubId}/settings") {
        val id = call.p("clubId")
        call.club(db, id, "settings", "write")
        val b = call.body()
        clubs.update(id, b.pick("greetingText", "associationMemberNumber", "countryCode", "stateCode", "myTischtennisFedNickname",
            "autoFetchRankings", "memberDataQualityRequirements"))
        call.ok(obj("success" to true, "club" to clubs[id]))
    }
    get("/api/clubs/request/{clubId}") {
        val id = call.p("clubId")
        clubs[id] ?: fail(404, "Verein nicht gefunden")
        val m = db.membership(call.userId, id)
        if (m != null) fail(409, if (m.b("approved") == true) "Du bist bereits Mitglied dieses Vereins" else "Zugriff wurde bereits beantragt")
        uc.add(mapOf("userId" to call.userId, "clubId" to id, "role" to "member", "isOwner" to false, "approved" to false, "requestedAt" to now()))
        call.ok(obj("message" to "Zugriff beantragt"))
    }
    get("/api/clubs/pending/{clubId}") {
        val id = call.p("clubId")
        call.club(db, id, "approvals", "read")
        call.ok(uc.where { it.i("clubId") == id && it.b("approved") != true }
            .map { obj("id" to it.i("id"), "userId" to it.i("userId"), "clubId" to id, "user" to userRef(it.i("userId"))) })
    }
    for (decision in listOf("approve", "reject")) post("/api/clubs/$decision") {
        val b = call.body()
        val clubId = b.i("clubid") ?: fail(400, "clubid fehlt")
        call.club(db, clubId, "approvals", "write")
        val m = db.membership(b.i("userid"), clubId)?.takeIf { it.b("approved") != true } ?: fail(404, "notrequested")
        if (decision == "approve") uc.update(m.i("id")!!, mapOf("approved" to true)) else uc.remove(m.i("id"))
        call.ok(obj("success" to true))
    }

    // ----- permissions -----
    get("/api/permissions/roles/available") {
        call.ok(ROLES.map { (k, v) -> obj("value" to k, "label" to v.first, "description" to "Standardrechte: ${v.second}") })
    }
    get("/api/permissions/structure/all") {
        call.ok(RESOURCES.mapValues { (_, v) -> obj("label" to v.first, "actions" to v.second.map { mapOf('r' to "read", 'w' to "write", 'd' to "delete")[it] }) })
    }
    get("/api/permissions/{clubId}") {
        val m = call.club(db, call.p("clubId"))
        call.ok(obj("role" to m.s("role"), "isOwner" to (m.b("isOwner") == true), "permissions" to db.effective(m)))
    }
    get("/api/permissions/{clubId}/members") {
        val id = call.p("clubId")
        call.club(db, id, "permissions", "read")
        call.ok(uc.where { it.i("clubId") == id }.map {
            obj("userId" to it.i("userId"), "user" to userRef(it.i("userId")), "role" to it.s("role"), "isOwner" to (it.b("isOwner") == true),
                "approved" to (it.b("approved") == true), "permissions" to it.o("permissions"), "effectivePermissions" to db.effective(it))
        })
    }
    for (what in listOf("role", "status", "permissions")) put("/api/permissions/{clubId}/user/{userId}/$what") {
        val id = call.p("clubId")
        call.club(db, id, "permissions", "write")
        val m = db.membership(call.p("userId"), id) ?: fail(404, "Benutzer ist nicht im Verein")
        if (m.b("isOwner") == true) fail(403, "Die Rechte des Vereinsinhabers können nicht geändert werden")
        val b = call.body()
        val change: Map<String, Any?> = when (what) {
            "role" -> mapOf("role" to (b.s("role")?.takeIf { it in ROLES } ?: fail(400, "Unbekannte Rolle")))
            "status" -> mapOf("approved" to (b.b("approved") ?: fail(400, "approved fehlt")))
            else -> mapOf("permissions" to (b.o("permissions") ?: fail(400, "permissions fehlt")))
        }
        uc.update(m.i("id")!!, change)
        call.ok(obj("success" to true))
    }
}
