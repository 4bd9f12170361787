// Backend stand-in: official (association) tournaments of a club: uploaded tournament PDFs, their
// competitions and the members' participation (wants / registered / participated / placement).
// Plain stand-in answer: "parsing" an uploaded PDF inflates its content streams and reads the text
// strings in them; the title is the PDF title (or first text line, or the file name), the date the
// first dd.mm.yyyy found, and each line naming an age class (Herren, Damen, Jugend, ...) becomes a
// competition. No real tournament-invitation parser is used.
package stubs.backend

import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonObject
import java.util.zip.Inflater

/** The text strings of a PDF: "(...)" operands of its (possibly Flate-compressed) content streams. */
internal fun pdfText(bytes: ByteArray): List<String> {
    val raw = bytes.toString(Charsets.ISO_8859_1)
    val chunks = mutableListOf(raw)
    Regex("""stream\r?\n""").findAll(raw).forEach { m ->
        val end = raw.indexOf("endstream", m.range.last).takeIf { it > 0 } ?: return@forEach
        runCatching {
            val inf = Inflater().apply { setInput(bytes, m.range.last + 1, end - m.range.last - 1) }
            val out = java.io.ByteArrayOutputStream(); val buf = ByteArray(8192)
            while (!inf.finished()) { val n = inf.inflate(buf); if (n == 0 && (inf.needsInput() || inf.needsDictionary())) break; out.write(buf, 0, n) }
            chunks += out.toByteArray().toString(Charsets.ISO_8859_1)
        }
    }
    return chunks.flatMap { c -> Regex("""\(((?:\\.|[^\\)])*)\)\s*(?:Tj|'|")|\[((?:[^\]])*)\]\s*TJ""").findAll(c).map { r ->
        val s = r.groupValues[1].ifEmpty { Regex("""\(((?:\\.|[^\\)])*)\)""").findAll(r.groupValues[2]).joinToString("") { it.groupValues[1] } }
        s.replace(Regex("""\\([()\\])"""), "$1").trim()
    }.filter { it.isNotEmpty() }.toList() }
}

internal fun Route.officialRoutes(db: Db) {
    val tours = db.t("officialTournaments"); val part = db.t("officialParticipation")

    fun tour(clubId: Int, id: Int) = tours[id]?.takeIf { it.i("clubId") == clubId } ?: fail(404, "Turnier nicht gefunden")
    fun row(t: JsonObject) = JsonObject(t.filterKeys { it != "parsedData" && it != "fileId" })
    fun competitions(t: JsonObject) = t.o("parsedData")?.a("competitions")?.filterIsInstance<JsonObject>().orEmpty()
    fun changed(t: JsonObject) = db.emit(t.i("clubId"), "tournament:changed", mapOf("officialTournamentId" to t.i("id")))

    get("/api/official-tournaments/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "tournaments")
        call.ok(tours.where { it.i("clubId") == id }.sortedByDescending { it.s("eventDate") }.map(::row))
    }
    get("/api/official-tournaments/{clubId}/participations/summary") {
        val id = call.p("clubId"); call.club(db, id, "tournaments")
        call.ok(tours.where { it.i("clubId") == id }.mapNotNull { t ->
            val comps = competitions(t).associateBy { it.i("id") }
            val entries = part.where { it.i("tournamentId") == t.i("id") && (it.b("participated") == true || it.b("registered") == true || it.b("wants") == true) }.map { p ->
                val m = db.t("members")[p.i("memberId")]
                obj("memberId" to p.i("memberId"), "memberName" to m?.let { "${it.s("firstName")} ${it.s("lastName")}" }, "competitionId" to p.i("competitionId"),
                    "competitionName" to comps[p.i("competitionId")]?.s("altersklasseWettbewerb"), "placement" to p.s("placement"), "date" to t.s("eventDate"),
                    "wants" to p.b("wants"), "registered" to p.b("registered"), "participated" to p.b("participated"))
            }
            if (entries.isEmpty()) null else obj("tournamentId" to t.i("id").toString(), "title" to t.s("title"), "startDate" to t.s("eventDate"),
                "endDate" to t.s("eventDate"), "entries" to entries)
        })
    }
    post("/api/official-tournaments/{clubId}/upload") {
        val id = call.p("clubId"); call.club(db, id, "tournaments", "write")
        val pdf = call.multipart()["pdf"]?.takeIf { it.bytes.isNotEmpty() } ?: fail(400, "PDF fehlt")
        if (!pdf.bytes.copyOfRange(0, minOf(5, pdf.bytes.size)).decodeToString().startsWith("%PDF")) fail(400, "Die Datei ist kein PDF")
        val lines = pdfText(pdf.bytes)
        val raw = pdf.bytes.toString(Charsets.ISO_8859_1)
        val title = Regex("""/Title\s*\(([^)]*)\)""").find(raw)?.groupValues?.get(1)?.takeIf { it.isNotBlank() } ?: lines.firstOrNull() ?: pdf.fileName?.removeSuffix(".pdf") ?: "Turnier"
        val date = lines.firstNotNullOfOrNull { Regex("""(\d{2})\.(\d{2})\.(\d{4})""").find(it) }?.groupValues?.let { "${it[3]}-${it[2]}-${it[1]}" }
        val ageClass = Regex("""\b(Herren|Damen|Jungen|Mädchen|Senioren|Seniorinnen|Jugend|Schüler|Schülerinnen|Mini)\b.*""", RegexOption.IGNORE_CASE)
        val comps = lines.mapNotNull { ageClass.find(it)?.value?.trim() }.distinct().ifEmpty { listOf("Offene Klasse") }.mapIndexed { i, name ->
            obj("id" to i + 1, "altersklasseWettbewerb" to name, "ageClassCompetition" to name)
        }
        val f = db.storeFile(pdf.fileName, "application/pdf", pdf.bytes)
        val t = tours.add(mapOf("clubId" to id, "title" to title, "eventDate" to date, "organizer" to null, "host" to null, "fileId" to f.i("id"),
            "parsedData" to obj("title" to title, "termin" to date, "competitions" to comps), "createdAt" to now()))
        changed(t); call.ok(obj("id" to t.i("id").toString(), "success" to true))
    }
    get("/api/official-tournaments/{clubId}/{tournamentId}") {
        val id = call.p("clubId"); call.club(db, id, "tournaments"); val t = tour(id, call.p("tournamentId"))
        call.ok(obj("id" to t.i("id").toString(), "clubId" to id.toString(), "parsedData" to t.o("parsedData"),
            "participation" to part.where { it.i("tournamentId") == t.i("id") }))
    }
    patch("/api/official-tournaments/{clubId}/{tournamentId}") {
        val id = call.p("clubId"); call.club(db, id, "tournaments", "write"); val t = tour(id, call.p("tournamentId"))
        val title = call.body().s("title")?.trim().takeUnless { it.isNullOrEmpty() } ?: fail(400, "Titel fehlt")
        val u = tours.update(t.i("id")!!, mapOf("title" to title, "parsedData" to (t.o("parsedData") ?: obj()) + mapOf("title" to title)))!!
        changed(u); call.ok(obj("success" to true, "tournament" to row(u)))
    }
    delete("/api/official-tournaments/{clubId}/{tournamentId}") {
        val id = call.p("clubId"); call.club(db, id, "tournaments", "delete"); val t = tour(id, call.p("tournamentId"))
        tours.remove(t.i("id")); part.removeWhere { it.i("tournamentId") == t.i("id") }; db.blobs.remove(t.i("fileId"))
        changed(t); call.ok(obj("success" to true))
    }
    fun upsert(t: JsonObject, compId: Int, memberId: Int, fields: Map<String, Any?>): JsonObject {
        competitions(t).firstOrNull { it.i("id") == compId } ?: fail(404, "Wettbewerb nicht gefunden")
        db.t("members")[memberId]?.takeIf { it.i("clubId") == t.i("clubId") } ?: fail(404, "Mitglied nicht gefunden")
        val old = part.first { it.i("tournamentId") == t.i("id") && it.i("competitionId") == compId && it.i("memberId") == memberId }
        return old?.let { part.update(it.i("id")!!, fields)!! } ?: part.add(mapOf("tournamentId" to t.i("id"), "competitionId" to compId, "memberId" to memberId,
            "wants" to false, "registered" to false, "participated" to false, "placement" to null) + fields)
    }
    post("/api/official-tournaments/{clubId}/{tournamentId}/participation") {
        val id = call.p("clubId"); call.club(db, id, "tournaments", "write"); val t = tour(id, call.p("tournamentId"))
        val b = call.body()
        val p = upsert(t, b.i("competitionId") ?: fail(400, "competitionId fehlt"), b.i("memberId") ?: fail(400, "memberId fehlt"),
            mapOf("wants" to (b.b("wants") ?: false), "registered" to (b.b("registered") ?: false), "participated" to (b.b("participated") ?: false), "placement" to b.s("placement")))
        changed(t); call.ok(obj("success" to true, "id" to p.i("id")))
    }
    post("/api/official-tournaments/{clubId}/{tournamentId}/status") {
        val id = call.p("clubId"); call.club(db, id, "tournaments", "write"); val t = tour(id, call.p("tournamentId"))
        val b = call.body()
        val fields = when (b.s("action")) {
            "register" -> mapOf("wants" to true, "registered" to true)
            "participate" -> mapOf("wants" to true, "registered" to true, "participated" to true)
            "reset" -> mapOf("wants" to false, "registered" to false, "participated" to false, "placement" to null)
            else -> fail(400, "Unbekannte Aktion")
        }
        val p = upsert(t, b.i("competitionId") ?: fail(400, "competitionId fehlt"), b.i("memberId") ?: fail(400, "memberId fehlt"), fields)
        changed(t)
        call.ok(obj("success" to true, "id" to p.i("id"), "status" to obj("wants" to p.b("wants"), "registered" to p.b("registered"), "participated" to p.b("participated"), "placement" to p.s("placement"))))
    }
    post("/api/official-tournaments/{clubId}/{tournamentId}/auto-register") {
        val id = call.p("clubId"); call.club(db, id, "tournaments", "write"); val t = tour(id, call.p("tournamentId"))
        val todo = part.where { it.i("tournamentId") == t.i("id") && it.b("wants") == true && it.b("registered") != true }
        todo.forEach { part.update(it.i("id")!!, mapOf("registered" to true)) }
        changed(t); call.ok(obj("success" to true, "registered" to todo.size, "message" to "${todo.size} Meldungen eingetragen"))
    }
}
