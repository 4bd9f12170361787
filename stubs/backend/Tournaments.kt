// Backend stand-in: internal club tournaments (standard and mini championships): classes, internal
// and external participants, groups, group and knockout matches with set results, tables, doubles
// pairings, stages and statistics. Changes emit "tournament:changed".
// Plain stand-in answers for the server-side computations: the group draw deals the participants
// round-robin into the groups (seeded first), group matches follow the circle method, the knockout
// bracket is seeded from the group standings (or the participant order) with byes for the top seeds,
// tables are handed out first come first served, and the statistics count won matches per member.
package stubs.backend

import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.time.LocalDate

internal fun Route.tournamentRoutes(db: Db) {
    val tours = db.t("tournaments"); val classes = db.t("tournamentClasses"); val parts = db.t("tournamentParticipants")
    val groups = db.t("tournamentGroups"); val matches = db.t("tournamentMatches"); val pairings = db.t("tournamentPairings")

    /** The tournament of the body/path, after checking the caller may read (write) tournaments of its club. */
    fun ApplicationCall.tour(clubId: Int?, tId: Int?, action: String = "read"): JsonObject {
        val c = clubId ?: fail(400, "clubId fehlt"); club(db, c, "tournaments", action)
        return tours[tId ?: fail(400, "tournamentId fehlt")]?.takeIf { it.i("clubId") == c } ?: fail(404, "Turnier nicht gefunden")
    }
    suspend fun ApplicationCall.tourOf(action: String = "write"): Pair<JsonObject, JsonObject> { val b = body(); return tour(b.i("clubId"), b.i("tournamentId"), action) to b }
    fun changed(t: JsonObject) = db.emit(t.i("clubId"), "tournament:changed", mapOf("tournamentId" to t.i("id")))
    fun tid(t: JsonObject) = t.i("id")!!
    fun partsOf(t: JsonObject, external: Boolean? = null, classId: Int? = null) =
        parts.where { it.i("tournamentId") == tid(t) && (external == null || (it.b("isExternal") == true) == external) && (classId == null || it.i("classId") == classId) }
    fun partView(p: JsonObject) = p + mapOf("member" to db.t("members")[p.i("clubMemberId")]?.let { obj("id" to it.i("id"), "firstName" to it.s("firstName"), "lastName" to it.s("lastName"), "birthDate" to it.s("birthDate")) })
    fun nameOf(pId: Int?): String? = parts[pId]?.let { p -> if (p.b("isExternal") == true) "${p.s("firstName")} ${p.s("lastName")}" else db.t("members")[p.i("clubMemberId")]?.let { "${it.s("firstName")} ${it.s("lastName")}" } }
    fun player(pId: Int?) = parts[pId]?.let { p -> obj("id" to pId, "name" to nameOf(pId), "firstName" to (p.s("firstName") ?: db.t("members")[p.i("clubMemberId")]?.s("firstName")),
        "lastName" to (p.s("lastName") ?: db.t("members")[p.i("clubMemberId")]?.s("lastName")), "club" to p.s("club"), "isExternal" to (p.b("isExternal") == true), "member" to partView(p)["member"]) }
    fun results(m: JsonObject) = m.a("results").filterIsInstance<JsonObject>().sortedBy { it.i("set") }
    fun matchView(m: JsonObject) = JsonObject(m.filterKeys { it != "results" }) + mapOf("player1" to player(m.i("player1Id")), "player2" to player(m.i("player2Id")), "tournamentResults" to results(m))
    fun matchesOf(t: JsonObject) = matches.where { it.i("tournamentId") == tid(t) }.sortedWith(compareBy({ it.i("koRound") ?: -1 }, { it.i("groupRound") ?: 0 }, { it.i("id") }))
    fun summary(t: JsonObject) = t + mapOf("clubName" to db.t("clubs")[t.i("clubId")]?.s("name"))

    // ----- sets and standings -----
    fun setWins(m: JsonObject): Pair<Int, Int> = results(m).fold(0 to 0) { (a, b), r -> if ((r.i("pointsPlayer1") ?: 0) > (r.i("pointsPlayer2") ?: 0)) a + 1 to b else a to b + 1 }
    fun winner(m: JsonObject): Int? {
        if (m.b("isFinished") != true) return null
        if (m.i("player2Id") == null) return m.i("player1Id")
        val (a, b) = setWins(m); return if (a > b) m.i("player1Id") else m.i("player2Id")
    }
    fun standings(g: JsonObject): List<JsonObject> {
        val ms = matches.where { it.i("groupId") == g.i("id") && it.b("isFinished") == true }
        return parts.where { it.i("groupId") == g.i("id") }.map { p ->
            val id = p.i("id"); var mw = 0; var ml = 0; var sw = 0; var sl = 0; var pw = 0; var pl = 0
            ms.filter { it.i("player1Id") == id || it.i("player2Id") == id }.forEach { m ->
                val first = m.i("player1Id") == id; val (a, b) = setWins(m)
                if ((a > b) == first) mw++ else ml++
                sw += if (first) a else b; sl += if (first) b else a
                results(m).forEach { r -> val x = r.i("pointsPlayer1") ?: 0; val y = r.i("pointsPlayer2") ?: 0; pw += if (first) x else y; pl += if (first) y else x }
            }
            obj("id" to id, "participantId" to id, "name" to nameOf(id), "isExternal" to (p.b("isExternal") == true), "matchesWon" to mw, "matchesLost" to ml,
                "points" to mw * 2, "setsWon" to sw, "setsLost" to sl, "pointsWon" to pw, "pointsLost" to pl)
        }.sortedWith(compareByDescending<JsonObject> { it.i("matchesWon") }.thenByDescending { it.i("setsWon")!! - it.i("setsLost")!! }
            .thenByDescending { it.i("pointsWon")!! - it.i("pointsLost")!! }).mapIndexed { i, r -> r + mapOf("position" to i + 1) }
    }
    fun groupsOf(t: JsonObject) = groups.where { it.i("tournamentId") == tid(t) }.sortedWith(compareBy({ it.i("classId") ?: 0 }, { it.i("groupNumber") }))
    fun groupsJson(t: JsonObject) = JsonArray(groupsOf(t).map { g -> g + mapOf("groupId" to g.i("id"), "participants" to standings(g)) })
    fun classIds(t: JsonObject): List<Int?> = classes.where { it.i("tournamentId") == tid(t) }.map { it.i("id") }.ifEmpty { listOf(null) }
    fun makeGroups(t: JsonObject, classId: Int?, n: Int) = (1..n.coerceAtLeast(1)).map { groups.add(mapOf("tournamentId" to tid(t), "classId" to classId, "groupNumber" to it)) }
    fun clearGroups(t: JsonObject, classId: Int? = null, all: Boolean = true) {
        groupsOf(t).filter { all || it.i("classId") == classId }.forEach { g ->
            groups.remove(g.i("id")); matches.removeWhere { it.i("groupId") == g.i("id") }
            parts.where { it.i("groupId") == g.i("id") }.forEach { parts.update(it.i("id")!!, mapOf("groupId" to null)) }
        }
    }
    fun assign(t: JsonObject, p: JsonObject, groupNumber: Int) {
        val g = groupsOf(t).firstOrNull { it.i("classId") == p.i("classId") && it.i("groupNumber") == groupNumber }
            ?: groups.add(mapOf("tournamentId" to tid(t), "classId" to p.i("classId"), "groupNumber" to groupNumber))
        parts.update(p.i("id")!!, mapOf("groupId" to g.i("id")))
    }

    // ----- tournaments -----
    get("/api/tournament/club-tournaments") {
        val clubs = db.t("userClubs").where { it.i("userId") == call.userId && it.b("approved") == true && db.allowed(it, "tournaments", "read") }.mapNotNull { it.i("clubId") }
        call.ok(tours.where { it.i("clubId") in clubs }.sortedByDescending { it.s("date") }.map(::summary))
    }
    get("/api/tournament/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "tournaments")
        val mini = call.q("type") == "mini"
        call.ok(tours.where { it.i("clubId") == id && (!mini || it.i("miniChampionshipYear") != null) }.sortedByDescending { it.s("date") }.map(::summary))
    }
    get("/api/tournament/{clubId}/{tournamentId}") { call.ok(call.tour(call.p("clubId"), call.p("tournamentId"))) }
    post("/api/tournament") {
        val b = call.body(); val id = b.i("clubId") ?: fail(400, "clubId fehlt"); call.club(db, id, "tournaments", "write")
        val name = b.s("tournamentName")?.trim().takeUnless { it.isNullOrEmpty() } ?: fail(400, "Name fehlt")
        val t = tours.add(mapOf("clubId" to id, "name" to name, "date" to (b.s("date") ?: fail(400, "Datum fehlt")), "type" to "groups",
            "winningSets" to (b.i("winningSets") ?: 3), "allowsExternal" to (b.b("allowsExternal") ?: false), "isDoublesTournament" to (b.b("isDoublesTournament") ?: false),
            "numberOfTables" to null, "numberOfGroups" to null, "advancingPerGroup" to 2, "createdAt" to now()))
        changed(t); call.ok(t)
    }
    post("/api/tournament/mini") {
        val b = call.body(); val id = b.i("clubId") ?: fail(400, "clubId fehlt"); call.club(db, id, "tournaments", "write")
        val year = b.i("year") ?: fail(400, "Jahr fehlt")
        val t = tours.add(mapOf("clubId" to id, "name" to "Minimeisterschaft ${b.s("ort").orEmpty()} $year".replace("  ", " "), "ort" to b.s("ort"),
            "date" to (b.s("date") ?: fail(400, "Datum fehlt")), "type" to "groups", "winningSets" to (b.i("winningSets") ?: 3), "allowsExternal" to true,
            "miniChampionshipYear" to year, "isDoublesTournament" to false, "advancingPerGroup" to 2, "createdAt" to now()))
        changed(t); call.ok(t)
    }
    put("/api/tournament/{clubId}/{tournamentId}") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"), "write")
        val u = tours.update(tid(t), call.body().pick("name", "date", "winningSets", "numberOfTables", "isDoublesTournament", "rankingSystem"))!!
        changed(u); call.ok(u)
    }
    post("/api/tournament/modus") {
        val (t, b) = call.tourOf()
        val type = b.s("type")?.takeIf { it == "groups" || it == "knockout" } ?: fail(400, "Ungültiger Modus")
        tours.update(tid(t), mapOf("type" to type) + b.pick("numberOfGroups", "advancingPerGroup")); changed(t); call.ok(obj("success" to true))
    }
    get("/api/tournament/internal-stats/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "tournaments")
        val months = call.q("months")?.toIntOrNull() ?: 12
        val from = LocalDate.now().minusMonths(months.toLong()).toString()
        val ts = tours.where { it.i("clubId") == id && (it.s("date") ?: "") >= from }
        val rows = ts.flatMap { t -> partsOf(t, false).map { p -> p.i("clubMemberId") to matchesOf(t).count { winner(it) == p.i("id") && it.i("player2Id") != null } } }
            .groupBy({ it.first }, { it.second }).mapNotNull { (mid, wins) -> db.t("members")[mid]?.let { m ->
                obj("memberId" to mid, "firstName" to m.s("firstName"), "lastName" to m.s("lastName"), "totalPoints" to wins.sum().toDouble(),
                    "tournamentCount" to wins.size, "averagePoints" to wins.sum().toDouble() / wins.size) } }
        call.ok(obj("months" to months, "fromDate" to from, "tournamentCount" to ts.size, "ageClassOptions" to emptyList<Any>(),
            "absoluteRanking" to rows.sortedByDescending { it.d("totalPoints") }, "averageRanking" to rows.sortedByDescending { it.d("averagePoints") }))
    }

    // ----- classes -----
    get("/api/tournament/classes/{clubId}/{tournamentId}") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"))
        call.ok(classes.where { it.i("tournamentId") == tid(t) }.sortedWith(compareBy({ it.i("sortOrder") }, { it.i("id") })))
    }
    val classFields = arrayOf("name", "sortOrder", "isDoubles", "gender", "minBirthYear", "maxBirthYear")
    post("/api/tournament/class/{clubId}/{tournamentId}") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"), "write"); val b = call.body()
        if (b.s("name").isNullOrBlank()) fail(400, "Name fehlt")
        val c = classes.add(mapOf("tournamentId" to tid(t), "sortOrder" to classes.where { it.i("tournamentId") == tid(t) }.size + 1) + b.pick(*classFields))
        changed(t); call.ok(c)
    }
    put("/api/tournament/class/{clubId}/{tournamentId}/{classId}") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"), "write")
        val c = classes[call.p("classId")]?.takeIf { it.i("tournamentId") == tid(t) } ?: fail(404, "Klasse nicht gefunden")
        val u = classes.update(c.i("id")!!, call.body().pick(*classFields)); changed(t); call.ok(u)
    }
    delete("/api/tournament/class/{clubId}/{tournamentId}/{classId}") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"), "write")
        val c = classes[call.p("classId")]?.takeIf { it.i("tournamentId") == tid(t) } ?: fail(404, "Klasse nicht gefunden")
        classes.remove(c.i("id")); clearGroups(t, c.i("id"), all = false); matches.removeWhere { it.i("classId") == c.i("id") }
        partsOf(t, classId = c.i("id")).forEach { parts.update(it.i("id")!!, mapOf("classId" to null)) }
        changed(t); call.ok(obj("success" to true))
    }

    // ----- participants -----
    fun checkClass(t: JsonObject, classId: Int?) { if (classId != null) classes[classId]?.takeIf { it.i("tournamentId") == tid(t) } ?: fail(404, "Klasse nicht gefunden") }
    fun listed(t: JsonObject, external: Boolean, classId: Int?) = partsOf(t, external, classId).map(::partView)
    post("/api/tournament/participants") { val (t, b) = call.tourOf("read"); call.ok(listed(t, false, b.i("classId"))) }
    post("/api/tournament/external-participants") { val (t, b) = call.tourOf("read"); call.ok(listed(t, true, b.i("classId"))) }
    post("/api/tournament/participant") {
        val (t, b) = call.tourOf(); checkClass(t, b.i("classId"))
        val m = db.t("members")[b.i("participant")]?.takeIf { it.i("clubId") == t.i("clubId") } ?: fail(404, "Mitglied nicht gefunden")
        if (partsOf(t, false).any { it.i("clubMemberId") == m.i("id") && it.i("classId") == b.i("classId") }) fail(409, "Mitglied ist bereits angemeldet")
        parts.add(mapOf("tournamentId" to tid(t), "clubMemberId" to m.i("id"), "classId" to b.i("classId"), "groupId" to null, "seeded" to false, "gaveUp" to false, "isExternal" to false))
        changed(t); call.ok(listed(t, false, null))
    }
    post("/api/tournament/external-participant") {
        val (t, b) = call.tourOf(); checkClass(t, b.i("classId"))
        if (b.s("firstName").isNullOrBlank() || b.s("lastName").isNullOrBlank()) fail(400, "Vor- und Nachname sind erforderlich")
        val p = parts.add(mapOf("tournamentId" to tid(t), "classId" to b.i("classId"), "firstName" to b.s("firstName"), "lastName" to b.s("lastName"),
            "club" to b.s("club"), "birthDate" to b.s("birthDate"), "groupId" to null, "seeded" to false, "gaveUp" to false, "isExternal" to true))
        changed(t); call.ok(partView(p))
    }
    for (external in listOf(false, true)) delete(if (external) "/api/tournament/external-participant" else "/api/tournament/participant") {
        val (t, b) = call.tourOf()
        val p = parts[b.i("participantId")]?.takeIf { it.i("tournamentId") == tid(t) && (it.b("isExternal") == true) == external } ?: fail(404, "Teilnehmer nicht gefunden")
        parts.remove(p.i("id")); matches.removeWhere { it.i("groupId") != null && (it.i("player1Id") == p.i("id") || it.i("player2Id") == p.i("id")) && it.b("isFinished") != true }
        changed(t); call.ok(obj("success" to true))
    }
    for (kind in listOf("participant", "external-participant")) for (flag in listOf("seeded", "gave-up", "class")) {
        if (kind == "external-participant" && flag == "class") continue
        put("/api/tournament/$kind/{clubId}/{tournamentId}/{participantId}/$flag") {
            val t = call.tour(call.p("clubId"), call.p("tournamentId"), "write")
            val p = parts[call.p("participantId")]?.takeIf { it.i("tournamentId") == tid(t) } ?: fail(404, "Teilnehmer nicht gefunden")
            val b = call.body()
            val change: Map<String, Any?> = when (flag) {
                "seeded" -> mapOf("seeded" to (b.b("seeded") ?: fail(400, "seeded fehlt")))
                "gave-up" -> mapOf("gaveUp" to (b.b("gaveUp") ?: fail(400, "gaveUp fehlt")))
                else -> { checkClass(t, b.i("classId")); mapOf("classId" to b.i("classId"), "groupId" to null) }
            }
            parts.update(p.i("id")!!, change); changed(t); call.ok(obj("success" to true))
        }
    }

    // ----- groups -----
    get("/api/tournament/groups") { call.ok(groupsJson(call.tour(call.q("clubId")?.toIntOrNull(), call.q("tournamentId")?.toIntOrNull()))) }
    put("/api/tournament/groups") {
        val (t, b) = call.tourOf()
        val n = b.i("numberOfGroups") ?: t.i("numberOfGroups") ?: 1
        clearGroups(t); classIds(t).forEach { makeGroups(t, it, n) }
        tours.update(tid(t), mapOf("numberOfGroups" to n, "type" to "groups")); changed(t); call.ok(groupsJson(t))
    }
    post("/api/tournament/groups/create") {
        val (t, b) = call.tourOf()
        b.o("groupsPerClass")?.forEach { (k, v) ->
            val cid = k.toIntOrNull(); checkClass(t, cid); clearGroups(t, cid, all = false)
            makeGroups(t, cid, (v as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull() ?: 1)
        }
        changed(t); call.ok(groupsJson(t))
    }
    post("/api/tournament/groups") {
        val (t, _) = call.tourOf()
        for (cid in classIds(t)) {
            var gs = groupsOf(t).filter { it.i("classId") == cid }
            if (gs.isEmpty()) gs = makeGroups(t, cid, t.i("numberOfGroups") ?: 1)
            matches.removeWhere { m -> m.i("groupId") in gs.map { it.i("id") } }
            val ps = partsOf(t).filter { it.i("classId") == cid && it.b("gaveUp") != true }.sortedWith(compareByDescending<JsonObject> { it.b("seeded") == true }.thenBy { it.i("id") })
            // Snake order: 1..n, n..1, ... so seeds end up in different groups.
            ps.forEachIndexed { i, p -> val round = i / gs.size; val pos = i % gs.size; parts.update(p.i("id")!!, mapOf("groupId" to gs[if (round % 2 == 0) pos else gs.size - 1 - pos].i("id"))) }
        }
        changed(t); call.ok(partsOf(t).map(::partView))
    }
    post("/api/tournament/groups/reset") { val (t, _) = call.tourOf(); clearGroups(t); changed(t); call.ok(obj("success" to true)) }
    post("/api/tournament/groups/manual") {
        val (t, b) = call.tourOf()
        b.i("numberOfGroups")?.let { n -> clearGroups(t); classIds(t).forEach { makeGroups(t, it, n) } }
        b.a("assignments").filterIsInstance<JsonObject>().forEach { a ->
            val p = parts[a.i("participantId")]?.takeIf { it.i("tournamentId") == tid(t) } ?: fail(404, "Teilnehmer nicht gefunden")
            val max = b.i("maxGroupSize")
            assign(t, p, a.i("groupNumber") ?: fail(400, "groupNumber fehlt"))
            if (max != null && parts.where { it.i("groupId") == parts[p.i("id")]!!.i("groupId") }.size > max) fail(400, "Gruppe ${a.i("groupNumber")} ist voll")
        }
        changed(t); call.ok(groupsJson(t))
    }
    put("/api/tournament/participant/group") {
        val (t, b) = call.tourOf()
        val p = parts[b.i("participantId")]?.takeIf { it.i("tournamentId") == tid(t) } ?: fail(404, "Teilnehmer nicht gefunden")
        assign(t, p, b.i("groupNumber") ?: fail(400, "groupNumber fehlt")); changed(t); call.ok(obj("success" to true))
    }
    post("/api/tournament/pools/merge") {
        val (t, b) = call.tourOf(); checkClass(t, b.i("sourceClassId")); checkClass(t, b.i("targetClassId"))
        partsOf(t, classId = b.i("sourceClassId") ?: fail(400, "sourceClassId fehlt")).forEach {
            parts.update(it.i("id")!!, mapOf("classId" to b.i("targetClassId"), "mergedFromClassId" to b.i("sourceClassId"), "groupId" to null,
                "outOfCompetition" to (b.b("outOfCompetitionForSource") == true), "poolStrategy" to b.s("strategy")))
        }
        changed(t); call.ok(obj("success" to true))
    }
    post("/api/tournament/pools/reset") {
        val (t, b) = call.tourOf(); val pool = b.i("poolId") ?: fail(400, "poolId fehlt")
        partsOf(t).filter { it.i("mergedFromClassId") != null && (it.i("classId") == pool || it.i("mergedFromClassId") == pool) }.forEach {
            parts.update(it.i("id")!!, mapOf("classId" to it.i("mergedFromClassId"), "mergedFromClassId" to null, "groupId" to null, "outOfCompetition" to false))
        }
        changed(t); call.ok(obj("success" to true))
    }

    // ----- matches -----
    fun newMatch(t: JsonObject, fields: Map<String, Any?>) = matches.add(mapOf("tournamentId" to tid(t), "isFinished" to false, "isActive" to false, "result" to null,
        "tableNumber" to null, "results" to emptyList<Any>()) + fields)
    get("/api/tournament/matches/{clubId}/{tournamentId}") { call.ok(matchesOf(call.tour(call.p("clubId"), call.p("tournamentId"))).map(::matchView)) }
    post("/api/tournament/matches/create") {
        val (t, b) = call.tourOf()
        for (g in groupsOf(t).filter { b.i("classId") == null || it.i("classId") == b.i("classId") }) {
            matches.removeWhere { it.i("groupId") == g.i("id") }
            val ids: MutableList<Int?> = parts.where { it.i("groupId") == g.i("id") && it.b("gaveUp") != true }.map { it.i("id") }.toMutableList()
            if (ids.size % 2 == 1) ids.add(null)
            for (r in 0 until ids.size - 1) {
                for (k in 0 until ids.size / 2) {
                    val a = ids[k]; val c = ids[ids.size - 1 - k]
                    if (a != null && c != null) newMatch(t, mapOf("groupId" to g.i("id"), "classId" to g.i("classId"), "groupRound" to r + 1, "round" to "group",
                        "player1Id" to if (r % 2 == 0) a else c, "player2Id" to if (r % 2 == 0) c else a))
                }
                ids.add(1, ids.removeAt(ids.size - 1))
            }
        }
        changed(t); call.ok(obj("success" to true))
    }
    post("/api/tournament/matches/reset") { val (t, _) = call.tourOf(); matches.removeWhere { it.i("tournamentId") == tid(t) }; changed(t); call.ok(obj("success" to true)) }
    post("/api/tournament/matches/cleanup-orphaned") {
        val (t, _) = call.tourOf()
        val n = matches.removeWhere { m -> m.i("tournamentId") == tid(t) && ((m.i("groupId") != null && groups[m.i("groupId")] == null) ||
            listOf(m.i("player1Id"), m.i("player2Id")).any { it != null && parts[it] == null }) }
        changed(t); call.ok(obj("success" to true, "removed" to n))
    }
    post("/api/tournament/matches/distribute") {
        val (t, _) = call.tourOf()
        val tables = t.i("numberOfTables")?.takeIf { it > 0 } ?: fail(400, "Bitte zuerst die Anzahl der Tische festlegen")
        val open = matchesOf(t).filter { it.b("isFinished") != true && it.i("player1Id") != null && it.i("player2Id") != null }
        val busyTables = open.mapNotNull { it.i("tableNumber") }.toMutableSet()
        val busyPlayers = open.filter { it.i("tableNumber") != null }.flatMap { listOf(it.i("player1Id"), it.i("player2Id")) }.toMutableSet()
        val updated = mutableListOf<JsonObject>()
        for (m in open.filter { it.i("tableNumber") == null }) {
            val table = (1..tables).firstOrNull { it !in busyTables } ?: break
            if (m.i("player1Id") in busyPlayers || m.i("player2Id") in busyPlayers) continue
            busyTables += table; busyPlayers += m.i("player1Id"); busyPlayers += m.i("player2Id")
            updated += matches.update(m.i("id")!!, mapOf("tableNumber" to table, "isActive" to true))!!
        }
        changed(t); call.ok(obj("updated" to updated.map(::matchView), "message" to "${updated.size} Spiele auf Tische verteilt"))
    }
    fun matchOf(t: JsonObject, id: Int?) = matches[id]?.takeIf { it.i("tournamentId") == tid(t) } ?: fail(404, "Spiel nicht gefunden")
    fun parseSet(r: String): Pair<Int, Int> {
        val s = r.trim()
        if (':' in s) return s.split(':').let { (it[0].trim().toIntOrNull() ?: fail(400, "Ungültiges Ergebnis")) to (it[1].trim().toIntOrNull() ?: fail(400, "Ungültiges Ergebnis")) }
        val n = s.toIntOrNull() ?: fail(400, "Ungültiges Ergebnis")
        return if (s.startsWith("-")) -n to maxOf(11, -n + 2) else maxOf(11, n + 2) to n
    }
    post("/api/tournament/match/result") {
        val (t, b) = call.tourOf(); val m = matchOf(t, b.i("matchId"))
        if (m.b("isFinished") == true) fail(400, "Spiel ist bereits abgeschlossen")
        val set = b.i("set") ?: fail(400, "set fehlt"); val (x, y) = parseSet(b.s("result") ?: fail(400, "result fehlt"))
        val res = results(m).filter { it.i("set") != set } + obj("set" to set, "pointsPlayer1" to x, "pointsPlayer2" to y)
        matches.update(m.i("id")!!, mapOf("results" to res.sortedBy { it.i("set") }, "isActive" to true)); changed(t); call.ok(obj("success" to true))
    }
    delete("/api/tournament/match/result") {
        val (t, b) = call.tourOf(); val m = matchOf(t, b.i("matchId"))
        matches.update(m.i("id")!!, mapOf("results" to results(m).filter { it.i("set") != b.i("set") })); changed(t); call.ok(obj("success" to true))
    }
    fun advance(t: JsonObject, m: JsonObject) {
        val r = m.i("koRound") ?: return; val w = winner(m) ?: return
        matches.first { it.i("tournamentId") == tid(t) && it.i("classId") == m.i("classId") && it.i("koRound") == r + 1 && it.i("koSlot") == m.i("koSlot")!! / 2 }
            ?.let { matches.update(it.i("id")!!, mapOf((if (m.i("koSlot")!! % 2 == 0) "player1Id" else "player2Id") to w)) }
    }
    post("/api/tournament/match/finish") {
        val (t, b) = call.tourOf(); val m = matchOf(t, b.i("matchId"))
        val (a, c) = setWins(m); val need = t.i("winningSets") ?: 3
        if (maxOf(a, c) < need || a == c) fail(400, "Das Spiel ist noch nicht entschieden ($a:$c)")
        val u = matches.update(m.i("id")!!, mapOf("isFinished" to true, "isActive" to false, "result" to "$a:$c", "tableNumber" to null))!!
        advance(t, u); changed(t); call.ok(obj("success" to true))
    }
    post("/api/tournament/match/reopen") {
        val (t, b) = call.tourOf(); val m = matchOf(t, b.i("matchId"))
        m.i("koRound")?.let { r ->
            val next = matches.first { it.i("tournamentId") == tid(t) && it.i("classId") == m.i("classId") && it.i("koRound") == r + 1 && it.i("koSlot") == m.i("koSlot")!! / 2 }
            if (next?.b("isFinished") == true) fail(400, "Das Folgespiel ist bereits abgeschlossen")
            next?.let { matches.update(it.i("id")!!, mapOf((if (m.i("koSlot")!! % 2 == 0) "player1Id" else "player2Id") to null)) }
        }
        matches.update(m.i("id")!!, mapOf("isFinished" to false, "result" to null)); changed(t); call.ok(obj("success" to true))
    }
    put("/api/tournament/match/{clubId}/{tournamentId}/{matchId}/active") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"), "write"); val m = matchOf(t, call.p("matchId"))
        matches.update(m.i("id")!!, mapOf("isActive" to (call.body().b("isActive") ?: fail(400, "isActive fehlt")))); changed(t); call.ok(obj("success" to true))
    }
    put("/api/tournament/match/{clubId}/{tournamentId}/{matchId}/table") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"), "write"); val m = matchOf(t, call.p("matchId"))
        matches.update(m.i("id")!!, mapOf("tableNumber" to call.body().i("tableNumber"))); changed(t); call.ok(obj("success" to true))
    }

    // ----- knockout -----
    fun roundName(players: Int) = when (players) { 2 -> "Finale"; 4 -> "Halbfinale"; 8 -> "Viertelfinale"; 16 -> "Achtelfinale"; else -> "Runde der letzten $players" }
    fun startKnockout(t: JsonObject) {
        for (cid in classIds(t)) {
            matches.removeWhere { it.i("tournamentId") == tid(t) && it.i("classId") == cid && it.i("koRound") != null }
            val gs = groupsOf(t).filter { it.i("classId") == cid }
            val adv = t.i("advancingPerGroup") ?: 2
            // Group winners first, then runners-up, ...; without groups the seeded players lead.
            val entrants: List<Int> = if (gs.isNotEmpty()) (0 until adv).flatMap { rank -> gs.mapNotNull { standings(it).getOrNull(rank)?.i("id") } }
                else partsOf(t).filter { it.i("classId") == cid && it.b("gaveUp") != true }.sortedByDescending { it.b("seeded") == true }.mapNotNull { it.i("id") }
            if (entrants.size < 2) continue
            var size = 2; while (size < entrants.size) size *= 2
            var order = listOf(1); while (order.size < size) order = order.flatMap { listOf(it, order.size * 2 + 1 - it) }
            val rounds = Integer.numberOfTrailingZeros(size)
            for (r in 0 until rounds) for (slot in 0 until (size shr (r + 1))) {
                val p1 = if (r == 0) entrants.getOrNull(order[slot * 2] - 1) else null
                val p2 = if (r == 0) entrants.getOrNull(order[slot * 2 + 1] - 1) else null
                newMatch(t, mapOf("classId" to cid, "groupId" to null, "koRound" to r, "koSlot" to slot, "round" to roundName(size shr r), "player1Id" to p1, "player2Id" to p2))
            }
            matches.where { it.i("tournamentId") == tid(t) && it.i("classId") == cid && it.i("koRound") == 0 && (it.i("player1Id") == null) != (it.i("player2Id") == null) }.forEach { bye ->
                val single = bye.i("player1Id") ?: bye.i("player2Id")
                advance(t, matches.update(bye.i("id")!!, mapOf("player1Id" to single, "player2Id" to null, "isFinished" to true, "result" to "Freilos"))!!)
            }
        }
    }
    post("/api/tournament/knockout") { val (t, _) = call.tourOf(); startKnockout(t); changed(t); call.ok(obj("success" to true)) }
    delete("/api/tournament/matches/knockout") {
        val (t, b) = call.tourOf()
        matches.removeWhere { it.i("tournamentId") == tid(t) && it.i("koRound") != null && (b.i("classId") == null || it.i("classId") == b.i("classId")) }
        changed(t); call.ok(obj("success" to true))
    }

    // ----- stages -----
    get("/api/tournament/stages") {
        val t = call.tour(call.q("clubId")?.toIntOrNull(), call.q("tournamentId")?.toIntOrNull())
        call.ok(obj("stages" to (t["stages"] ?: JsonArray(emptyList())), "advancements" to (t["advancements"] ?: JsonArray(emptyList()))))
    }
    put("/api/tournament/stages") {
        val (t, b) = call.tourOf()
        val u = tours.update(tid(t), mapOf("stages" to b["stages"], "advancements" to (b["advancements"] ?: b["advancement"])))!!
        changed(t); call.ok(obj("success" to true, "stages" to u["stages"], "advancements" to u["advancements"]))
    }
    post("/api/tournament/stages/advance") {
        val (t, b) = call.tourOf(); startKnockout(t); changed(t)
        call.ok(obj("success" to true, "fromStageIndex" to b.i("fromStageIndex"), "toStageIndex" to (b.i("toStageIndex") ?: ((b.i("fromStageIndex") ?: 1) + 1))))
    }

    // ----- doubles pairings -----
    get("/api/tournament/pairings/{clubId}/{tournamentId}/{classId}") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"))
        call.ok(pairings.where { it.i("tournamentId") == tid(t) && it.i("classId") == call.p("classId") })
    }
    post("/api/tournament/pairing/{clubId}/{tournamentId}/{classId}") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"), "write"); checkClass(t, call.p("classId")); val b = call.body()
        listOf(b.i("player1Id"), b.i("player2Id")).forEach { id -> parts[id]?.takeIf { it.i("tournamentId") == tid(t) } ?: fail(404, "Teilnehmer $id nicht gefunden") }
        val p = pairings.add(mapOf("tournamentId" to tid(t), "classId" to call.p("classId"), "seeded" to false, "groupId" to null) +
            b.pick("player1Type", "player1Id", "player2Type", "player2Id", "seeded"))
        changed(t); call.ok(p)
    }
    put("/api/tournament/pairing/{clubId}/{tournamentId}/{pairingId}") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"), "write")
        val p = pairings[call.p("pairingId")]?.takeIf { it.i("tournamentId") == tid(t) } ?: fail(404, "Paarung nicht gefunden")
        val u = pairings.update(p.i("id")!!, call.body().pick("player1Type", "player1Id", "player2Type", "player2Id", "seeded", "groupId")); changed(t); call.ok(u)
    }
    delete("/api/tournament/pairing/{clubId}/{tournamentId}/{pairingId}") {
        val t = call.tour(call.p("clubId"), call.p("tournamentId"), "write")
        pairings[call.p("pairingId")]?.takeIf { it.i("tournamentId") == tid(t) } ?: fail(404, "Paarung nicht gefunden")
        pairings.remove(call.p("pairingId")); changed(t); call.ok(obj("success" to true))
    }
}
