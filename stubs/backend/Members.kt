// Backend stand-in: club members (with contacts and portraits), play interest, club training groups
// and times, training cancellations, training and activity statistics (computed from the stored
// diary), member orders and the member transfer configuration. Plain stand-in answers: the member
// transfer to an outside server and the rating update from myTischtennis call nothing outside; they
// report what they would have sent (transfer) or that no ratings changed (ratings).
package stubs.backend

import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonObject
import java.time.LocalDate
import java.time.temporal.ChronoUnit

internal fun Route.memberRoutes(db: Db) {
    val members = db.t("members"); val contacts = db.t("memberContacts"); val images = db.t("memberImages")
    val tGroups = db.t("trainingGroups"); val tgMembers = db.t("trainingGroupMembers"); val times = db.t("trainingTimes")
    val cancels = db.t("trainingCancellations"); val orders = db.t("memberOrders"); val history = db.t("memberOrderHistory")
    val transfer = db.t("memberTransferConfigs"); val interest = db.t("playInterest")

    fun member(clubId: Int, id: Int) = members[id]?.takeIf { it.i("clubId") == clubId } ?: fail(404, "Mitglied nicht gefunden")
    fun groupsOf(memberId: Int) = tgMembers.where { it.i("memberId") == memberId }.mapNotNull { tGroups[it.i("groupId")] }.map { obj("id" to it.i("id"), "name" to it.s("name")) }
    fun memberView(m: JsonObject): JsonObject {
        val id = m.i("id")!!
        val imgs = images.where { it.i("memberId") == id }.map { it + mapOf("url" to "/api/clubmembers/image/${m.i("clubId")}/$id/${it.i("id")}") }
        val primary = imgs.firstOrNull { it.i("id") == m.i("primaryImageId") } ?: imgs.firstOrNull()
        return m + mapOf("contacts" to contacts.where { it.i("memberId") == id }, "images" to imgs, "trainingGroups" to groupsOf(id),
            "primaryImageId" to primary?.i("id"), "primaryImageUrl" to primary?.s("url"), "imageUrl" to primary?.s("url"),
            "latestImageUrl" to imgs.lastOrNull()?.s("url"), "hasImage" to (primary != null))
    }
    fun changed(clubId: Int, memberId: Int?) = db.emit(clubId, "member:changed", mapOf("memberId" to memberId))

    get("/api/clubmembers/get/{clubId}/{showAll}") {
        val id = call.p("clubId"); call.club(db, id, "members")
        val all = call.parameters["showAll"] != "false"
        call.ok(members.where { it.i("clubId") == id && (all || it.b("active") != false) }.map(::memberView))
    }
    post("/api/clubmembers/set/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val b = call.body()
        val first = (b.s("firstname") ?: b.s("firstName"))?.trim().orEmpty()
        val last = (b.s("lastname") ?: b.s("lastName"))?.trim().orEmpty()
        if (first.isEmpty() || last.isEmpty()) fail(400, "Vor- und Nachname sind erforderlich")
        val fields = b.pick("street", "city", "postalCode", "phone", "email", "active", "testMembership", "picsInInternetAllowed", "gender",
            "ttr", "qttr", "memberFormHandedOver", "adultReleaseApproved", "adultReserveApproved") +
            mapOf("firstName" to first, "lastName" to last, "birthDate" to (b.s("birthdate") ?: b.s("birthDate")), "clubId" to id)
        val existing = b.i("id")?.takeIf { it > 0 }?.let { member(id, it) }
        val m = existing?.let { members.update(it.i("id")!!, fields)!! } ?: members.add(mapOf("active" to true) + fields + mapOf("createdAt" to now()))
        val mid = m.i("id")!!
        if (b["contacts"] != null) {
            contacts.removeWhere { it.i("memberId") == mid }
            b.a("contacts").filterIsInstance<JsonObject>().forEach { c -> contacts.add(c.pick("type", "value", "isParent", "parentName", "isPrimary") + mapOf("memberId" to mid)) }
        }
        changed(id, mid)
        call.ok(obj("success" to true, "status" to if (existing == null) "created" else "updated", "id" to mid, "member" to memberView(members[mid]!!)))
    }
    for ((route, field) in listOf("quick-update-test-membership" to "testMembership", "quick-update-member-form" to "memberFormHandedOver")) {
        post("/api/clubmembers/$route/{clubId}/{memberId}") {
            val id = call.p("clubId"); call.club(db, id, "members", "write")
            val m = member(id, call.p("memberId"))
            // Test membership is switched off, the membership form is marked as handed over.
            members.update(m.i("id")!!, mapOf(field to (field == "memberFormHandedOver")))
            changed(id, m.i("id")); call.ok(obj("success" to true, "message" to "Mitglied aktualisiert"))
        }
    }
    post("/api/clubmembers/image/{clubId}/{memberId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val m = member(id, call.p("memberId"))
        val img = call.multipart()["image"]?.takeIf { it.bytes.isNotEmpty() } ?: fail(400, "Bild fehlt")
        val f = db.storeFile(img.fileName, img.mime, img.bytes)
        val row = images.add(mapOf("memberId" to m.i("id"), "fileName" to (img.fileName ?: "member.jpg"), "fileId" to f.i("id"),
            "sortOrder" to images.where { it.i("memberId") == m.i("id") }.size))
        if (call.q("makePrimary") == "true" || m.i("primaryImageId") == null) members.update(m.i("id")!!, mapOf("primaryImageId" to row.i("id")))
        changed(id, m.i("id")); call.ok(obj("success" to true, "image" to row))
    }
    get("/api/clubmembers/image/{clubId}/{memberId}/{imageId}") {
        val id = call.p("clubId"); call.club(db, id)
        val img = images[call.p("imageId")]?.takeIf { it.i("memberId") == call.p("memberId") } ?: fail(404, "Bild nicht gefunden")
        call.bytes(db.blobs[img.i("fileId")] ?: ByteArray(0), db.t("files")[img.i("fileId")]?.s("mime") ?: "image/jpeg")
    }
    post("/api/clubmembers/update-ratings/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        // The run is logged as successful with updatedCount 0 and fetchedCount set to the club's
        // member count (inactive members included), but no rating source is queried, so ttr and
        // qttr stay as they are.
        db.t("schedulerRuns").add(mapOf("clubId" to id, "job" to "rating_updates", "lastRun" to now(), "success" to true, "updatedCount" to 0,
            "fetchedCount" to members.where { it.i("clubId") == id }.size))
        call.ok(obj("success" to true, "message" to "Keine Wertungsänderungen gefunden", "updated" to 0))
    }
    post("/api/clubmembers/transfer/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val b = call.body()
        if (b.s("transferEndpoint").isNullOrBlank()) fail(400, "transferEndpoint fehlt")
        val list = members.where { it.i("clubId") == id && it.b("active") != false }
        // The stored transfer configuration is never read and transferEndpoint is only checked for
        // presence, so transferred always equals total (the club's active members) and errors is
        // always empty.
        call.ok(obj("success" to true, "message" to "Transfer abgeschlossen (Stand-in, nichts gesendet)", "transferred" to list.size, "total" to list.size, "errors" to emptyList<Any>()))
    }
    get("/api/clubmembers/play-interest/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members")
        val season = call.q("seasonId")?.toIntOrNull(); val half = call.q("lineupHalf")
        call.ok(interest.where { it.i("clubId") == id && (season == null || it.i("seasonId") == season) && (half == null || it.s("lineupHalf") == half) })
    }
    post("/api/clubmembers/play-interest/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "teams", "write")
        val b = call.body()
        val mid = member(id, b.i("memberId") ?: fail(400, "memberId fehlt")).i("id")
        val key = { r: JsonObject -> r.i("clubId") == id && r.i("memberId") == mid && r.i("seasonId") == b.i("seasonId") && r.s("lineupHalf") == b.s("lineupHalf") }
        val fields = mapOf("clubId" to id, "memberId" to mid, "seasonId" to b.i("seasonId"), "lineupHalf" to b.s("lineupHalf"), "interested" to (b.b("interested") ?: true))
        interest.first(key)?.let { interest.update(it.i("id")!!, fields) } ?: interest.add(fields)
        call.ok(obj("success" to true))
    }

    // ----- activity statistics of a member (from the diary) -----
    fun presentRows(memberId: Int) = db.t("participants").where { it.i("memberId") == memberId && it.s("attendanceStatus").let { s -> s == null || s.isBlank() || s == "present" } }
    fun linksOf(memberId: Int) = presentRows(memberId).flatMap { p ->
        db.t("memberActivityLinks").where { it.i("participantId") == p.i("id") }.mapNotNull { l ->
            val item = db.t("planItems")[l.i("diaryDateActivityId")] ?: db.t("groupActivities")[l.i("diaryDateActivityId")] ?: return@mapNotNull null
            val pa = db.t("predefinedActivities")[item.i("predefinedActivityId")] ?: return@mapNotNull null
            Triple(db.t("diaryDates")[p.i("diaryDateId")] ?: return@mapNotNull null, pa, item)
        }
    }
    get("/api/member-activities/{clubId}/{memberId}") {
        val id = call.p("clubId"); call.club(db, id, "members"); val m = member(id, call.p("memberId"))
        val months = when (call.q("period")) { "month" -> 1L; "quarter" -> 3L; "half", "halfyear" -> 6L; "all" -> 1200L; else -> 12L }
        val from = LocalDate.now().minusMonths(months).toString()
        call.ok(linksOf(m.i("id")!!).filter { it.first.s("date")!! >= from && it.second.b("excludeFromStats") != true }.groupBy { it.second.i("id") }
            .map { (_, l) -> obj("name" to l[0].second.s("name"), "code" to l[0].second.s("code"), "count" to l.size, "dates" to l.mapNotNull { it.first.s("date") }.distinct().sortedDescending()) }
            .sortedByDescending { it.i("count") })
    }
    get("/api/member-activities/{clubId}/{memberId}/last-participations") {
        val id = call.p("clubId"); call.club(db, id, "members"); val m = member(id, call.p("memberId"))
        call.ok(linksOf(m.i("id")!!).sortedByDescending { it.first.s("date") }.take(call.q("limit")?.toIntOrNull() ?: 12).map { (d, pa, _) ->
            obj("activityName" to (pa.s("code") ?: pa.s("name")), "activityFullName" to pa.s("name"), "date" to d.s("date"), "diaryDateId" to d.i("id"))
        })
    }
    get("/api/training-stats/{clubId}") { val id = call.p("clubId"); call.club(db, id, "statistics"); call.ok(trainingStats(db, id)) }

    // ----- club training groups and times -----
    fun groupView(g: JsonObject) = g + mapOf(
        "trainingTimes" to times.where { it.i("trainingGroupId") == g.i("id") }.sortedWith(compareBy({ it.i("weekday") }, { it.s("startTime") })),
        "members" to tgMembers.where { it.i("groupId") == g.i("id") }.mapNotNull { members[it.i("memberId")] }.map { obj("id" to it.i("id"), "firstName" to it.s("firstName"), "lastName" to it.s("lastName")) })
    fun groupsOfClub(clubId: Int) = tGroups.where { it.i("clubId") == clubId }.sortedWith(compareBy({ it.i("sortOrder") }, { it.s("name") })).map(::groupView)
    fun group(clubId: Int, id: Int) = tGroups[id]?.takeIf { it.i("clubId") == clubId } ?: fail(404, "Trainingsgruppe nicht gefunden")
    get("/api/training-groups/{clubId}") { val id = call.p("clubId"); call.club(db, id, "members"); call.ok(groupsOfClub(id)) }
    get("/api/training-times/{clubId}") { val id = call.p("clubId"); call.club(db, id); call.ok(groupsOfClub(id)) }
    get("/api/training-groups/{clubId}/member/{memberId}") {
        val id = call.p("clubId"); call.club(db, id, "members"); val m = member(id, call.p("memberId"))
        call.ok(groupsOfClub(id).filter { g -> tgMembers.first { it.i("groupId") == g.i("id") && it.i("memberId") == m.i("id") } != null })
    }
    post("/api/training-groups/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val b = call.body(); val name = b.s("name")?.trim().takeUnless { it.isNullOrEmpty() } ?: fail(400, "Name fehlt")
        call.ok(groupView(tGroups.add(mapOf("clubId" to id, "name" to name, "sortOrder" to (b.i("sortOrder") ?: tGroups.where { it.i("clubId") == id }.size),
            "excludeFromQuickDiaryCreate" to false, "isPreset" to false))))
    }
    put("/api/training-groups/{clubId}/{groupId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write"); val g = group(id, call.p("groupId"))
        val b = call.body()
        call.ok(groupView(tGroups.update(g.i("id")!!, b.pick("name", "sortOrder", "excludeFromQuickDiaryCreate"))!!))
    }
    delete("/api/training-groups/{clubId}/{groupId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write"); val g = group(id, call.p("groupId"))
        tGroups.remove(g.i("id")); tgMembers.removeWhere { it.i("groupId") == g.i("id") }; times.removeWhere { it.i("trainingGroupId") == g.i("id") }
        call.ok(obj("success" to true))
    }
    post("/api/training-groups/{clubId}/{groupId}/member/{memberId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write"); val g = group(id, call.p("groupId")); val m = member(id, call.p("memberId"))
        if (tgMembers.first { it.i("groupId") == g.i("id") && it.i("memberId") == m.i("id") } == null) tgMembers.add(mapOf("groupId" to g.i("id"), "memberId" to m.i("id")))
        changed(id, m.i("id")); call.ok(obj("success" to true))
    }
    delete("/api/training-groups/{clubId}/{groupId}/member/{memberId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write"); val g = group(id, call.p("groupId"))
        if (tgMembers.removeWhere { it.i("groupId") == g.i("id") && it.i("memberId") == call.p("memberId") } == 0) fail(404, "Mitglied ist nicht in der Gruppe")
        changed(id, call.p("memberId")); call.ok(obj("success" to true))
    }
    fun timeFields(b: JsonObject): Map<String, Any?> {
        val w = b.i("weekday") ?: fail(400, "weekday fehlt"); if (w !in 0..7) fail(400, "Ungültiger Wochentag")
        val st = b.s("startTime") ?: fail(400, "startTime fehlt"); val en = b.s("endTime") ?: fail(400, "endTime fehlt")
        if (en <= st) fail(400, "Die Endzeit muss nach der Startzeit liegen")
        return mapOf("weekday" to w, "startTime" to st, "endTime" to en)
    }
    fun time(clubId: Int, id: Int) = times[id]?.takeIf { group(clubId, it.i("trainingGroupId")!!).i("clubId") == clubId } ?: fail(404, "Trainingszeit nicht gefunden")
    post("/api/training-times/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val b = call.body(); val g = group(id, b.i("trainingGroupId") ?: fail(400, "trainingGroupId fehlt"))
        call.ok(times.add(timeFields(b) + mapOf("trainingGroupId" to g.i("id"), "sortOrder" to times.where { it.i("trainingGroupId") == g.i("id") }.size)))
    }
    put("/api/training-times/{clubId}/{timeId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write"); val t = time(id, call.p("timeId"))
        call.ok(times.update(t.i("id")!!, timeFields(call.body())))
    }
    delete("/api/training-times/{clubId}/{timeId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write"); val t = time(id, call.p("timeId"))
        times.remove(t.i("id")); call.ok(obj("success" to true))
    }

    // ----- training cancellations -----
    get("/api/training-cancellations/{clubId}") {
        val id = call.p("clubId"); call.club(db, id)
        val y = call.q("year")
        call.ok(cancels.where { it.i("clubId") == id && (y == null || (it.s("startDate")!!.take(4) <= y && it.s("endDate")!!.take(4) >= y)) }.sortedBy { it.s("startDate") })
    }
    post("/api/training-cancellations/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val b = call.body()
        val start = b.s("startDate") ?: fail(400, "startDate fehlt"); val end = b.s("endDate") ?: start
        if (end < start) fail(400, "Das Enddatum liegt vor dem Startdatum")
        val fields = mapOf("clubId" to id, "startDate" to start, "endDate" to end, "date" to start, "reason" to b.s("reason"))
        call.ok(cancels.first { it.i("clubId") == id && it.s("startDate") == start }?.let { cancels.update(it.i("id")!!, fields) } ?: cancels.add(fields))
    }
    delete("/api/training-cancellations/{clubId}/{cancellationId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        cancels[call.p("cancellationId")]?.takeIf { it.i("clubId") == id } ?: fail(404, "Ausfall nicht gefunden")
        cancels.remove(call.p("cancellationId")); call.ok(obj("success" to true))
    }

    // ----- member orders -----
    fun orderView(o: JsonObject) = o + mapOf(
        "openAmount" to ((o.d("cost") ?: 0.0) - (o.d("paidAmount") ?: 0.0)).coerceAtLeast(0.0),
        "member" to members[o.i("memberId")]?.let { obj("id" to it.i("id"), "firstName" to it.s("firstName"), "lastName" to it.s("lastName")) },
        "club" to db.t("clubs")[o.i("clubId")]?.let { obj("id" to it.i("id"), "name" to it.s("name")) },
        "historyEntries" to history.where { it.i("orderId") == o.i("id") }.sortedByDescending { it.i("id") })
    fun orderFields(b: JsonObject): Map<String, Any?> {
        val item = b.s("item")?.trim().takeUnless { it.isNullOrEmpty() } ?: fail(400, "Artikel fehlt")
        return b.pick("status", "cost", "paidAmount", "budget", "paidConfirmed") + mapOf("item" to item)
    }
    // The day an order was first confirmed paid and first handed over, as the global orders list shows them.
    fun withDoneDates(o: JsonObject) = orders.update(o.i("id")!!, listOfNotNull(("paidOn" to today()).takeIf { o.b("paidConfirmed") == true && o.s("paidOn") == null },
        ("handedOverOn" to today()).takeIf { o.s("status") == "handed_over" && o.s("handedOverOn") == null }).toMap())!!
    fun logHistory(o: JsonObject) = history.add(mapOf("orderId" to o.i("id"), "changedAt" to now()) + o.pick("status", "cost", "paidAmount", "budget", "paidConfirmed"))
    get("/api/member-orders/global") {
        val clubs = db.t("userClubs").where { it.i("userId") == call.userId && it.b("approved") == true && db.allowed(it, "members", "read") }.mapNotNull { it.i("clubId") }
        call.ok(obj("success" to true, "orders" to orders.where { it.i("clubId") in clubs }.sortedByDescending { it.s("createdAt") }.map(::orderView)))
    }
    get("/api/member-orders/{clubId}/{memberId}") {
        val id = call.p("clubId"); call.club(db, id, "members"); val m = member(id, call.p("memberId"))
        call.ok(obj("success" to true, "orders" to orders.where { it.i("memberId") == m.i("id") }.sortedByDescending { it.s("createdAt") }.map(::orderView)))
    }
    post("/api/member-orders/{clubId}/{memberId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write"); val m = member(id, call.p("memberId"))
        val o = withDoneDates(orders.add(mapOf("clubId" to id, "memberId" to m.i("id"), "status" to "requested", "cost" to 0.0, "paidAmount" to 0.0, "budget" to 0.0,
            "paidConfirmed" to false) + orderFields(call.body()) + mapOf("orderDate" to today(), "statusDate" to today(), "createdAt" to now(), "updatedAt" to now())))
        logHistory(o); call.ok(obj("success" to true, "order" to orderView(o)))
    }
    patch("/api/member-orders/{clubId}/{memberId}/{orderId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val o = orders[call.p("orderId")]?.takeIf { it.i("clubId") == id && it.i("memberId") == call.p("memberId") } ?: fail(404, "Bestellung nicht gefunden")
        val f = orderFields(call.body())
        val u = orders.update(o.i("id")!!, f + mapOf("updatedAt" to now()) + if (f["status"] != null && f["status"] != o["status"]) mapOf("statusDate" to today()) else emptyMap())!!.let(::withDoneDates)
        logHistory(u); call.ok(obj("success" to true, "order" to orderView(u)))
    }

    // ----- member transfer configuration -----
    fun configView(c: JsonObject) = JsonObject(c.filterKeys { it != "loginCredentials" }) + mapOf("loginCredentials" to c.o("loginCredentials")?.let { obj("username" to it.s("username")) })
    get("/api/member-transfer-config/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members")
        val c = transfer.first { it.i("clubId") == id } ?: fail(404, "Keine Konfiguration vorhanden")
        call.ok(obj("success" to true, "config" to configView(c)))
    }
    post("/api/member-transfer-config/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val b = call.body()
        if (b.s("server").isNullOrBlank() || b.s("transferEndpoint").isNullOrBlank() || b.s("transferTemplate").isNullOrBlank()) fail(400, "Server, Endpoint und Vorlage sind erforderlich")
        val fields = b.pick("server", "loginEndpoint", "loginFormat", "loginCredentials", "transferEndpoint", "transferMethod", "transferFormat",
            "transferTemplate", "useBulkMode", "bulkWrapperTemplate") + mapOf("clubId" to id)
        val c = transfer.first { it.i("clubId") == id }?.let { transfer.update(it.i("id")!!, fields) } ?: transfer.add(fields)
        call.ok(obj("success" to true, "config" to configView(c), "message" to "Konfiguration gespeichert"))
    }
    delete("/api/member-transfer-config/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        if (transfer.removeWhere { it.i("clubId") == id } == 0) fail(404, "Keine Konfiguration vorhanden")
        call.ok(obj("success" to true, "message" to "Konfiguration gelöscht"))
    }
}

/** Training statistics of a club, computed from its diary dates and present participants. */
private fun trainingStats(db: Db, clubId: Int): JsonObject {
    val today = LocalDate.now()
    val dates = db.t("diaryDates").where { it.i("clubId") == clubId && it.s("date")!! <= today.toString() }.sortedByDescending { it.s("date") }
    val members = db.t("members").where { it.i("clubId") == clubId }
    fun present(dateId: Int) = db.t("participants").where { p -> p.i("diaryDateId") == dateId && p.s("attendanceStatus").let { it == null || it.isBlank() || it == "present" } }
    val presentBy = dates.associate { it.i("id")!! to present(it.i("id")!!).mapNotNull { p -> p.i("memberId") } }
    val d12 = today.minusMonths(12).toString(); val d3 = today.minusMonths(3).toString()
    val n12 = dates.count { it.s("date")!! >= d12 }; val n3 = dates.count { it.s("date")!! >= d3 }
    val groupsOf = { id: Int -> db.t("trainingGroupMembers").where { it.i("memberId") == id }.mapNotNull { db.t("trainingGroups")[it.i("groupId")] }.map { obj("id" to it.i("id"), "name" to it.s("name")) } }
    val memberStats = members.map { m ->
        val id = m.i("id")!!
        val mine = dates.filter { id in presentBy[it.i("id")].orEmpty() }
        val p12 = mine.count { it.s("date")!! >= d12 }
        val last = mine.firstOrNull()?.s("date")
        obj("id" to id, "firstName" to m.s("firstName"), "lastName" to m.s("lastName"), "birthDate" to m.s("birthDate"), "ttr" to m.i("ttr"), "qttr" to m.i("qttr"),
            "participation12Months" to p12, "participation3Months" to mine.count { it.s("date")!! >= d3 }, "participationTotal" to mine.size,
            "participationRate12Months" to if (n12 == 0) 0.0 else p12.toDouble() / n12, "lastTraining" to last,
            "lastTrainingTs" to (last?.let { LocalDate.parse(it).toEpochDay() * 86_400_000L } ?: 0L),
            "missedTrainingWeeks" to (last?.let { ChronoUnit.WEEKS.between(LocalDate.parse(it), today).toInt() } ?: 0),
            "notInTraining" to (last == null || last < d3), "trainingGroups" to groupsOf(id),
            "trainingDetails" to mine.take(50).map { d -> obj("id" to d.i("id"), "date" to d.s("date"), "startTime" to d.s("trainingStart"), "endTime" to d.s("trainingEnd")) })
    }
    val byId = members.associateBy { it.i("id") }
    val days = dates.map { d ->
        val ps = presentBy[d.i("id")].orEmpty().mapNotNull { byId[it] }
        obj("id" to d.i("id"), "date" to d.s("date"), "participantCount" to ps.size, "participants" to ps.map { obj("id" to it.i("id"), "firstName" to it.s("firstName"), "lastName" to it.s("lastName")) })
    }
    val days12 = days.filter { it.s("date")!! >= d12 }
    val total12 = days12.sumOf { it.i("participantCount")!! }
    val active = memberStats.count { it.i("participation12Months")!! > 0 }
    val names = listOf("Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag", "Sonntag")
    val weekdays = days12.groupBy { LocalDate.parse(it.s("date")).dayOfWeek.value }.toSortedMap().map { (w, l) ->
        val c = l.sumOf { it.i("participantCount")!! }
        obj("weekday" to names[w - 1], "weekdayIndex" to w % 7, "trainingCount" to l.size, "participantCount" to c, "averageParticipants" to c.toDouble() / l.size)
    }
    val months = (11 downTo 0).map { today.minusMonths(it.toLong()) }.map { mo ->
        val key = mo.toString().take(7); val l = days.filter { it.s("date")!!.startsWith(key) }; val c = l.sumOf { it.i("participantCount")!! }
        obj("key" to key, "label" to "${mo.monthValue.toString().padStart(2, '0')}/${mo.year}", "trainingCount" to l.size, "participantCount" to c,
            "averageParticipants" to if (l.isEmpty()) 0.0 else c.toDouble() / l.size)
    }
    val rate = { m: JsonObject -> m.d("participationRate12Months") ?: 0.0 }
    return obj("members" to memberStats, "trainingsCount12Months" to n12, "trainingsCount3Months" to n3, "trainingDays" to days,
        "overview" to obj("activeMembersCount" to active, "totalParticipants12Months" to total12,
            "averageParticipants12Months" to if (n12 == 0) 0.0 else total12.toDouble() / n12,
            "attendanceRate12Months" to if (n12 == 0 || members.isEmpty()) 0.0 else total12 * 100.0 / (n12 * members.size),
            "inactiveMembersCount" to members.size - active, "bestTrainingDay" to days12.maxByOrNull { it.i("participantCount")!! }),
        "weekdayStats" to weekdays, "monthlyTrend" to months,
        "memberDistribution" to obj("highlyActive" to memberStats.count { rate(it) >= 0.75 }, "regular" to memberStats.count { rate(it) in 0.4..<0.75 },
            "occasional" to memberStats.count { rate(it) > 0 && rate(it) < 0.4 }, "inactive" to memberStats.count { rate(it) == 0.0 }))
}
