// Backend stand-in: club billing (PDF templates, trainer hour runs from the diary, run PDFs), the
// API/scheduler logs, and the club calendar's holidays.
// Plain stand-in answers: a billing run's PDF is a minimal valid PDF built by hand (one page of text:
// period, sessions, hours, rate, total), not a filled-in copy of the uploaded template; holidays are
// the nationwide German public holidays of the year (Easter by the Gauss formula), school holidays
// are not known to the stand-in and come back empty.
package stubs.backend

import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonObject
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

/** A one-page PDF showing [lines] in Helvetica (WinAnsi), with a correct xref table. */
internal fun simplePdf(lines: List<String>): ByteArray {
    fun esc(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    val content = "BT /F1 11 Tf 50 800 Td 14 TL\n" + lines.joinToString("\n") { "(${esc(it)}) '" } + "\nET"
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
        "<< /Length ${content.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$content\nendstream",
    )
    val out = StringBuilder("%PDF-1.4\n"); val offsets = mutableListOf<Int>()
    objects.forEachIndexed { i, o -> offsets += out.toString().toByteArray(Charsets.ISO_8859_1).size; out.append("${i + 1} 0 obj\n$o\nendobj\n") }
    val xref = out.toString().toByteArray(Charsets.ISO_8859_1).size
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}

internal fun germanHolidays(year: Int): List<Pair<String, LocalDate>> {
    val a = year % 19; val b = year / 100; val c = year % 100; val d = b / 4; val e = b % 4; val f = (b + 8) / 25; val g = (b - f + 1) / 3
    val h = (19 * a + b - d - g + 15) % 30; val i = c / 4; val k = c % 4; val l = (32 + 2 * e + 2 * i - h - k) % 7; val m = (a + 11 * h + 22 * l) / 451
    val easter = LocalDate.of(year, (h + l - 7 * m + 114) / 31, (h + l - 7 * m + 114) % 31 + 1)
    return listOf("Neujahr" to LocalDate.of(year, 1, 1), "Karfreitag" to easter.minusDays(2), "Ostermontag" to easter.plusDays(1),
        "Tag der Arbeit" to LocalDate.of(year, 5, 1), "Christi Himmelfahrt" to easter.plusDays(39), "Pfingstmontag" to easter.plusDays(50),
        "Tag der Deutschen Einheit" to LocalDate.of(year, 10, 3), "1. Weihnachtstag" to LocalDate.of(year, 12, 25), "2. Weihnachtstag" to LocalDate.of(year, 12, 26))
}

internal fun Route.miscRoutes(db: Db) {
    val templates = db.t("billingTemplates"); val runs = db.t("billingRuns"); val settings = db.t("billingSettings")

    get("/api/calendar/club/{clubId}/holidays") {
        call.club(db, call.p("clubId"))
        val year = call.q("year")?.toIntOrNull() ?: LocalDate.now().year
        call.ok(obj("holidays" to germanHolidays(year).mapIndexed { i, (n, d) -> obj("id" to i + 1, "name" to n, "startDate" to d.toString(), "endDate" to d.toString()) },
            "schoolHolidays" to emptyList<Any>()))
    }

    // ----- billing -----
    fun sessions(clubId: Int, from: String, to: String) = db.t("diaryDates").where { d ->
        d.i("clubId") == clubId && d.s("date")!!.take(7) in from.take(7)..to.take(7) && d.s("trainingStart") != null && d.s("trainingEnd") != null
    }.sortedBy { it.s("date") }.map { d ->
        val hours = runCatching { Duration.between(LocalTime.parse(d.s("trainingStart")!!.take(5)), LocalTime.parse(d.s("trainingEnd")!!.take(5))).toMinutes() / 60.0 }.getOrDefault(0.0)
        obj("date" to d.s("date"), "startTime" to d.s("trainingStart"), "endTime" to d.s("trainingEnd"), "durationHours" to hours.coerceAtLeast(0.0))
    }
    fun io.ktor.server.application.ApplicationCall.myRun(id: Int, action: String = "write") =
        (runs[id] ?: fail(404, "Abrechnung nicht gefunden")).also { club(db, it.i("clubId")!!, "members", action); if (it.i("userId") != userId) fail(403, "noaccess") }
    get("/api/billing/templates/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members")
        call.ok(obj("success" to true, "templates" to templates.where { it.i("clubId") == id }.map { JsonObject(it.filterKeys { k -> k != "fileId" }) }))
    }
    post("/api/billing/templates/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val form = call.multipart()
        val pdf = form["templatePdf"]?.takeIf { it.bytes.isNotEmpty() } ?: fail(400, "PDF-Vorlage fehlt")
        val name = form["name"]?.text?.trim().takeUnless { it.isNullOrEmpty() } ?: fail(400, "Name fehlt")
        val f = db.storeFile(pdf.fileName, "application/pdf", pdf.bytes)
        val t = templates.add(mapOf("clubId" to id, "name" to name, "description" to form["description"]?.text, "fileId" to f.i("id"),
            "version" to templates.where { it.i("clubId") == id && it.s("name") == name }.size + 1, "createdAt" to now()))
        call.ok(obj("success" to true, "template" to t))
    }
    delete("/api/billing/templates/{templateId}") {
        val t = templates[call.p("templateId")] ?: fail(404, "Vorlage nicht gefunden"); call.club(db, t.i("clubId")!!, "members", "write")
        templates.remove(t.i("id")); db.blobs.remove(t.i("fileId")); call.ok(obj("success" to true))
    }
    get("/api/billing/settings/{clubId}") {
        call.club(db, call.p("clubId"), "members")
        call.ok(obj("success" to true, "settings" to settings.first { it.i("userId") == call.userId }))
    }
    get("/api/billing/hours-preview/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members")
        val s = sessions(id, call.q("monthFrom") ?: fail(400, "monthFrom fehlt"), call.q("monthTo") ?: fail(400, "monthTo fehlt"))
        call.ok(obj("success" to true, "computedHoursTotal" to s.sumOf { it.d("durationHours")!! }, "sessions" to s))
    }
    get("/api/billing/runs/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members")
        call.ok(obj("success" to true, "runs" to runs.where { it.i("clubId") == id && it.i("userId") == call.userId }.sortedByDescending { it.i("id") }))
    }
    post("/api/billing/runs/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val b = call.body()
        templates[b.i("templateId")]?.takeIf { it.i("clubId") == id } ?: fail(404, "Vorlage nicht gefunden")
        val from = b.s("monthFrom") ?: fail(400, "monthFrom fehlt"); val to = b.s("monthTo") ?: fail(400, "monthTo fehlt")
        if (to < from) fail(400, "Der Zeitraum ist ungültig")
        val rate = b.d("hourlyRate") ?: fail(400, "hourlyRate fehlt")
        val r = runs.add(b + mapOf("clubId" to id, "userId" to call.userId, "name" to "Abrechnung $from – $to", "periodStart" to from, "periodEnd" to to,
            "hourlyRate" to rate, "computedHoursTotal" to sessions(id, from, to).sumOf { it.d("durationHours")!! }, "status" to "draft", "createdAt" to now()))
        val st = mapOf("userId" to call.userId, "lastHourlyRate" to rate, "lastSelfRecipientName" to b.s("selfRecipientName"), "lastLocationText" to b.s("locationText"))
        settings.first { it.i("userId") == call.userId }?.let { settings.update(it.i("id")!!, st) } ?: settings.add(st)
        call.ok(obj("success" to true, "run" to JsonObject(r.filterKeys { it != "iban" })))
    }
    post("/api/billing/runs/{runId}/generate") {
        val r = call.myRun(call.p("runId"))
        val s = sessions(r.i("clubId")!!, r.s("periodStart")!!, r.s("periodEnd")!!)
        val total = s.sumOf { it.d("durationHours")!! }; val rate = r.d("hourlyRate") ?: 0.0
        val fmt = { v: Double -> "%.2f".format(java.util.Locale.GERMANY, v) }
        val lines = listOfNotNull("Abrechnung Übungsleitertätigkeit", db.t("clubs")[r.i("clubId")]?.s("name"), "Zeitraum: ${r.s("periodStart")} bis ${r.s("periodEnd")}",
            r.s("selfRecipientName")?.takeIf { r.b("omitSelfRecipientName") != true }?.let { "Empfänger: $it" },
            r.s("iban")?.takeIf { r.b("omitIban") != true }?.let { "IBAN: $it" }, "") +
            s.map { "${it.s("date")}  ${it.s("startTime")}–${it.s("endTime")}  ${fmt(it.d("durationHours")!!)} h" } +
            listOfNotNull("", "Stunden gesamt: ${fmt(total)} h", "Stundensatz: ${fmt(rate)} EUR", "Betrag: ${fmt(total * rate)} EUR",
                listOfNotNull(r.s("locationText")?.takeIf { r.b("omitLocationText") != true }, (r.s("documentDate") ?: today()).takeIf { r.b("omitDocumentDate") != true }).joinToString(", ").ifEmpty { null })
        val f = db.storeFile("abrechnung-${r.i("id")}.pdf", "application/pdf", simplePdf(lines))
        runs.update(r.i("id")!!, mapOf("status" to "generated", "fileId" to f.i("id"), "computedHoursTotal" to total, "locale" to call.body().s("locale")))
        call.ok(obj("success" to true))
    }
    get("/api/billing/runs/{runId}/download") {
        val r = call.myRun(call.p("runId"), "read")
        val bytes = db.blobs[r.i("fileId")] ?: fail(404, "Die Abrechnung wurde noch nicht erzeugt")
        call.bytes(bytes, "application/pdf", "abrechnung-${r.i("id")}.pdf")
    }
    delete("/api/billing/runs/{runId}") {
        val r = call.myRun(call.p("runId")); runs.remove(r.i("id")); db.blobs.remove(r.i("fileId")); call.ok(obj("success" to true))
    }

    // ----- logs -----
    val logs = db.t("apiLogs")
    get("/api/logs") {
        val limit = call.q("limit")?.toIntOrNull() ?: 50; val offset = call.q("offset")?.toIntOrNull() ?: 0
        val list = logs.where { l ->
            l.i("userId") == call.userId && (call.q("logType") == null || l.s("logType") == call.q("logType")) &&
                (call.q("method") == null || l.s("method").equals(call.q("method"), true)) &&
                (call.q("statusCode") == null || l.s("statusCode") == call.q("statusCode")) && (call.q("path") == null || l.s("path")!!.contains(call.q("path")!!))
        }.sortedByDescending { it.i("id") }
        call.ok(obj("success" to true, "data" to obj("logs" to list.drop(offset).take(limit), "total" to list.size, "limit" to limit, "offset" to offset)))
    }
    get("/api/logs/{id}") {
        val l = logs[call.p("id")]?.takeIf { it.i("userId") == call.userId } ?: fail(404, "Log nicht gefunden")
        call.ok(obj("success" to true, "data" to l))
    }
    get("/api/logs/scheduler/last-executions") {
        val clubId = call.q("clubId")?.toIntOrNull()
        val mine = db.t("userClubs").where { it.i("userId") == call.userId && it.b("approved") == true }.mapNotNull { it.i("clubId") }
        fun last(job: String) = db.t("schedulerRuns").where { it.s("job") == job && it.i("clubId") in mine && (clubId == null || it.i("clubId") == clubId) }.lastOrNull()
        call.ok(obj("success" to true, "data" to obj("rating_updates" to last("rating_updates"), "match_results" to last("match_results"))))
    }
}
