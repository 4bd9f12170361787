// Backend stand-in: seasons, leagues, club teams and lineups, league matches (players, table, player
// stats), friendly matches, team documents and the myTischtennis team/league links.
// Plain stand-in answers: parsing a team document reads the match lines it can find in the uploaded
// bytes as text ("dd.mm.yyyy hh:mm Home - Guest [code] [homePin] [guestPin]") instead of a real PDF
// parser; myTischtennis URLs are parsed by their path only, and a team data fetch job calls nothing
// outside: it completes at once (failing for a team without a myTischtennis link).
package stubs.backend

import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonObject
import java.time.LocalDate
import java.util.UUID

internal fun seasonName(d: LocalDate = LocalDate.now()): String = (if (d.monthValue >= 7) d.year else d.year - 1).let { "$it/${it + 1}" }

internal fun Db.season(name: String, create: Boolean = true): JsonObject? =
    t("seasons").first { it.s("season") == name } ?: if (create) t("seasons").add(mapOf("season" to name)) else null

/** Reads a myTischtennis URL by its path: .../click-tt/{association}/{24--25}/ligen/{league}/gruppe/{id}[/mannschaft/{id}/{name}]. */
internal fun parseMyTtUrl(url: String): JsonObject {
    val m = Regex("""click-tt/([^/]+)/(\d{2})--(\d{2})/ligen/([^/]+)/gruppe/(\d+)(?:/mannschaft/(\d+)/([^/?#]+))?""").find(url)
        ?: fail(400, "Keine gültige myTischtennis-URL")
    val (assoc, y1, y2, league, group, team, teamName) = m.destructured
    return obj("success" to true, "type" to if (team.isEmpty()) "league" else "team", "association" to assoc,
        "season" to "20$y1/20$y2", "leagueName" to java.net.URLDecoder.decode(league, "UTF-8").replace('-', ' '), "groupId" to group,
        "teamId" to team.ifEmpty { null }, "teamName" to teamName.ifEmpty { null }?.let { java.net.URLDecoder.decode(it, "UTF-8").replace('-', ' ') })
}

internal fun Route.scheduleRoutes(db: Db) {
    val seasons = db.t("seasons"); val leagues = db.t("leagues"); val teams = db.t("clubTeams"); val lineups = db.t("lineups")
    val lTeams = db.t("leagueTeams"); val matches = db.t("matches"); val friendly = db.t("friendlyMatches"); val docs = db.t("teamDocuments")
    val jobs = db.t("fetchJobs")
    db.season(seasonName())

    fun current() = db.season(seasonName())!!
    fun teamView(t: JsonObject) = t + mapOf("league" to leagues[t.i("leagueId")], "season" to seasons[t.i("seasonId")])
    fun team(id: Int) = teams[id] ?: fail(404, "Mannschaft nicht gefunden")
    fun leagueIn(clubId: Int, id: Int?) = leagues[id]?.takeIf { it.i("clubId") == clubId }

    get("/api/seasons") { call.ok(seasons.all().sortedByDescending { it.s("season") }) }
    get("/api/seasons/current") { call.ok(current()) }

    // ----- club teams -----
    get("/api/club-teams/club/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "teams")
        val season = call.q("seasonid")?.toIntOrNull()
        call.ok(teams.where { it.i("clubId") == id && (season == null || it.i("seasonId") == season) }.sortedBy { it.s("name") }.map(::teamView))
    }
    get("/api/club-teams/leagues/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "teams")
        val season = call.q("seasonid")?.toIntOrNull()
        call.ok(leagues.where { it.i("clubId") == id && (season == null || it.i("seasonId") == season) })
    }
    get("/api/club-teams/{id}") { val t = team(call.p("id")); call.club(db, t.i("clubId")!!, "teams"); call.ok(teamView(t)) }
    val teamFields = arrayOf("name", "leagueId", "seasonId", "teamGender", "teamAgeGroup", "plannedLeagueName")
    post("/api/club-teams/club/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "teams", "write")
        val b = call.body()
        if (b.s("name").isNullOrBlank()) fail(400, "Name fehlt")
        b.i("leagueId")?.let { leagueIn(id, it) ?: fail(404, "Liga nicht gefunden") }
        val t = teams.add(mapOf("clubId" to id, "seasonId" to current().i("id")) + b.pick(*teamFields) + mapOf("createdAt" to now()))
        db.emit(id, "schedule:match:updated", mapOf("clubTeamId" to t.i("id"))); call.ok(teamView(t))
    }
    put("/api/club-teams/{id}") {
        val t = team(call.p("id")); call.club(db, t.i("clubId")!!, "teams", "write")
        val b = call.body()
        b.i("leagueId")?.let { leagueIn(t.i("clubId")!!, it) ?: fail(404, "Liga nicht gefunden") }
        call.ok(teamView(teams.update(t.i("id")!!, b.pick(*teamFields))!!))
    }
    delete("/api/club-teams/{id}") {
        val t = team(call.p("id")); call.club(db, t.i("clubId")!!, "teams", "delete")
        teams.remove(t.i("id")); lineups.removeWhere { it.i("clubTeamId") == t.i("id") }; docs.removeWhere { it.i("clubTeamId") == t.i("id") }
        call.ok(obj("success" to true))
    }
    fun lineupOf(teamId: Int, half: String?) = lineups.where { it.i("clubTeamId") == teamId && (half == null || it.s("lineupHalf") == half) }
        .sortedBy { it.i("position") }.map { it + mapOf("member" to db.t("members")[it.i("memberId")]) }
    get("/api/club-teams/{id}/lineup") { val t = team(call.p("id")); call.club(db, t.i("clubId")!!, "teams"); call.ok(lineupOf(t.i("id")!!, call.q("half"))) }
    put("/api/club-teams/{id}/lineup") {
        val t = team(call.p("id")); val clubId = t.i("clubId")!!; call.club(db, clubId, "teams", "write")
        val b = call.body(); val half = b.s("lineupHalf") ?: fail(400, "lineupHalf fehlt")
        lineups.removeWhere { it.i("clubTeamId") == t.i("id") && it.s("lineupHalf") == half }
        b.a("assignments").filterIsInstance<JsonObject>().forEach { a ->
            db.t("members")[a.i("memberId")]?.takeIf { it.i("clubId") == clubId } ?: fail(404, "Mitglied ${a.i("memberId")} nicht gefunden")
            lineups.add(mapOf("clubTeamId" to t.i("id"), "memberId" to a.i("memberId"), "lineupHalf" to half, "position" to a.i("position")))
        }
        call.ok(lineupOf(t.i("id")!!, half))
    }

    // ----- league matches -----
    fun ownLeagueTeams(clubId: Int) = lTeams.where { it.i("clubId") == clubId }.mapNotNull { it.i("id") }.toSet()
    fun matchView(m: JsonObject) = m + mapOf("homeTeam" to lTeams[m.i("homeTeamId")]?.let { obj("name" to it.s("name")) },
        "guestTeam" to lTeams[m.i("guestTeamId")]?.let { obj("name" to it.s("name")) }, "leagueDetails" to leagues[m.i("leagueId")]?.let { obj("name" to it.s("name")) },
        "isFriendly" to false)
    fun sorted(l: List<JsonObject>) = l.sortedWith(compareBy({ it.s("date") }, { it.s("time") }))
    get("/api/matches/leagues/{clubId}/matches") {
        val id = call.p("clubId"); call.club(db, id, "schedule")
        val season = call.q("seasonid")?.toIntOrNull()
        val ls = leagues.where { it.i("clubId") == id && (season == null || it.i("seasonId") == season) }.mapNotNull { it.i("id") }.toSet()
        val own = ownLeagueTeams(id)
        call.ok(sorted(matches.where { it.i("leagueId") in ls && (it.i("homeTeamId") in own || it.i("guestTeamId") in own) }).map(::matchView))
    }
    get("/api/matches/leagues/{clubId}/matches/{leagueId}") {
        val id = call.p("clubId"); call.club(db, id, "schedule")
        val l = leagueIn(id, call.p("leagueId")) ?: fail(404, "Liga nicht gefunden")
        val own = ownLeagueTeams(id)
        val isOwn = { m: JsonObject -> m.i("homeTeamId") in own || m.i("guestTeamId") in own }
        call.ok(sorted(matches.where { it.i("leagueId") == l.i("id") && when (call.q("scope")?.lowercase()) { "all" -> true; "other" -> !isOwn(it); else -> isOwn(it) } }).map(::matchView))
    }
    get("/api/matches/leagues/{clubId}/table/{leagueId}") {
        val id = call.p("clubId"); call.club(db, id, "schedule")
        val l = leagueIn(id, call.p("leagueId")) ?: fail(404, "Liga nicht gefunden")
        val done = matches.where { it.i("leagueId") == l.i("id") && it.b("isCompleted") == true }
        val rows = lTeams.where { it.i("leagueId") == l.i("id") }.map { t ->
            val tid = t.i("id"); var won = 0; var lost = 0; var plus = 0; var minus = 0
            done.filter { it.i("homeTeamId") == tid || it.i("guestTeamId") == tid }.forEach { m ->
                val home = m.i("homeTeamId") == tid
                val mine = m.i(if (home) "homeMatchPoints" else "guestMatchPoints") ?: 0; val theirs = m.i(if (home) "guestMatchPoints" else "homeMatchPoints") ?: 0
                won += mine; lost += theirs
                when { mine > theirs -> plus += 2; mine < theirs -> minus += 2; else -> { plus++; minus++ } }
            }
            obj("teamId" to tid, "teamName" to t.s("name"), "setsWon" to won, "setsLost" to lost, "matchPoints" to "$won:$lost",
                "tablePoints" to "$plus:$minus", "pointRatio" to "${won - lost}", "sortA" to plus - minus, "sortB" to won - lost)
        }.sortedWith(compareByDescending<JsonObject> { it.i("sortA") }.thenByDescending { it.i("sortB") })
        call.ok(rows)
    }
    get("/api/matches/leagues/{clubId}/stats/{leagueId}") {
        val id = call.p("clubId"); call.club(db, id, "schedule")
        val l = leagueIn(id, call.p("leagueId")) ?: fail(404, "Liga nicht gefunden")
        val ms = matches.where { it.i("leagueId") == l.i("id") }
        val counts = HashMap<Int, IntArray>()
        ms.forEach { m -> m.ints("playersPlayed").forEach { mid ->
            val c = counts.getOrPut(mid) { IntArray(3) }; c[0]++; if ((m.s("date")?.substring(5, 7)?.toIntOrNull() ?: 1) >= 7) c[1]++ else c[2]++ } }
        call.ok(counts.mapNotNull { (mid, c) -> db.t("members")[mid]?.let { m ->
            obj("memberId" to mid, "firstName" to m.s("firstName"), "lastName" to m.s("lastName"), "totalSeason" to c[0], "totalFirstHalf" to c[1], "totalSecondHalf" to c[2]) } })
    }
    patch("/api/matches/{matchId}/players") {
        val m = matches[call.p("matchId")] ?: fail(404, "Spiel nicht gefunden")
        val b = call.body(); val clubId = b.i("clubId") ?: fail(400, "clubId fehlt"); call.club(db, clubId, "schedule", "write")
        leagueIn(clubId, m.i("leagueId")) ?: fail(403, "noaccess")
        matches.update(m.i("id")!!, mapOf("playersReady" to b.ints("playersReady"), "playersPlanned" to b.ints("playersPlanned"), "playersPlayed" to b.ints("playersPlayed")))
        db.emit(clubId, "schedule:match:updated", mapOf("matchId" to m.i("id"))); call.ok(obj("success" to true))
    }

    // ----- friendly matches -----
    fun friendlyView(f: JsonObject) = f + mapOf("friendlyMatchId" to f.i("id"), "isFriendly" to true,
        "homeTeam" to obj("name" to f.s("homeTeamName")), "guestTeam" to obj("name" to f.s("guestTeamName")), "leagueDetails" to obj("name" to "Freundschaftsspiel"))
    val friendlyFields = arrayOf("date", "time", "homeTeamName", "guestTeamName", "matchSystem", "winningSets", "homeParticipants", "guestParticipants",
        "homeMatchPoints", "guestMatchPoints", "isCompleted", "resultDetails")
    fun friendlyBody(b: JsonObject): Map<String, Any?> {
        if (b.s("date").isNullOrBlank() || b.s("homeTeamName").isNullOrBlank() || b.s("guestTeamName").isNullOrBlank()) fail(400, "Datum und Mannschaften sind erforderlich")
        return b.pick(*friendlyFields)
    }
    get("/api/friendly-matches/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "schedule")
        call.ok(sorted(friendly.where { it.i("clubId") == id }).map(::friendlyView))
    }
    post("/api/friendly-matches/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "schedule", "write")
        val f = friendly.add(mapOf("clubId" to id) + friendlyBody(call.body()))
        db.emit(id, "schedule:match:updated", mapOf("friendlyMatchId" to f.i("id"))); call.ok(friendlyView(f))
    }
    put("/api/friendly-matches/{clubId}/{matchId}") {
        val id = call.p("clubId"); call.club(db, id, "schedule", "write")
        val f = friendly[call.p("matchId")]?.takeIf { it.i("clubId") == id } ?: fail(404, "Spiel nicht gefunden")
        val u = friendly.update(f.i("id")!!, friendlyBody(call.body()))!!
        db.emit(id, "schedule:match:updated", mapOf("friendlyMatchId" to f.i("id"))); call.ok(friendlyView(u))
    }
    delete("/api/friendly-matches/{clubId}/{matchId}") {
        val id = call.p("clubId"); call.club(db, id, "schedule", "delete")
        friendly[call.p("matchId")]?.takeIf { it.i("clubId") == id } ?: fail(404, "Spiel nicht gefunden")
        friendly.remove(call.p("matchId")); db.emit(id, "schedule:match:updated", mapOf("friendlyMatchId" to call.p("matchId"))); call.ok(obj("success" to true))
    }

    // ----- team documents -----
    fun doc(id: Int) = docs[id] ?: fail(404, "Dokument nicht gefunden")
    get("/api/team-documents/club-team/{id}") {
        val t = team(call.p("id")); call.club(db, t.i("clubId")!!, "teams")
        call.ok(docs.where { it.i("clubTeamId") == t.i("id") }.sortedByDescending { it.i("id") })
    }
    post("/api/team-documents/club-team/{id}/upload") {
        val t = team(call.p("id")); call.club(db, t.i("clubId")!!, "teams", "write")
        val form = call.multipart()
        val file = form["document"]?.takeIf { it.bytes.isNotEmpty() } ?: fail(400, "Datei fehlt")
        val f = db.storeFile(file.fileName, file.mime, file.bytes)
        call.ok(docs.add(mapOf("clubTeamId" to t.i("id"), "fileName" to "team-${t.i("id")}-${f.i("id")}-${file.fileName ?: "dokument"}",
            "originalFileName" to (file.fileName ?: "dokument"), "documentType" to (form["documentType"]?.text ?: "other"),
            "mimeType" to file.mime, "fileId" to f.i("id"), "createdAt" to now())))
    }
    get("/api/team-documents/{docId}/download") {
        val d = doc(call.p("docId")); call.club(db, team(d.i("clubTeamId")!!).i("clubId")!!, "teams")
        call.bytes(db.blobs[d.i("fileId")] ?: ByteArray(0), d.s("mimeType"), d.s("originalFileName"))
    }
    delete("/api/team-documents/{docId}") {
        val d = doc(call.p("docId")); call.club(db, team(d.i("clubTeamId")!!).i("clubId")!!, "teams", "write")
        docs.remove(d.i("id")); db.blobs.remove(d.i("fileId")); call.ok(obj("success" to true))
    }
    post("/api/team-documents/{docId}/parse") {
        val d = doc(call.p("docId")); val t = team(d.i("clubTeamId")!!); val clubId = t.i("clubId")!!
        call.club(db, clubId, "teams", "write")
        val league = leagueIn(clubId, call.q("leagueid")?.toIntOrNull() ?: t.i("leagueId")) ?: fail(400, "Der Mannschaft ist keine Liga zugeordnet")
        val text = (db.blobs[d.i("fileId")] ?: ByteArray(0)).toString(Charsets.ISO_8859_1)
        val line = Regex("""(\d{2})\.(\d{2})\.(\d{4})\s+(\d{1,2}:\d{2})\s+(.+?)\s+[-–]\s+(.+?)(?:\s+([A-Z0-9]{6,}))?(?:\s+(\d{4,}))?(?:\s+(\d{4,}))?\s*$""", RegexOption.MULTILINE)
        fun leagueTeam(name: String) = (lTeams.first { it.i("leagueId") == league.i("id") && it.s("name") == name }
            ?: lTeams.add(mapOf("leagueId" to league.i("id"), "name" to name, "clubId" to if (name.equals(t.s("name"), true)) clubId else null))).i("id")
        var created = 0; var updated = 0
        val found = line.findAll(text).toList()
        found.forEach { r ->
            val g = r.groupValues
            val fields = mapOf("leagueId" to league.i("id"), "seasonId" to league.i("seasonId"), "date" to "${g[3]}-${g[2]}-${g[1]}", "time" to g[4],
                "homeTeamId" to leagueTeam(g[5].trim()), "guestTeamId" to leagueTeam(g[6].trim())) +
                listOf("code" to g[7], "homePin" to g[8], "guestPin" to g[9]).filter { it.second.isNotEmpty() }.toMap()
            val old = matches.first { it.i("leagueId") == league.i("id") && it.i("homeTeamId") == fields["homeTeamId"] && it.i("guestTeamId") == fields["guestTeamId"] }
            if (old != null) { matches.update(old.i("id")!!, fields); updated++ } else { matches.add(mapOf("homeMatchPoints" to 0, "guestMatchPoints" to 0, "isCompleted" to false) + fields); created++ }
        }
        if (found.isNotEmpty()) db.emit(clubId, "schedule:match:updated", mapOf("leagueId" to league.i("id")))
        call.ok(obj("parseResult" to obj("matchesFound" to found.size), "saveResult" to obj("created" to created, "updated" to updated)))
    }

    // ----- myTischtennis team / league links -----
    fun linkLeague(clubId: Int, p: JsonObject, createSeason: Boolean): JsonObject {
        val season = db.season(p.s("season")!!, createSeason) ?: fail(404, "Saison ${p.s("season")} existiert nicht")
        return leagues.first { it.i("clubId") == clubId && it.s("myTischtennisGroupId") == p.s("groupId") }
            ?: leagues.add(mapOf("clubId" to clubId, "seasonId" to season.i("id"), "name" to p.s("leagueName"), "myTischtennisGroupId" to p.s("groupId"),
                "association" to p.s("association"), "groupname" to p.s("leagueName")))
    }
    post("/api/mytischtennis/configure-team") {
        val b = call.body()
        val t = team(b.i("teamId") ?: fail(400, "teamId fehlt")); val clubId = t.i("clubId")!!; call.club(db, clubId, "teams", "write")
        val p = parseMyTtUrl(b.s("teamPortraitUrl").orEmpty())
        if (p.s("teamId") == null) fail(400, "Die URL zeigt auf keine Mannschaft")
        val league = if (b.b("createLeague") == true || t.i("leagueId") == null) linkLeague(clubId, p, b.b("createSeason") == true) else leagues[t.i("leagueId")]!!
        lTeams.first { it.i("leagueId") == league.i("id") && it.i("clubId") == clubId } ?: lTeams.add(mapOf("leagueId" to league.i("id"), "name" to (p.s("teamName") ?: t.s("name")), "clubId" to clubId))
        val u = teams.update(t.i("id")!!, mapOf("myTischtennisTeamId" to p.s("teamId"), "leagueId" to league.i("id"), "seasonId" to league.i("seasonId")))!!
        call.ok(obj("success" to true, "message" to "Mannschaft verknüpft", "team" to teamView(u), "league" to league))
    }
    post("/api/mytischtennis/configure-league") {
        val b = call.body(); val p = parseMyTtUrl(b.s("url").orEmpty())
        val clubId = db.t("userClubs").first { it.i("userId") == call.userId && it.b("approved") == true && db.allowed(it, "teams", "write") }?.i("clubId")
            ?: fail(403, "Keine Berechtigung")
        call.ok(obj("success" to true, "message" to "Liga verknüpft", "league" to linkLeague(clubId, p, b.b("createSeason") == true)))
    }
    post("/api/mytischtennis/fetch-team-data/async") {
        val t = team(call.body().i("clubTeamId") ?: fail(400, "clubTeamId fehlt")); val clubId = t.i("clubId")!!; call.club(db, clubId, "teams", "write")
        val ok = t.s("myTischtennisTeamId") != null
        val jobId = UUID.randomUUID().toString()
        jobs.add(mapOf("jobId" to jobId, "clubTeamId" to t.i("id"), "status" to if (ok) "completed" else "failed",
            "error" to if (ok) null else "Die Mannschaft ist nicht mit myTischtennis verknüpft", "createdAt" to now()))
        db.t("schedulerRuns").add(mapOf("clubId" to clubId, "job" to "match_results", "lastRun" to now(), "success" to ok, "fetchedCount" to 0, "updatedCount" to 0,
            "teamDetails" to listOf(obj("clubTeamId" to t.i("id"), "teamName" to t.s("name"), "success" to ok, "lastRun" to now()))))
        call.ok(obj("success" to true, "jobId" to jobId, "status" to "running"))
    }
    get("/api/mytischtennis/fetch-team-data/jobs/{jobId}") {
        val j = jobs.first { it.s("jobId") == call.parameters["jobId"] } ?: fail(404, "Job nicht gefunden")
        call.club(db, team(j.i("clubTeamId")!!).i("clubId")!!, "teams")
        call.ok(obj("success" to true, "job" to j))
    }
}
